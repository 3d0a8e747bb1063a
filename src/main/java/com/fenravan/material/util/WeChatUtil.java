/*
 * Static helpers for preparing share images: one writes a bitmap to a file, and the other encodes
 * it to bytes for a thumbnail.
 */
package com.fenravan.material.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 用途：微信分享用的图片处理
 */
public class WeChatUtil {

    /**
     * 把图片以 JPEG 写到 path（覆盖旧文件），返回 path；写入失败返回 null
     */
    public static String saveBitmapToSDCard(Bitmap bitmap, String path) {
        File file = new File(path);
        // The path must name a file inside a directory, because getParentFile returns null for a
        // bare file name and that call would throw here.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 requests the least JPEG compression. Only an IOException from opening,
            // writing or closing the stream leads to null.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            return path;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 图片转 PNG 字节（分享缩略图），recycle 为 true 时随后回收图片
     */
    public static byte[] bmpToByteArray(Bitmap bitmap, boolean recycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        if (recycle) {
            // Recycling comes after compress has copied the pixels into out, so the returned bytes
            // stay valid; the caller must not use the bitmap afterwards.
            bitmap.recycle();
        }
        return out.toByteArray();
    }
}
