package com.fenravan.android.hwpush.agent.push.handler;

import com.fenravan.android.hwpush.agent.common.handler.ICallbackCode;

/**
 * enableReceiveNormalMsg callback
 */

public interface EnableReceiveNormalMsgHandler extends ICallbackCode{

}
