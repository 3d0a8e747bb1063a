/*
 * Declares one callback, onReturn, with no arguments and no result.
 */
package com.melmenia.hardware.camera.listener;

/**
 * 返回监听
 */
public interface ReturnListener {
    void onReturn();
}
