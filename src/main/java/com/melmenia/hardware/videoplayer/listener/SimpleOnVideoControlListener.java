/*
 * No-op implementation of OnVideoControlListener that lets a subclass override only the callbacks
 * it needs.
 */
package com.melmenia.hardware.videoplayer.listener;

public class SimpleOnVideoControlListener implements OnVideoControlListener {
    @Override
    public void onBack() {

    }

    @Override
    public void onRetry(int currentPlayerStatus) {

    }

    @Override
    public void onFullScreen() {

    }
}
