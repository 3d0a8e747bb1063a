package com.melmenia.hardware.scan.camera.open;

/**
 * @Description: 扫码识别时，摄像头调用，前置或者后置
 */
public enum  CameraFacing {
    /**
     * 后置
     */
    BACK,
    /**
     * 前置 use for scan code
     */
    FRONT
}
