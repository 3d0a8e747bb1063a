/*
 * Handles callbacks from the push base service: a token from either supported channel is logged
 * and stored, the content of a pass-through message is logged and parsed as JSON, and a
 * notification click opens the main screen. Both channels store their token under the same
 * "device_token" preference key, so whichever token arrives last replaces the earlier one.
 * Notification arrivals are ignored.
 */
package com.fenravan.material.module.push;

import android.content.Intent;
import android.text.TextUtils;

import com.fenravan.material.MainActivity;
import com.fenravan.material.util.SaveSharedPreferences;
import com.fenravan.push.BasePushIntentService;
import com.fenravan.push.PushMessage;
import com.fenravan.push.WYAPushUtil;
import com.melmenia.utils.utils.LogUtil;

import org.json.JSONObject;

/**
 * Receives push callbacks whose push type selects the channel: 1 and 2 are the two channels
 * handled here, any other type is ignored.
 */
public class WYAPushIntentService extends BasePushIntentService {

    @Override
    protected void onTokenReceive(int pushType, String token) {
        // A channel type that matches neither case falls to default, so its token is neither
        // logged nor saved.
        switch (pushType) {
            // 小米推送
            case WYAPushUtil.PUSH_TYPE_MIPUSH:
                onReceiveMiPushToken(token);
                break;
            // 华为推送
            case WYAPushUtil.PUSH_TYPE_HUAWEI:
                onReceiveHWPushToken(token);
                break;
            default:
                break;
        }
    }

    private void onReceiveMiPushToken(String miPushToken) {
        LogUtil.e("miPushToken:" + miPushToken);
        // Both token handlers write this one key, so the stored value is the newest token from
        // either channel.
        SaveSharedPreferences.save(this, "device_token" ,miPushToken);
    }

    private void onReceiveHWPushToken(String hwPushToken) {
        LogUtil.e("hwPushToken:" + hwPushToken);
        SaveSharedPreferences.save(this, "device_token" ,hwPushToken);
    }

    @Override
    protected void onPassThroughMessageReceive(int pushType, PushMessage message) {
        // A null message is skipped here, but its content can still be null or empty, which
        // handleEvent checks for.
        if (null != message) {
            handleEvent(message.getContent());
        }
    }

    @Override
    protected void onNotificationArrive(int pushType, PushMessage message) {

    }

    @Override
    protected void onNotificationClick(int pushType, PushMessage message) {
        // Types 1 and 2 take the same action; any other type opens nothing.
        switch (pushType) {
            case WYAPushUtil.PUSH_TYPE_MIPUSH:
                Intent mIntent=new Intent(this, MainActivity.class);
                mIntent.putExtra("hasMaterial",true);
                // The new-task flag lets this context, which is not an activity, start
                // MainActivity; without the flag the platform refuses the launch.
                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(mIntent);
                break;
            case WYAPushUtil.PUSH_TYPE_HUAWEI:
                Intent intent=new Intent(this, MainActivity.class);
                intent.putExtra("hasMaterial",true);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 处理推送点击事件
     *
     * @param message
     */
    private void handlerMiPushClick(PushMessage message) {
        handleEvent(message.getContent());
    }

    /**
     * 处理推送消息
     *
     * @param pushData
     */
    private void handleEvent(String pushData) {
        LogUtil.e(pushData);
        // TextUtils.isEmpty is true for both null and "", so neither reaches the JSON parser.
        if (!TextUtils.isEmpty(pushData)) {
            // Malformed content throws JSONException, which is caught and printed so that a bad
            // payload does not escape the callback.
            try {
                JSONObject json = new JSONObject(pushData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
