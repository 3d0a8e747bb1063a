/*
 * Receives Huawei push SDK callbacks and passes tokens and pass-through payloads to WYAPushUtil,
 * tagged as Huawei. State changes are only logged, and events go to the base class.
 */
package com.fenravan.push.push.hwpush;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.huawei.hms.support.api.push.PushReceiver;
import com.fenravan.push.PushMessage;
import com.fenravan.push.WYAPushUtil;

/**
 * 华为的推送消息广播
 */

public class HWPushReceiver extends PushReceiver {
    @Override
    public void onToken(Context context, String token, Bundle extras) {
        Log.e("TAG", "[HWPushReceiver] [onToken] token = " + token);
        WYAPushUtil.sendToken(context, WYAPushUtil.PUSH_TYPE_HUAWEI, WYAPushUtil.MESSAGE_STATUS_TOKEN_RECEIVE, token);
    }

    @Override
    public void onEvent(Context context, PushReceiver.Event event, Bundle extras) {
        super.onEvent(context, event, extras);
    }

    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        try {
            // The payload bytes are decoded as UTF-8. Any failure, including a null array, is
            // caught below, so nothing is forwarded.
            String content = new String(msg, "UTF-8");
            Log.e("TAG", "[HWPushReceiver] [onPushMsg] content = " + content);
            WYAPushUtil.sendMessage(context, WYAPushUtil.PUSH_TYPE_HUAWEI, WYAPushUtil.MESSAGE_STATUS_PASS_THROUGH_MESSAGE_RECEIVE,new PushMessage(content));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns false on every path, whether or not forwarding succeeded.
        return false;
    }

    @Override
    public void onPushState(Context context, boolean pushState) {
        Log.e("ZCQ", "[HWPushReceiver] [onPushState] " + pushState);
    }
}
