/*
 * Mutable holder for one int that is set before posting; it reads 0 until setScrollPosition is
 * called.
 */
package com.fenravan.material.bean.eventbus;

/**
 * 用途：EventBus 评论栏在屏幕上的新位置（y，px）
 */
public class ScrollViewEvent {
    private int scrollPosition;

    public int getScrollPosition() {
        return scrollPosition;
    }

    public void setScrollPosition(int scrollPosition) {
        this.scrollPosition = scrollPosition;
    }
}
