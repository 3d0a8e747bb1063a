package com.fenravan.android.hwpush.agent.common.handler;

public interface ConnectHandler {

    /**
     * connect result callback
     *
     * @param rst the connect result code
     */
    void onConnect(int rst);
}
