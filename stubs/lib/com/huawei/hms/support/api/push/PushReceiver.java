// Stand-in for the Huawei HMS SDK (com.huawei.hms): the push receiver the app extends.
package com.huawei.hms.support.api.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * HMS delivers to the app's receiver (declared in the manifest for the four actions below)
 * broadcasts in the app's package:
 * <pre>
 * com.huawei.android.push.intent.REGISTRATION  extra device_token (String) -> onToken
 * com.huawei.android.push.intent.RECEIVE       extra msg_data (byte[])     -> onPushMsg
 * com.huawei.android.push.intent.CLICK         (a notification was opened) -> onEvent(NOTIFICATION_OPENED)
 * com.huawei.intent.action.PUSH_STATE          extra push_state (boolean)  -> onPushState
 * </pre>
 * The intent's extras are passed on as the Bundle.
 */
public abstract class PushReceiver extends BroadcastReceiver {

    public static final String ACTION_REGISTRATION = "com.huawei.android.push.intent.REGISTRATION";
    public static final String ACTION_RECEIVE = "com.huawei.android.push.intent.RECEIVE";
    public static final String ACTION_CLICK = "com.huawei.android.push.intent.CLICK";
    public static final String ACTION_PUSH_STATE = "com.huawei.intent.action.PUSH_STATE";
    public static final String EXTRA_DEVICE_TOKEN = "device_token";
    public static final String EXTRA_MSG_DATA = "msg_data";
    public static final String EXTRA_PUSH_STATE = "push_state";

    public enum Event {
        NOTIFICATION_OPENED
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        String action = intent.getAction();
        if (ACTION_REGISTRATION.equals(action)) {
            onToken(context, intent.getStringExtra(EXTRA_DEVICE_TOKEN), extras);
        } else if (ACTION_RECEIVE.equals(action)) {
            onPushMsg(context, intent.getByteArrayExtra(EXTRA_MSG_DATA), extras);
        } else if (ACTION_CLICK.equals(action)) {
            onEvent(context, Event.NOTIFICATION_OPENED, extras);
        } else if (ACTION_PUSH_STATE.equals(action)) {
            onPushState(context, intent.getBooleanExtra(EXTRA_PUSH_STATE, false));
        }
    }

    public abstract void onToken(Context context, String token, Bundle extras);

    public void onEvent(Context context, Event event, Bundle extras) {
    }

    public abstract boolean onPushMsg(Context context, byte[] msg, Bundle bundle);

    public abstract void onPushState(Context context, boolean pushState);
}
