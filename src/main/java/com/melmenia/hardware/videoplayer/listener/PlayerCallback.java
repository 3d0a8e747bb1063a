/*
 * Callbacks for MediaPlayer events: state, errors, completion, loading, buffering percent, video
 * size and prepared. Five of the seven pass the MediaPlayer.
 */
package com.melmenia.hardware.videoplayer.listener;

import android.media.MediaPlayer;

public interface PlayerCallback {
    void onStateChanged(int playbackState);
    void onError(MediaPlayer mp, int cause, int extra);
    void onCompletion(MediaPlayer mp);
    void onLoadingChanged(boolean isLoading);
    void onBufferingUpdate(MediaPlayer mp, int percent);
    void onVideoSizeChanged(MediaPlayer mp, int width, int height);
    void onPrepared(MediaPlayer player);
}
