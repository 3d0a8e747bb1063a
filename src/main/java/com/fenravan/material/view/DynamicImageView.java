/*
 * An image view whose alpha follows its pressed state: in type 0 a press dims it to 60%, and any
 * other type keeps it fully opaque.
 */
package com.fenravan.material.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * 用途：带按压效果的图标。type 0：按下（含父控件按下）时变暗；默认无效果
 */
public class DynamicImageView extends AppCompatImageView {
    /**
     * Starts at -1, so there is no dimming until setType(0) is called.
     */
    private int mType = -1;

    public DynamicImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setType(int type) {
        mType = type;
        // refreshDrawableState re-runs drawableStateChanged, so the new type takes effect without
        // waiting for a touch.
        refreshDrawableState();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        setAlpha(mType == 0 && isPressed() ? 0.6f : 1f);
    }
}
