/*
 * Presenter that the post screen calls to publish a dynamic or to fetch upload credentials. Each
 * call shows loading, sends the request through BaseExt with a BaseSubscriber tied to mView, and
 * passes data back to the view only when ResultStatusUtil accepts the status. mView must be set
 * before either method runs.
 */
package com.fenravan.material.module.home.senddynamic;

import com.fenravan.material.base.BasePresent;
import com.fenravan.material.bean.base.BaseResult;
import com.fenravan.material.bean.home.AgentCircleDynamic;
import com.fenravan.material.bean.home.AgentCircleDynamicCommitResult;
import com.fenravan.material.net.BaseExt;
import com.fenravan.material.net.BaseSubscriber;
import com.fenravan.material.net.api.ResultApi;
import com.fenravan.material.util.ResultStatusUtil;
import com.melmenia.hardware.upload.OssInfo;

import java.util.ArrayList;

/**
 * Presenter for the post screen: sends a new or edited dynamic and fetches upload credentials.
 */
public class SendDynamicPresent extends BasePresent<SendDynamicView> {

    private ResultApi mResultApi = new ResultApi();

    //发布动态，images 为 null 时只发文字；circle_id 为 0 时是新动态
    public void sendDynamicPresent(String content, ArrayList<String> images, int circle_id) {
        // The request body is built fresh on each call from the three arguments; an edit reuses
        // the same call with a nonzero circle_id.
        AgentCircleDynamic dynamic = new AgentCircleDynamic();
        dynamic.setContent(content);
        dynamic.setImage(images);
        dynamic.setCircle_id(circle_id);
        mView.showLoading();
        BaseExt.ext(mResultApi.sendDynamicApi(dynamic), new BaseSubscriber<BaseResult<AgentCircleDynamicCommitResult>>(mView) {
            @Override
            public void onNext(BaseResult<AgentCircleDynamicCommitResult> result) {
                // When the status check fails, onSendDynamicResult is not called; ResultStatusUtil
                // receives the view along with the status and message.
                if (ResultStatusUtil.resultStatus(mView, result.status, result.msg)) {
                    mView.onSendDynamicResult(result.data);
                }
            }
        });
    }

    /**
     * Credentials come first so that image uploads can begin after onOssInfoResult.
     */
    public void getOssInfo() {
        mView.showLoading();
        BaseExt.ext(mResultApi.getOssInfo(), new BaseSubscriber<BaseResult<OssInfo>>(mView) {
            @Override
            public void onNext(BaseResult<OssInfo> result) {
                if (ResultStatusUtil.resultStatus(mView, result.status, result.msg)) {
                    mView.onOssInfoResult(result.data);
                } else {
                    // On a failed status no uploads will follow, so loading is hidden here.
                    mView.hideLoading();
                }
            }

            // On success the loading dialog stays up: the uploads follow and the screen hides it.
            @Override
            public void onComplete() {
            }
        });
    }
}
