/*
 * Declares a single callback, onClick, that takes no arguments.
 */
package com.melmenia.hardware.camera.listener;

/**
 * 点击监听
 */
public interface ClickListener {
    void onClick();
}
