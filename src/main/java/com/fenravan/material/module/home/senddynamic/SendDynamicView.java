package com.fenravan.material.module.home.senddynamic;

import com.fenravan.material.base.BaseView;
import com.fenravan.material.bean.home.AgentCircleDynamicCommitResult;
import com.melmenia.hardware.upload.OssInfo;

/**
 * Callbacks for the post screen; each runs only after the server status check passes.
 */
public interface SendDynamicView extends BaseView {
    //发布动态
    void onSendDynamicResult(AgentCircleDynamicCommitResult data);
    //oss 图片信息
    void onOssInfoResult(OssInfo data);
}
