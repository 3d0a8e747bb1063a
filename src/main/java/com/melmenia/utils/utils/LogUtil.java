package com.melmenia.utils.utils;

import android.util.Log;

/**
 * 用途：日志工具
 */
public class LogUtil {

    /**
     * Every message shares this tag, so filter logcat by it.
     */
    private static final String TAG = "LogUtil";

    /**
     * null 也照样打印（Log 不接受 null 信息）
     */
    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
