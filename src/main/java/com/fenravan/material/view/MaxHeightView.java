/*
 * Caps the measured height of a FrameLayout at a fixed pixel limit and leaves the width untouched;
 * the limit is read once in the constructor and applied on every measure pass.
 */
package com.fenravan.material.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 用途：限制最大高度的容器（筛选面板）。最大高度取 android:maxHeight，未设置时为屏幕高度的 3/5
 */
public class MaxHeightView extends FrameLayout {
    private final int mMaxHeight;

    public MaxHeightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.maxHeight});
        mMaxHeight = a.getDimensionPixelSize(0, context.getResources().getDisplayMetrics().heightPixels * 3 / 5);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = MeasureSpec.getSize(heightMeasureSpec);
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        // Parent limits below the cap pass through. An unbounded or larger limit becomes the cap,
        // kept EXACTLY if it was, else AT_MOST. With a cap of 1200: AT_MOST 1800 becomes AT_MOST
        // 1200, UNSPECIFIED becomes AT_MOST 1200, and EXACTLY 1000 is unchanged.
        if (mode == MeasureSpec.UNSPECIFIED || size > mMaxHeight) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(mMaxHeight,
                    mode == MeasureSpec.EXACTLY ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
