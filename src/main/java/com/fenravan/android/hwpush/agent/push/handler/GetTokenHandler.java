package com.fenravan.android.hwpush.agent.push.handler;

import com.fenravan.android.hwpush.agent.common.handler.ICallbackCode;

/**
 * getToken callback
 */

public interface GetTokenHandler extends ICallbackCode {

}
