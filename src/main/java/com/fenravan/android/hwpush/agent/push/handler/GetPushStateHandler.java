package com.fenravan.android.hwpush.agent.push.handler;

import com.fenravan.android.hwpush.agent.common.handler.ICallbackCode;

/**
 * getPushState callback
 */

public interface GetPushStateHandler extends ICallbackCode{

}
