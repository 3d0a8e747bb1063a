/*
 * Keeps a single list of live activities by registering for lifecycle callbacks. Activities are
 * appended on create and removed on destroy, so index 0 is the oldest one still alive. exitApp
 * finishes all of them, and leaveFirstActivity finishes all but the oldest. init must run once per
 * process before the lists mean anything.
 */
package com.fenravan.material.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * 用途：记录应用内的 Activity（按打开顺序），用于退出应用和回到第一个页面
 */
public class ActivityManager implements Application.ActivityLifecycleCallbacks {
    private static final ActivityManager INSTANCE = new ActivityManager();
    private final List<Activity> mActivities = new ArrayList<>();

    public static void init(Application application) {
        // 新进程（App.onCreate）从空栈开始
        INSTANCE.mActivities.clear();
        // Registering twice would add each activity twice, so init is meant to be called once.
        application.registerActivityLifecycleCallbacks(INSTANCE);
    }

    public static ActivityManager getInstance() {
        return INSTANCE;
    }

    /**
     * 关闭所有页面
     */
    public void exitApp() {
        // Iterates over a copy so that removals from onActivityDestroyed cannot change the list
        // being looped over.
        for (Activity activity : new ArrayList<>(mActivities)) {
            activity.finish();
        }
    }

    /**
     * 只保留第一个页面，关闭其余页面
     */
    public void leaveFirstActivity() {
        // Walks from the newest down to index 1, so for [Login, Main, Detail] it finishes Detail
        // and then Main and leaves Login. With zero or one entry the loop does not run.
        for (int i = mActivities.size() - 1; i > 0; i--) {
            mActivities.get(i).finish();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        mActivities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Removes by identity, so an activity that was never added is simply ignored.
        mActivities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
