/*
 * Callbacks for a capture button: picture taking, and recording start, zoom, short recording, end
 * and error.
 */
package com.melmenia.hardware.camera.listener;

/**
 * 拍摄按钮监听
 */
public interface CaptureListener {

    void takePictures();

    void recordZoom(float zoom);

    void recordStart();

    void recordShort(long time);

    void recordEnd(long time);

    void recordError();
}
