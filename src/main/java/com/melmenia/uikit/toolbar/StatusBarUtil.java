/*
 * Reads the status bar height from the platform's own dimension resource by name; the lookup gives
 * id 0 when no such resource exists.
 */
package com.melmenia.uikit.toolbar;

import android.content.Context;

/**
 * 用途：状态栏工具
 */
public class StatusBarUtil {

    /**
     * @return 状态栏高度(px)，取不到时为0
     */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
