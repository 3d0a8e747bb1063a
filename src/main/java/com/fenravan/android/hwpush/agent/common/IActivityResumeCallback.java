package com.fenravan.android.hwpush.agent.common;

import android.app.Activity;

/**
 * the activity resume callback interface
 *
 */
public interface IActivityResumeCallback {
    /**
     * Called with the activity that has just resumed.
     */
    void onActivityResume(Activity activity);
}
