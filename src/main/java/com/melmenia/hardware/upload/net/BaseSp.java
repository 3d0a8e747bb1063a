/*
 * Wraps one private SharedPreferences file, chosen by name at construction, with a string get and
 * put.
 */
package com.melmenia.hardware.upload.net;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 用途：SharedPreferences 的简单封装，一个实例对应一个文件
 */
public class BaseSp {

    private final SharedPreferences mSp;

    public BaseSp(Context context, String name) {
        mSp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return mSp.getString(key, defValue);
    }

    public void putString(String key, String value) {
        // apply() updates memory at once and writes to disk in the background.
        mSp.edit().putString(key, value).apply();
    }
}
