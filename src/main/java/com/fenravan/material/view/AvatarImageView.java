/*
 * An image view that, in type 0, clips its drawing to a circle inscribed in its bounds. Any other
 * type draws the image unchanged. Changing the type redraws the view at once.
 */
package com.fenravan.material.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * 用途：头像。type 0（默认）裁成圆形，其他值按原样显示
 */
public class AvatarImageView extends AppCompatImageView {
    private int mType;
    /**
     * Reused across draws to avoid allocating a path each frame; it is reset before every use.
     */
    private final Path mPath = new Path();

    public AvatarImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setType(int type) {
        mType = type;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mType == 0) {
            mPath.reset();
            // Radius is half the shorter side, so a 100x60 view gets a circle of radius 30 centred
            // at (50, 30).
            mPath.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
            // save and restore keep the clip limited to this view's own drawing.
            canvas.save();
            canvas.clipPath(mPath);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }
}
