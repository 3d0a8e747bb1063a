package com.fenravan.android.hwpush.agent.common.handler;

/**
 * notify callback
 */

public interface CheckUpdateHandler extends ICallbackCode{

}
