// Stand-in for Tencent Bugly (com.tencent.bugly), the hot fix service (Tinker): does nothing.
package com.tencent.bugly.beta;

public class Beta {

    /**
     * Bugly would load Tinker here to apply downloaded patches; no patch exists here.
     */
    public static void installTinker() {
    }
}
