/*
 * Static entry point that registers the app with Huawei or Xiaomi push and relays push events to
 * the configured service. registerPush stores the PushConfig in a static field, then either
 * initialises HMSAgent or reads MiPush credentials from manifest meta-data. sendToken and
 * sendMessage pack type, status and payload into a Bundle under fixed keys, and the get methods
 * read the same keys back from the service's intent. Events sent before registerPush has stored a
 * config are dropped.
 */
package com.fenravan.push;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.fenravan.android.hwpush.agent.HMSAgent;
import com.xiaomi.mipush.sdk.MiPushClient;

public class WYAPushUtil {

  /**
   * Push type codes stored under KEY_PUSH_TYPE and passed to the service callbacks.
   */
  public static final int PUSH_TYPE_MIPUSH = 0x1;
  public static final int PUSH_TYPE_HUAWEI = 0x2;

  public static final int MESSAGE_STATUS_TOKEN_RECEIVE = 0;
  public static final int MESSAGE_STATUS_NOTIFICATION_ARRIVED = 1;
  public static final int MESSAGE_STATUS_NOTIFICATION_CLICKED = 2;
  public static final int MESSAGE_STATUS_PASS_THROUGH_MESSAGE_RECEIVE = 3;

  private static final String KEY_PUSH_TYPE = "PUSH_TYPE";
  private static final String KEY_TOKEN = "PUSH_TOKEN";
  private static final String KEY_MESSAGE = "PUSH_MESSAGE";
  private static final String KEY_MESSAGE_STATUS = "PUSH_MESSAGE_STATUS";
  /**
   * Manifest meta-data names holding the MiPush app id and key.
   */
  private static final String KEY_MIPUSH_APP_ID = "MIPUSH_APPID";
  private static final String KEY_MIPUSH_APP_KEY = "MIPUSH_APPKEY";

  private static PushConfig PUSH_CONFIG = null;

  private static boolean mIsInitHMSSDK = false;

  public static void registerPush(boolean isInitHwPush,Application context, PushConfig pushConfig) {
    // Without both arguments nothing is stored or registered.
    if (context == null || pushConfig == null) {
      return;
    }
    Log.e("TAG","[WYAPushUtil] [registerPush]");
    // Stored before either registration, so later send calls can reach the service.
    PUSH_CONFIG = pushConfig;
    if(isInitHwPush){
      registerHuaweiPush(context);
    }else {
      ApplicationInfo applicationInfo = null;
      try {
        applicationInfo = context.getPackageManager().
            getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
      } catch (PackageManager.NameNotFoundException ex) {
        ex.printStackTrace();
      }

      if (applicationInfo != null) {
        Bundle metaData = applicationInfo.metaData;
        if (metaData != null) {
          // String.valueOf accepts values of any type, such as numeric meta-data, and trim removes
          // surrounding spaces.
          String appId = String.valueOf(metaData.get(KEY_MIPUSH_APP_ID)).trim();
          String appKey = String.valueOf(metaData.get(KEY_MIPUSH_APP_KEY)).trim();
          Log.e("TAG","[WYAPushUtil] [registerPush] mipushAppID = " + appId + " , mipushAppKey = " + appKey);
          registerMiPush(context, appId, appKey);
        }
      }
    }
  }

  public static void registerMiPush(Context context, String appID, String appKey) {
    // Registration is skipped when either credential is null or empty.
    if (!TextUtils.isEmpty(appID) && !TextUtils.isEmpty(appKey)) {
      MiPushClient.registerPush(context, appID, appKey);
    }
  }

  public static void registerHuaweiPush(Application context) {
    try {
      HMSAgent.init(context);
      Log.e("TAG","[WYAPushUtil] [registerHuaweiPush]");
    }catch (Exception e){
      e.printStackTrace();
    }
  }

  public static void connectHMSAgent(Activity activity) {
    try {
      // Connects and then requests a token; both callbacks only log their result codes.
      HMSAgent.connect(activity, rtnCode -> Log.e("TAG"
          , "HMSAgent .onConnect resultCode "+ rtnCode));
      HMSAgent.Push.getToken(rst -> Log.e("TAG"
          , "HMSAgent .getToken resultCode "+rst));
    }catch (Exception e){
      e.printStackTrace();
    }
  }

  public static void sendToken(Context context, int pushType,int messageStatus,String token){
    if(PUSH_CONFIG != null){
      Bundle bundle = new Bundle();
      bundle.putInt(KEY_PUSH_TYPE,pushType);
      bundle.putInt(KEY_MESSAGE_STATUS,messageStatus);
      bundle.putString(KEY_TOKEN,token);
      PUSH_CONFIG.startPushService(context,bundle);
    }
  }

  public static void sendMessage(Context context, int pushType,int messageStatus,PushMessage message){
    if(PUSH_CONFIG != null){
      Bundle bundle = new Bundle();
      bundle.putInt(KEY_PUSH_TYPE,pushType);
      bundle.putInt(KEY_MESSAGE_STATUS,messageStatus);
      // PushMessage is Serializable, so it travels as a serializable extra that getMessage casts
      // back.
      bundle.putSerializable(KEY_MESSAGE,message);
      PUSH_CONFIG.startPushService(context,bundle);
    }
  }

  public static int getType(Intent intent, int defaultValue){
    return intent != null ? intent.getIntExtra(KEY_PUSH_TYPE,defaultValue) : defaultValue;
  }

  public static String getToken(Intent intent){
    // A null intent yields an empty token, while a missing extra yields null.
    return intent != null ? intent.getStringExtra(KEY_TOKEN) : "";
  }

  public static int getStatus(Intent intent, int defaultValue) {
    return intent != null ? intent.getIntExtra(KEY_MESSAGE_STATUS,defaultValue) : defaultValue;
  }
  public static PushMessage getMessage(Intent intent) {
    // A null intent or a missing extra gives null, which the service skips for message statuses.
    return intent != null ? (PushMessage) intent.getSerializableExtra(KEY_MESSAGE) : null;
  }
}
