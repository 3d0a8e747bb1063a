/*
 * Operations that each camera state implementation must handle: preview start and stop, capture,
 * recording and its stop, cancel and confirm, zoom, flash, focus, camera switch and restart. The
 * preview, cancel and switch calls take the preview SurfaceHolder and a screen proportion, and
 * recording takes a Surface.
 */
package com.melmenia.hardware.camera.state;

import android.view.Surface;
import android.view.SurfaceHolder;

import com.melmenia.hardware.camera.CameraInterface;

public interface State {

    void start(SurfaceHolder holder, float screenProp);//开启预览

    void stop();//关闭预览

    void capture();//拍照

    void record(Surface surface, float screenProp);//录制

    void stopRecord(boolean isShort, long time);//停止录制

    void cancel(SurfaceHolder holder, float screenProp);//取消按钮

    void confirm();//确认按钮

    void zoom(float zoom, int type);//缩放

    void flash(String mode);//闪光灯

    void focus(float x, float y, CameraInterface.FocusCallback callback);//聚焦

    void mySwitch(SurfaceHolder holder, float screenProp);//切换摄像头

    void restart();//重新开始
}
