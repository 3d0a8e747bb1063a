/*
 * Handles touches for both interception and touch events through one method, and moves its first
 * child sideways to follow a rightward drag that began near the left edge. It must be created with
 * an Activity context, since a completed swipe finishes that Activity.
 */
package com.melmenia.uikit.toolbar;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.melmenia.utils.utils.ScreenUtil;

/**
 * 用途：侧滑返回。从左边缘向右拖动内容，松手时超过宽度的1/3就关闭Activity，否则弹回。
 */
public class SwipeBackLayout extends FrameLayout {
    private final int mEdgeSize;
    private final int mTouchSlop;
    private boolean mEnable = true;
    private boolean mFromEdge;
    private boolean mDragging;
    private float mDownX;
    private float mDownY;

    public SwipeBackLayout(Context context) {
        super(context);
        mEdgeSize = ScreenUtil.dip2px(context, 24);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setEnableGesture(boolean enable) {
        mEnable = enable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returns true only once a drag is recognised, so children get taps and vertical scrolls
        // until then.
        return track(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        track(ev);
        // Claims the gesture when it began at the edge, so moves keep arriving here when no child
        // took the down event.
        return mEnable && mFromEdge;
    }

    private boolean track(MotionEvent ev) {
        if (!mEnable) {
            return false;
        }
        View content = getChildAt(0);
        float dx = ev.getX() - mDownX;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mFromEdge = mDownX <= mEdgeSize;
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    // A drag needs a start within 24 dp of the left edge, a rightward move past
                    // the touch slop, and more sideways than vertical movement.
                    mDragging = mFromEdge && dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY);
                }
                if (mDragging) {
                    content.setTranslationX(Math.max(0, dx));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    // Example: on a 1080 px wide layout, releasing at dx 400 passes 360 and slides
                    // out, while dx 300 springs back.
                    if (dx > getWidth() / 3f) {
                        content.animate().translationX(getWidth()).withEndAction(() -> ((Activity) getContext()).finish());
                    } else {
                        content.animate().translationX(0);
                    }
                }
                mDragging = false;
                break;
            default:
                break;
        }
        return mDragging;
    }
}
