/*
 * Declares only FocusCallback, the callback for a finished focus request.
 */
package com.melmenia.hardware.camera;

/**
 * 用途：相机管理
 */
public class CameraInterface {

    /**
     * 聚焦请求结束的回调
     */
    public interface FocusCallback {
        void focusSuccess();
    }
}
