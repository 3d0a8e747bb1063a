package com.melmenia.hardware.upload;

/**
 * Progress arrives as a double, so fractional values are possible.
 */
public interface ProgressListener {
    /**
     *
     * @param progress 上传进度
     */
    void onProgress(double progress);
}
