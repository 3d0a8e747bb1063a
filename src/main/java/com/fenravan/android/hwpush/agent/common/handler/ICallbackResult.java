package com.fenravan.android.hwpush.agent.common.handler;

/**
 * the callback interface with int param and R param
 *
 */
public interface ICallbackResult<R> {
    /**
     * Receives the return code together with a result of type R.
     */
    void onResult(int rtnCode, R result);
}
