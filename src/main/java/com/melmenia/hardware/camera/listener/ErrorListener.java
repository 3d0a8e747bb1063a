/*
 * Two callbacks, one for a general error and one for an audio permission error.
 */
package com.melmenia.hardware.camera.listener;

/**
 * 出错监听
 */
public interface ErrorListener {

    void onError();

    void audiopermissionerror();
}
