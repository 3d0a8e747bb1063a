/*
 * Plain event object with an int position and an isHide flag; they stay at 0 and false until set.
 */
package com.fenravan.material.bean.eventbus;

/**
 * 用途：EventBus
 */
public class ShowKeyboardEvent {
    private int position;
    private boolean isHide;

    public boolean isHide() {
        return isHide;
    }

    public void setHide(boolean hide) {
        isHide = hide;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
