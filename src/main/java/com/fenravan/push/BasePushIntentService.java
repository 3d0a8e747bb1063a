/*
 * Base service that receives push events as intents and turns them into callbacks on the main
 * thread. onHandleIntent posts each non-null intent to a main-looper Handler, and handleIntent
 * then reads type, status, token and message through WYAPushUtil and dispatches by status.
 * Subclasses must implement the token and pass-through callbacks, while arrival and click default
 * to doing nothing.
 */
package com.fenravan.push;

import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public abstract class BasePushIntentService extends IntentService {

  public BasePushIntentService() {
    super("BasePushIntentService");
  }



  @Override
  protected final void onHandleIntent(Intent intent) {
    if (intent != null) {
      try {
        final Handler handler = new Handler(Looper.getMainLooper());
        // Callbacks run later on the main thread, after onHandleIntent has returned.
        handler.post(() -> handleIntent(intent));
      } catch (Throwable e) {
        e.printStackTrace();
      }
    }
  }

  private void handleIntent(Intent intent) {
    try {
      int pushType = WYAPushUtil.getType(intent, -1);
      int status = WYAPushUtil.getStatus(intent, -1);
      String token = WYAPushUtil.getToken(intent);
      PushMessage message = WYAPushUtil.getMessage(intent);
      switch (status) {
        case WYAPushUtil.MESSAGE_STATUS_TOKEN_RECEIVE:
          onTokenReceive(pushType, token);
          break;
        case WYAPushUtil.MESSAGE_STATUS_NOTIFICATION_ARRIVED:
          // Message-bearing statuses are skipped when the intent carries no PushMessage.
          if (message != null) {
            onNotificationArrive(pushType, message);
          }
          break;
        case WYAPushUtil.MESSAGE_STATUS_NOTIFICATION_CLICKED:
          if (message != null) {
            onNotificationClick(pushType, message);
          }
          break;
        case WYAPushUtil.MESSAGE_STATUS_PASS_THROUGH_MESSAGE_RECEIVE:
          if (message != null) {
            onPassThroughMessageReceive(pushType, message);
          }
          break;
        // Unknown statuses are ignored, including the -1 default returned when the status extra is
        // absent.
        default:
          break;
      }
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }

  protected abstract void onTokenReceive(int pushType, String token);

  protected void onNotificationArrive(int pushType, PushMessage message) {

  }

  protected void onNotificationClick(int pushType, PushMessage message) {

  }

  protected abstract void onPassThroughMessageReceive(int pushType, PushMessage message);


}
