/*
 * Receives a connect attempt's result code and the client it used.
 */
package com.fenravan.android.hwpush.agent.common;

import com.huawei.hms.api.HuaweiApiClient;

/**
 * api connect callback
 *
 */
public interface IClientConnectCallback {

    void onConnect(int rst, HuaweiApiClient client);
}
