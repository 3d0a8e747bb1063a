/*
 * Gives device information through one eagerly created instance; the SDK level comes back as a
 * decimal string.
 */
package com.melmenia.utils.utils;

import android.os.Build;

/**
 * 用途：手机信息
 */
public class PhoneUtil {

    private static final PhoneUtil INSTANCE = new PhoneUtil();

    private PhoneUtil() {
    }

    public static PhoneUtil getInstance() {
        return INSTANCE;
    }

    /**
     * 系统 SDK 版本号，例如 "26"
     */
    public String getSDKVersion() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }
}
