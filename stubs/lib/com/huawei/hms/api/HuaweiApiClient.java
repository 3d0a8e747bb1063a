// Stand-in for the Huawei HMS SDK (com.huawei.hms): the app's client of HMS Core on the phone.
package com.huawei.hms.api;

import android.content.Context;
import android.content.Intent;

import com.huawei.hms.support.api.push.PushReceiver;

import java.util.UUID;

/**
 * HMS Core is always there in the stand-in, so connect() succeeds at once. A requested push token
 * comes, as from HMS, in a broadcast to the app's PushReceiver (format in PushReceiver).
 */
public class HuaweiApiClient {

    private final Context mContext;
    private boolean mConnected;

    public HuaweiApiClient(Context context) {
        mContext = context.getApplicationContext();
    }

    public void connect() {
        mConnected = true;
    }

    public boolean isConnected() {
        return mConnected;
    }

    public void requestToken() {
        // Each call invents a new random token, unlike HMS, which reuses the app's token.
        Intent intent = new Intent(PushReceiver.ACTION_REGISTRATION)
                .setPackage(mContext.getPackageName())
                .putExtra(PushReceiver.EXTRA_DEVICE_TOKEN, UUID.randomUUID().toString().replace("-", ""));
        mContext.sendBroadcast(intent);
    }
}
