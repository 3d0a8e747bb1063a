/*
 * Converts between dp and px using the display density, and reads the screen size from the display
 * metrics.
 */
package com.melmenia.utils.utils;

import android.content.Context;

/**
 * 用途：屏幕尺寸与 dp/px 换算，结果都是 px（px2dp 除外）
 */
public class ScreenUtil {

    public static int dip2px(Context context, int dp) {
        // Adding 0.5 before truncating rounds to the nearest value: 5 dp at density 1.5 is 7.5,
        // and adding 0.5 gives 8 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dp(Context context, int px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
