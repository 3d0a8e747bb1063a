// Stand-in for Tencent Bugly (com.tencent.bugly), the crash report service: does nothing.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {

    /**
     * Bugly would tag later crash reports with this scene id.
     */
    public static void setUserSceneTag(Context context, int tagId) {
    }
}
