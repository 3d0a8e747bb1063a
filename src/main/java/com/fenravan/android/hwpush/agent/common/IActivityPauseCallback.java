package com.fenravan.android.hwpush.agent.common;

import android.app.Activity;

/**
 * the activity pause callback interface
 *
 */
public interface IActivityPauseCallback {
    /**
     * Called with the activity that has just paused.
     */
    void onActivityPause(Activity activity);
}
