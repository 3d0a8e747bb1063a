package com.fenravan.android.hwpush.agent.common;

import android.app.Activity;
import android.view.WindowManager;

public final class UIUtils {

    /**
     * get activity status is full screen or not
     *
     * @param activity the activity showing now
     * @return status if full screen is true, otherwise false
     */
    public static boolean isActivityFullscreen(Activity activity) {
        WindowManager.LayoutParams params = activity.getWindow()
                .getAttributes();
        // Masks the window flags so only FLAG_FULLSCREEN decides the result, whatever other flags
        // are set.
        return (params.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN;
    }

}
