/*
 * Application that sets up process-wide services. On class load it installs a global refresh
 * header, and attachBaseContext prepares multidex and the patch loader. In onCreate it stores
 * itself as the singleton, fills the static ACCESS_TOKEN, PLATFORM and VERSION fields, starts
 * crash reporting and push, and wires the preview image loader and leak detection.
 */
package com.fenravan.material;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.support.multidex.MultiDex;
import android.support.v7.app.AppCompatDelegate;

import com.arialyy.aria.core.Aria;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.squareup.leakcanary.LeakCanary;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.crashreport.CrashReport;
import com.fenravan.material.manager.ActivityManager;
import com.fenravan.material.module.push.WYAPushIntentService;
import com.fenravan.material.util.DynamicTimeFormatUtil;
import com.fenravan.material.util.SaveSharedPreferences;
import com.fenravan.material.util.SystemUtil;
import com.fenravan.material.util.TestImageLoader;
import com.fenravan.push.PushConfig;
import com.fenravan.push.WYAPushUtil;
import com.melmenia.uikit.photoview.preview.ZoomMediaLoader;
import com.melmenia.utils.utils.AppUtil;
import com.melmenia.utils.utils.PhoneUtil;

public class App extends Application {

    public static boolean isOnline = true;

    /**
     * Set in onCreate, so getInstance returns null before that.
     */
    private static App INSTANCE;

    public static String
            ACCESS_TOKEN;
    public static String PLATFORM;
    public static String VERSION;

    static {
        // Runs once when the class loads, so every SmartRefreshLayout without its own header gets
        // this one.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> {
            //全局设置（优先级最低）
            layout.setPrimaryColorsId(R.color.refresh_bg, R.color.colorPrimary);
            return new ClassicsHeader(context).setTimeFormat(new DynamicTimeFormatUtil("更新于 %s"));
        });
    }

    public static App getInstance() {
        return INSTANCE;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come before initPush, which passes App.getInstance() to the push registration.
        INSTANCE = this;
        Aria.init(this);//注意：多进程的项目，注意初始化的位置，以免出现一些错误
        MultiDex.install(this);

        ACCESS_TOKEN = SaveSharedPreferences.getString(getApplicationContext(), "access_token");
        PLATFORM = "android" + PhoneUtil.getInstance().getSDKVersion();

        VERSION = AppUtil.getVersionName(this);

        ActivityManager.init(this);

        setHotFix();

        initPush();
        ZoomMediaLoader.getInstance().init(new TestImageLoader());
        // Leak analysis runs in its own process, where install is skipped.
        if (!LeakCanary.isInAnalyzerProcess(this)) {
            LeakCanary.install(this);
        }
    }

    /**
     * Registers only below API 26. On EMUI with API 16 or later it passes true and stores
     * device_type 2, otherwise false and 1. For example, API 25 on a non-EMUI phone gives
     * registerPush(false, …) and device_type 1, while on API 26 or later nothing is registered and
     * device_type is not written.
     */
    private void initPush() {
        // 仅在 Android 8.0 以下注册推送，EMUI 上使用华为推送
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            PushConfig pushConfig = new PushConfig.Builder()
                    .setPushService(WYAPushIntentService.class)
                    .create();
            if (SystemUtil.isEMUI() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                WYAPushUtil.registerPush(true, App.getInstance(), pushConfig);
                SaveSharedPreferences.save(this, "device_type", 2);
            } else {
                WYAPushUtil.registerPush(false, App.getInstance(), pushConfig);
                SaveSharedPreferences.save(this, "device_type", 1);
            }
        }
    }

    private void setHotFix() {
        // Debug builds turn on Bugly debug mode and get one scene tag, release builds the other.
        if (AppUtil.isApkInDebug(this)) {
            Bugly.init(this, "YOUR_BUGLY_APP_ID", true);
            CrashReport.setUserSceneTag(this, 108850);
        } else {
            Bugly.init(this, "YOUR_BUGLY_APP_ID", false);
            CrashReport.setUserSceneTag(this, 108851);
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
        Beta.installTinker();
    }
}
