/*
 * One image for the preview: its URL plus the screen rectangle of its thumbnail, parcelable.
 */
package com.melmenia.uikit.photoview.preview;

import android.graphics.Rect;
import android.os.Parcelable;

/**
 * 用途：预览的一张图片：地址和缩略图在屏幕上的位置(预览从这里放大进入)
 */
public interface PreviewImage extends Parcelable {
    String getUrl();

    Rect getBounds();
}
