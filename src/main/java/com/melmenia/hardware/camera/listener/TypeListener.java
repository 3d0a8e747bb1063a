/*
 * Two argument-free callbacks, cancel and confirm, with no return values.
 */
package com.melmenia.hardware.camera.listener;

/**
 * 类型监听
 */
public interface TypeListener {

    void cancel();

    void confirm();
}
