/*
 * Wraps one shared HuaweiApiClient. init creates it, and connect and Push.getToken both use it and
 * report SUCCESS or NOT_CONNECTED through a callback posted to the main thread. getToken asks for
 * a token only when the connect succeeds, and it passes the result code on in either case. init
 * must run before any connect call, because sClient stays null until it does.
 */
package com.fenravan.android.hwpush.agent;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.fenravan.android.hwpush.agent.common.HMSAgentLog;
import com.fenravan.android.hwpush.agent.common.IClientConnectCallback;
import com.fenravan.android.hwpush.agent.common.handler.ConnectHandler;
import com.fenravan.android.hwpush.agent.push.handler.GetTokenHandler;
import com.huawei.hms.api.HuaweiApiClient;

/**
 * 华为推送代理：连接 HMS，申请推送 token（token 由 PushReceiver.onToken 收到）。结果码在主线程回调。
 */
public final class HMSAgent {

    /** 成功 */
    public static final int SUCCESS = 0;
    /** 未连上 HMS */
    public static final int NOT_CONNECTED = -1005;

    /**
     * Single static client shared by every caller; init replaces it.
     */
    private static HuaweiApiClient sClient;

    private HMSAgent() {
    }

    public static void init(Application app) {
        HMSAgentLog.d("init");
        sClient = new HuaweiApiClient(app);
    }

    public static void connect(Activity activity, ConnectHandler handler) {
        HMSAgentLog.d("connect");
        connect((rst, client) -> handler.onConnect(rst));
    }

    private static void connect(IClientConnectCallback callback) {
        sClient.connect();
        int rst = sClient.isConnected() ? SUCCESS : NOT_CONNECTED;
        // rst is computed on the calling thread and then posted to the main looper, so handlers
        // may touch views; the callback also gets the client itself.
        new Handler(Looper.getMainLooper()).post(() -> callback.onConnect(rst, sClient));
    }

    public static final class Push {

        private Push() {
        }

        /**
         * 先连接 HMS 再申请 token
         */
        public static void getToken(GetTokenHandler handler) {
            HMSAgentLog.d("getToken");
            connect((rst, client) -> {
                if (rst == SUCCESS) {
                    // The token is not returned here; handler.onResult only learns whether the
                    // request was made.
                    client.requestToken();
                }
                handler.onResult(rst);
            });
        }
    }
}
