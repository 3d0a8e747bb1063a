package com.fenravan.android.hwpush.agent.common.handler;

/**
 * the callback interface with int param
 *
 */
public interface ICallbackCode {
    /**
     * Receives the return code of the finished call.
     */
    void onResult(int rtnCode);
}
