package com.fenravan.android.hwpush.agent.common;

import android.app.Activity;

/**
 * the activity destroyed callback interface
 *
 */
public interface IActivityDestroyedCallback {
    /**
     * Receives the destroyed activity and the activity now on top of the stack.
     */
    void onActivityDestroyed(Activity activity, Activity topActivity);
}
