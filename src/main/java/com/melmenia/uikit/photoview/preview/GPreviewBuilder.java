/*
 * Fills one Intent with the extras GPreviewActivity reads and starts it. Each setter returns the
 * builder so calls chain, and start should be last, since later settings do not reach the launched
 * screen.
 */
package com.melmenia.uikit.photoview.preview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;

import java.util.ArrayList;

/**
 * 用途：打开全屏图片预览(GPreviewActivity)
 */
public class GPreviewBuilder {

    public enum IndicatorType {
        Dot
    }

    private final Activity mActivity;
    private final Intent mIntent;

    private GPreviewBuilder(Activity activity) {
        mActivity = activity;
        mIntent = new Intent(activity, GPreviewActivity.class);
    }

    public static GPreviewBuilder from(Activity activity) {
        return new GPreviewBuilder(activity);
    }

    /**
     * 图片地址和缩略图位置，预览从缩略图的位置放大进入
     */
    public GPreviewBuilder setData(ArrayList<? extends PreviewImage> images) {
        // Both lists get one entry per image in the same order, so index i in the URL list and in
        // the rectangle list refers to the same picture, as the preview expects.
        ArrayList<String> urls = new ArrayList<>();
        ArrayList<Rect> bounds = new ArrayList<>();
        for (PreviewImage image : images) {
            urls.add(image.getUrl());
            bounds.add(image.getBounds());
        }
        mIntent.putParcelableArrayListExtra(GPreviewActivity.BOUNDS, bounds);
        // Goes through setUrls so the URL extra is written the same way for both entry points.
        return setUrls(urls);
    }

    /**
     * 只有地址(如本地图片路径)，没有缩略图位置
     */
    public GPreviewBuilder setUrls(ArrayList<String> urls) {
        mIntent.putStringArrayListExtra(GPreviewActivity.URLS, urls);
        return this;
    }

    public GPreviewBuilder setCurrentIndex(int index) {
        mIntent.putExtra(GPreviewActivity.INDEX, index);
        return this;
    }

    /**
     * Passed as a Serializable extra; leaving it unset means no indicator is shown.
     */
    public GPreviewBuilder setType(IndicatorType type) {
        mIntent.putExtra(GPreviewActivity.TYPE, type);
        return this;
    }

    /**
     * @param singleFling true时单击图片关闭预览
     */
    public GPreviewBuilder setSingleFling(boolean singleFling) {
        mIntent.putExtra(GPreviewActivity.SINGLE_FLING, singleFling);
        return this;
    }

    /**
     * @param singleShowType 只有一张图片时是否也显示指示器
     */
    public GPreviewBuilder setSingleShowType(boolean singleShowType) {
        mIntent.putExtra(GPreviewActivity.SINGLE_SHOW_TYPE, singleShowType);
        return this;
    }

    /**
     * Started without a request code, so no result comes back.
     */
    public void start() {
        mActivity.startActivity(mIntent);
    }
}
