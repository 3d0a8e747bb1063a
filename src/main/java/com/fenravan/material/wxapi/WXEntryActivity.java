/*
 * Receives WeChat SDK callbacks. handleIntent hands the response to onResp, the activity finishes
 * at once, and onDestroy posts a ShareEvent if a send-message response succeeded. mShared carries
 * that result from onResp to onDestroy.
 */
package com.fenravan.material.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.fenravan.material.bean.eventbus.ShareEvent;
import com.fenravan.material.util.SaveSharedPreferences;

import org.greenrobot.eventbus.EventBus;

/**
 * 用途：微信回调页。分享成功后按保存的 share_type 发 ShareEvent，随即关闭。
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI mApi;
    private boolean mShared;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        mApi.handleIntent(getIntent(), this);
        // finish() follows right after dispatch, so the page closes as soon as the response is
        // handled.
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // mApi was created in onCreate, so a reused instance dispatches the new intent with it.
        mApi.handleIntent(intent, this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Other response types, or any error code such as a cancel, leave mShared false, and no
        // event is sent.
        if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            mShared = true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 下面的页面在 onStart 里才注册 EventBus，到这里它已回到前台
        if (mShared) {
            // share_type is read from the saved preferences, with 0 when none is stored.
            EventBus.getDefault().post(new ShareEvent(SaveSharedPreferences.getInt(this, "share_type", 0)));
        }
    }
}
