/*
 * Holds the BasePushIntentService subclass that push events are delivered to, and starts it with a
 * bundle of extras. Builder.create copies its service class into a new PushConfig. WYAPushUtil
 * keeps that config and calls startPushService for each token or message.
 */
package com.fenravan.push;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fenravan.push.compact.ServicesCompatLollipop;

public class PushConfig {

  private Class<? extends BasePushIntentService> pushService;

  public void setPushService(Class<? extends BasePushIntentService> pushService) {
    this.pushService = pushService;
  }

  public Class<? extends BasePushIntentService> getPushService() {
    return pushService;
  }

  public ComponentName startPushService(Context context, Bundle bundle) {
    ComponentName componentName = null;
    // Returns null without starting anything when the context or the service class is missing.
    if (context != null && pushService != null) {
      String packageName = "";
      // getPackage may return null, in which case an empty package name is passed on.
      if (pushService.getPackage() != null) {
        packageName = pushService.getPackage().getName();
      }
      Intent intent = new Intent(context, pushService);
      intent.putExtras(bundle);
      componentName = ServicesCompatLollipop.startService(context, intent, packageName);
    }
    return componentName;
  }

  public static class Builder {
    private Class<? extends BasePushIntentService> pushService;

    public Builder setPushService(Class<? extends BasePushIntentService> pushService) {
      this.pushService = pushService;
      return this;
    }

    public PushConfig create() {
      PushConfig pushConfig = new PushConfig();
      pushConfig.setPushService(pushService);
      return pushConfig;
    }
  }
}
