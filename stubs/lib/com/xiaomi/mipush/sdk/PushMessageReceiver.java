// Stand-in for the Xiaomi MiPush SDK (com.xiaomi.mipush.sdk): the push receiver the app extends.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The push service delivers to the app's receiver (declared in the manifest for the action
 * com.xiaomi.mipush.RECEIVE_MESSAGE) broadcasts in the app's package with the extra
 * message_type (String):
 * <pre>
 * "command"  extras command (String), command_arguments (ArrayList&lt;String&gt;), result_code (long, 0 = ok)
 *            -> onCommandResult, and also onReceiveRegisterResult when command is "register"
 * "arrive"   -> onNotificationMessageArrived   (a notification was shown)
 * "click"    -> onNotificationMessageClicked   (the user tapped it)
 * "pass"     -> onReceivePassThroughMessage    (a pass-through message)
 *            message extras: title, description, content (String), notify_id (int)
 * </pre>
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    public static final String EXTRA_MESSAGE_TYPE = "message_type";
    public static final String TYPE_COMMAND = "command";
    public static final String TYPE_ARRIVE = "arrive";
    public static final String TYPE_CLICK = "click";
    public static final String TYPE_PASS = "pass";
    public static final String EXTRA_COMMAND = "command";
    public static final String EXTRA_COMMAND_ARGUMENTS = "command_arguments";
    public static final String EXTRA_RESULT_CODE = "result_code";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_DESCRIPTION = "description";
    public static final String EXTRA_CONTENT = "content";
    public static final String EXTRA_NOTIFY_ID = "notify_id";

    @Override
    public void onReceive(Context context, Intent intent) {
        String type = intent.getStringExtra(EXTRA_MESSAGE_TYPE);
        if (TYPE_COMMAND.equals(type)) {
            MiPushCommandMessage command = new MiPushCommandMessage(intent.getStringExtra(EXTRA_COMMAND),
                    intent.getStringArrayListExtra(EXTRA_COMMAND_ARGUMENTS), intent.getLongExtra(EXTRA_RESULT_CODE, -1));
            onCommandResult(context, command);
            if (MiPushClient.COMMAND_REGISTER.equals(command.getCommand())) {
                onReceiveRegisterResult(context, command);
            }
            return;
        }
        MiPushMessage message = new MiPushMessage(intent.getStringExtra(EXTRA_TITLE),
                intent.getStringExtra(EXTRA_DESCRIPTION), intent.getStringExtra(EXTRA_CONTENT),
                intent.getIntExtra(EXTRA_NOTIFY_ID, 0));
        if (TYPE_ARRIVE.equals(type)) {
            onNotificationMessageArrived(context, message);
        } else if (TYPE_CLICK.equals(type)) {
            onNotificationMessageClicked(context, message);
        } else if (TYPE_PASS.equals(type)) {
            onReceivePassThroughMessage(context, message);
        }
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }
}
