package com.fenravan.android.hwpush.agent.common;

import android.util.Log;

/**
 * log of the HMS agent
 */
public final class HMSAgentLog {

    private static final String TAG = "HMSAgent";

    /**
     * Every agent log goes to Log.d under the one tag HMSAgent.
     */
    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
