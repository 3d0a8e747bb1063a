package com.fenravan.push.compact;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.text.TextUtils;

import java.util.List;

public class ServicesCompatLollipop {

    /**
     * Returns null if context is null or starting throws; exceptions are only printed. Without a
     * single resolved service, the implicit intent is started instead, pinned to packageName when
     * one is given.
     */
    public static ComponentName startService(Context context, Intent service, String packageName) {
        ComponentName componentname = null;
        try {
            if(context!=null) {
                Intent explicitIntent = createExplicitFromImplicitIntent(context, service);
                if (explicitIntent != null) {
                    componentname = context.startService(explicitIntent);
                } else {
                    // This changes the caller's own intent.
                    if(!TextUtils.isEmpty(packageName))service.setPackage(packageName);
                    componentname = context.startService(service);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return componentname;
    }

    /**
     * 转显式Intent
     * @param context
     * @param implicitIntent
     */
    public static Intent createExplicitFromImplicitIntent(Context context, Intent implicitIntent) {
        Intent explicitIntent=null;
        if (context != null) {
            // Below API 21 the implicit intent is returned unchanged.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Retrieve all services that can match the given intent
                PackageManager pm = context.getPackageManager();
                List<ResolveInfo> resInfo = pm.queryIntentServices(implicitIntent, 0);

                // Make sure only one match was found
                if (resInfo == null || resInfo.size() != 1) {
                    return null;
                }

                // Get component info and create ComponentName
                ResolveInfo serviceInfo = resInfo.get(0);
                String packageName = serviceInfo.serviceInfo.packageName;
                String className = serviceInfo.serviceInfo.name;
                ComponentName component = new ComponentName(packageName, className);

                // Create a new intent. Use the old one for extras and such reuse
                explicitIntent = new Intent(implicitIntent);

                // Set the component to be explicit
                explicitIntent.setComponent(component);
            } else {
                explicitIntent = implicitIntent;
            }
        }
        return explicitIntent;
    }
}
