/*
 * View operations: resetting or confirming state by an int type, focus handling, video playback,
 * picture display, tip text and starting preview callbacks.
 */
package com.melmenia.hardware.camera.view;

import android.graphics.Bitmap;

public interface CameraView {

    void resetState(int type);//重设状态

    void confirmState(int type);

    boolean handlerFocus(float x, float y);//处理聚焦

    void playVideo(Bitmap fristFrame, String url);//播放视频

    void stopVideo();//停止播放

    void showPicture(Bitmap bitmap, boolean isVertical);//显示图片

    void setTip(String tip);//设置提示

    void startPreviewCallback();//开始预览回调

}
