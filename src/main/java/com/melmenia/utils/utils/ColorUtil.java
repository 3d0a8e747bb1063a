package com.melmenia.utils.utils;

import android.graphics.Color;

/**
 * 用途：颜色工具
 */
public class ColorUtil {

    /**
     * "#rrggbb" 或 "#aarrggbb" 转成 ARGB 颜色值
     */
    public static int hex2Int(String hex) {
        // Color.parseColor throws IllegalArgumentException for an unknown format; there is no
        // fallback.
        return Color.parseColor(hex);
    }
}
