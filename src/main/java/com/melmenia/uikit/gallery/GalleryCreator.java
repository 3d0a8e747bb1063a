/*
 * Small entry point that keeps an Activity and starts a GPreviewBuilder preview of a list of paths
 * from it.
 */
package com.melmenia.uikit.gallery;

import android.app.Activity;

import com.melmenia.uikit.photoview.preview.GPreviewBuilder;

import java.util.ArrayList;

/**
 * 用途：全屏预览本地图片(单击关闭)
 */
public class GalleryCreator {
    private final Activity mActivity;

    private GalleryCreator(Activity activity) {
        mActivity = activity;
    }

    public static GalleryCreator create(Activity activity) {
        return new GalleryCreator(activity);
    }

    /**
     * @param position 起始图片
     * @param paths    本地图片路径
     */
    public void openPreviewGallery(int position, ArrayList<String> paths) {
        // position indexes into paths, so it should lie between 0 and paths.size()-1.
        GPreviewBuilder.from(mActivity)
                .setUrls(paths)
                .setCurrentIndex(position)
                .setType(GPreviewBuilder.IndicatorType.Dot)
                .setSingleFling(true)
                .start();
    }
}
