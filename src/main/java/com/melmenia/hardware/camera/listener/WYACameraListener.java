package com.melmenia.hardware.camera.listener;

import android.graphics.Bitmap;

/**
 * Video results also pass a Bitmap, documented as the first frame.
 */
public interface WYACameraListener {
    /**
     * 拍照完成
     *
     * @param bitmap 图片Bitmap
     */
    void captureSuccess(Bitmap bitmap);

    /**
     * 录制完成
     *
     * @param url    地址
     * @param bitmap 第一帧图片
     */
    void recordSuccess(String url, Bitmap bitmap);
}
