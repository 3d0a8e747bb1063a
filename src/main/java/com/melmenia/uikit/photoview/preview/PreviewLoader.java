/*
 * Callback the app supplies to put the image found at a URL into an ImageView.
 */
package com.melmenia.uikit.photoview.preview;

import android.content.Context;
import android.widget.ImageView;

/**
 * 用途：预览图片的加载器，由应用实现
 */
public interface PreviewLoader {
    void displayImage(Context context, String url, ImageView imageView);
}
