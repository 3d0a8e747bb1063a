/*
 * Connect callback that only logs: each result code goes to the debug log after the prefix given
 * at construction.
 */
package com.fenravan.android.hwpush.agent.common;

import com.huawei.hms.api.HuaweiApiClient;

/**
 * api connect callback
 */

public class EmptyConnectCallback implements IClientConnectCallback {

    private String msgPre;

    public EmptyConnectCallback(String pre) {
        msgPre = pre;
    }

    @Override
    public void onConnect(int rst, HuaweiApiClient client) {
        HMSAgentLog.d(msgPre + rst);
    }

}
