/*
 * Reads the app's own version name and debuggable flag from the package manager and application
 * info of the given context.
 */
package com.melmenia.utils.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 用途：应用信息
 */
public class AppUtil {

    /**
     * 清单里的 versionName；取不到时为 ""
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 是否为可调试（debug）包
     */
    public static boolean isApkInDebug(Context context) {
        // Tests the debuggable bit in the installed app's flags, as set in its built manifest.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
