package com.fenravan.android.hwpush.agent.push.handler;

import com.fenravan.android.hwpush.agent.common.handler.ICallbackCode;

/**
 * enableReceiveNotifyMsg callback
 */

public interface EnableReceiveNotifyMsgHandler extends ICallbackCode{

}
