/*
 * Scrolls the content of a single-line text view sideways by calling scrollTo from a repeating
 * linear ValueAnimator. startMarquee always resets first, so at most one animator runs per view,
 * and detaching from the window stops it.
 */
package com.melmenia.uikit.notice;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

/**
 * 用途：跑马灯文字。startMarquee后文字从右边进入、向左滚出，一轮用时mDuration，循环播放。
 */
public class WYAMarqueeTextView extends AppCompatTextView {
    private int mDuration = 5000;
    private ValueAnimator mAnimator;

    public WYAMarqueeTextView(Context context) {
        this(context, null);
    }

    public WYAMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
    }

    /**
     * @param duration 滚动一轮的时长(毫秒)
     */
    public void setmDuration(int duration) {
        // The duration is read only when startMarquee builds the animator, so a change takes
        // effect at the next start.
        mDuration = duration;
    }

    public void startMarquee() {
        resetMarquee();
        int textWidth = (int) getPaint().measureText(getText().toString());
        // A negative scroll moves the text right. With width 300 and text 500 px, the value runs
        // from -300 (text just off the right edge) to 500 (text just past the left edge), 800 px
        // per round. Before layout the width is 0, so the text starts at the left edge.
        mAnimator = ValueAnimator.ofInt(-getWidth(), textWidth);
        mAnimator.setDuration(mDuration);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.addUpdateListener(animation -> scrollTo((Integer) animation.getAnimatedValue(), 0));
        mAnimator.start();
    }

    /**
     * 停止滚动，文字回到起始位置
     */
    public void resetMarquee() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        scrollTo(0, 0);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        resetMarquee();
    }
}
