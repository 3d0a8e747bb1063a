/*
 * Collects options for an image-picking screen in one Intent aimed at ImagePickerActivity, then
 * launches it for a result from the Activity given to create. Each option method writes an extra
 * into that shared Intent and returns the same builder, so calls chain. forResult must come last,
 * because extras added after the launch are not part of the started Intent.
 */
package com.melmenia.uikit.imagepicker;

import android.app.Activity;
import android.content.Intent;

/**
 * 用途：打开相册选择图片。结果：RESULT_OK，String列表extra "imageSelected" 为所选图片的路径。
 */
public class ImagePickerCreator {
    private final Activity mActivity;
    private final Intent mIntent;

    private ImagePickerCreator(Activity activity) {
        mActivity = activity;
        mIntent = new Intent(activity, ImagePickerActivity.class);
    }

    public static ImagePickerCreator create(Activity activity) {
        return new ImagePickerCreator(activity);
    }

    /**
     * @param max 最多可选张数
     */
    public ImagePickerCreator maxImages(int max) {
        mIntent.putExtra(ImagePickerActivity.MAX_IMAGES, max);
        return this;
    }

    /**
     * @param mediaType 媒体类型，1为图片；选择器只列出图片
     */
    public ImagePickerCreator setMediaType(int mediaType) {
        return this;
    }

    /**
     * @param hasTakePhotoMenu 是否带拍照入口；选择器不带拍照，拍照由应用自己的相机界面完成
     */
    public ImagePickerCreator hasTakePhotoMenu(boolean hasTakePhotoMenu) {
        return this;
    }

    /**
     * @param colorRes 标题栏文字颜色
     */
    public ImagePickerCreator textColor(int colorRes) {
        mIntent.putExtra(ImagePickerActivity.TEXT_COLOR, colorRes);
        return this;
    }

    /**
     * The result comes back to the Activity passed to create, through its onActivityResult with
     * this requestCode.
     */
    public void forResult(int requestCode) {
        mActivity.startActivityForResult(mIntent, requestCode);
    }
}
