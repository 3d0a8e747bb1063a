/*
 * Shows the protocol page under a fixed title by loading the packaged asset file protocol.html
 * into a WebView that is bound from the activity_procotol layout.
 */
package com.fenravan.material.module.login;

import android.webkit.WebView;

import butterknife.BindView;

import com.fenravan.material.R;
import com.fenravan.material.base.BaseMvpActivity;

public class ProtocolActivity extends BaseMvpActivity {
    @BindView(R.id.protocol_webView)
    WebView mProtocolWebView;
    @Override
    protected void initView() {
        setTitle("云素材");



        mProtocolWebView.loadUrl("file:///android_asset/protocol.html");



    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_procotol;
    }
}
