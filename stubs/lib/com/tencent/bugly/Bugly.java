// Stand-in for Tencent Bugly (com.tencent.bugly), the crash report and hot fix service: does nothing.
package com.tencent.bugly;

import android.content.Context;

public class Bugly {

    /**
     * Bugly would start reporting crashes to the app id here; there is no Bugly service here.
     */
    public static void init(Context context, String appId, boolean isDebug) {
    }
}
