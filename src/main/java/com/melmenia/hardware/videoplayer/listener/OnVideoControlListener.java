/*
 * Player control callbacks: back, retry with the current player status, and full screen.
 */
package com.melmenia.hardware.videoplayer.listener;

public interface OnVideoControlListener {
    void onBack();
    void onRetry(int currentPlayerStatus);
    void onFullScreen();
}
