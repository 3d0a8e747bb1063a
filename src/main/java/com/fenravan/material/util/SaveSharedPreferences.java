/*
 * Thin static wrapper that reads and writes strings, booleans and ints in a single private
 * preferences file, fetched again on every call.
 */
package com.fenravan.material.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenravan.material.common.CommonValue;

/**
 * 用途：SharedPreferences 存取；缺少的字符串返回 ""
 */
public class SaveSharedPreferences {

    /**
     * Every accessor goes through this, so all methods share the one file named by the common
     * constant.
     */
    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(CommonValue.SHARE_PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static void save(Context context, String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a following get
        // already sees the value; the setters here give no sign of a failed write.
        sp(context).edit().putString(key, value).apply();
    }

    public static void save(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static void save(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }

    public static String getString(Context context, String key) {
        // A value stored under key with a non-string type makes this throw ClassCastException
        // instead of returning the empty default.
        return sp(context).getString(key, "");
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }

    public static int getInt(Context context, String key, int defValue) {
        return sp(context).getInt(key, defValue);
    }
}
