/*
 * Receives Xiaomi push SDK callbacks and forwards them to WYAPushUtil, tagged as Xiaomi. A
 * successful registration sends its token. Notification arrival, notification click and
 * pass-through messages each send a PushMessage with their own status constant. Other command
 * results are only logged after the base class handles them.
 */
package com.fenravan.push.push.mipush;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.fenravan.push.PushMessage;
import com.fenravan.push.WYAPushUtil;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

/**
 * 小米推送消息广播
 */

public class MiPushMessageReceiver extends PushMessageReceiver {

    /**
     * 注册信息返回
     * @param context
     * @param miPushCommandMessage
     */
    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        Log.e("ZCQ", "[MiPushMessageReceiver] [onReceiveRegisterResult] message = " + miPushCommandMessage.toString());
        String command = miPushCommandMessage.getCommand();
        List<String> arguments = miPushCommandMessage.getCommandArguments();
        // The token is the first command argument, or null when the list is null or empty. A null
        // or empty token then fails the check below, so nothing is sent.
        String mipushToken = arguments != null && arguments.size() > 0 ? arguments.get(0) : null;
        if ("register".equals(command)) {
            // Forwarding needs all three conditions: the command equals "register", the result
            // code is 0, and the token is non-empty. A registration with a nonzero code is dropped
            // without any call to WYAPushUtil.
            if (miPushCommandMessage.getResultCode() == 0L && !TextUtils.isEmpty(mipushToken)) {
                Log.e("TAG", "[MiPushMessageReceiver] [onReceiveRegisterResult] mipushToken = " + mipushToken);
                WYAPushUtil.sendToken(context, WYAPushUtil.PUSH_TYPE_MIPUSH, WYAPushUtil.MESSAGE_STATUS_TOKEN_RECEIVE, mipushToken);
            }
        }
    }

    /**
     * 通知消息到达
     * @param context
     * @param miPushMessage
     */
    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage miPushMessage) {
        // Each message callback skips null input, wraps the MiPushMessage in a PushMessage and
        // forwards it. Only the status differs: arrived, clicked or pass-through.
        if (miPushMessage != null) {
            Log.e("TAG", "[MiPushMessageReceiver] [onNotificationMessageArrived] message = " + miPushMessage.toString());
            WYAPushUtil.sendMessage(context, WYAPushUtil.PUSH_TYPE_MIPUSH, WYAPushUtil.MESSAGE_STATUS_NOTIFICATION_ARRIVED, new PushMessage(miPushMessage));
        }
    }

    /**
     * 通知消息点击回调
     * @param context
     * @param miPushMessage
     */
    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage miPushMessage) {
        if (miPushMessage != null) {
            Log.e("TAG", "[MiPushMessageReceiver] [onNotificationMessageClicked] message = " + miPushMessage.toString());
            WYAPushUtil.sendMessage(context, WYAPushUtil.PUSH_TYPE_MIPUSH, WYAPushUtil.MESSAGE_STATUS_NOTIFICATION_CLICKED, new PushMessage(miPushMessage));
        }
    }

    /**
     * 透传消息到达
     * @param context
     * @param miPushMessage
     */
    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage miPushMessage) {
        if (miPushMessage != null) {
            Log.e("TAG", "[MiPushMessageReceiver] [onReceivePassThroughMessage] message = " + miPushMessage.toString());
            WYAPushUtil.sendMessage(context, WYAPushUtil.PUSH_TYPE_MIPUSH, WYAPushUtil.MESSAGE_STATUS_PASS_THROUGH_MESSAGE_RECEIVE, new PushMessage(miPushMessage));
        }
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        // Base handling runs first, and then the command result is only logged, not forwarded.
        super.onCommandResult(context, miPushCommandMessage);
        Log.e("TAG", "onCommandResult miPushCommandMessage = " + miPushCommandMessage.toString());
    }


}
