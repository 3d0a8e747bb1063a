/*
 * On each connectivity broadcast, reads the active network from the system connectivity service.
 * It then records in the app-wide static flag whether that network is connected.
 */
package com.fenravan.material.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.fenravan.material.App;

/**
 * 用途：网络变化广播，更新 App.isOnline
 */
public class NetworkReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Having no active network and having one that is not yet connected both count as offline.
        App.isOnline = info != null && info.isConnected();
    }
}
