/*
 * Satisfies the preview loader interface by passing each url to Glide, which loads it
 * asynchronously into the given view and ties the request to the context's lifecycle.
 */
package com.fenravan.material.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.melmenia.uikit.photoview.preview.PreviewLoader;

/**
 * 用途：大图预览的图片加载（Glide）
 */
public class TestImageLoader implements PreviewLoader {
    @Override
    public void displayImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }
}
