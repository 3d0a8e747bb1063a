package com.fenravan.android.hwpush.agent.push.handler;

import com.fenravan.android.hwpush.agent.common.handler.ICallbackCode;

/**
 * deleteToken callback
 */

public interface DeleteTokenHandler extends ICallbackCode{

}
