/*
 * Sends the agent-switch and logout requests and reports the replies to SettingView. Both requests
 * show the loading indicator first. A switch reply reaches onChoseAgentResult only when
 * ResultStatusUtil.resultStatus accepts it.
 */
package com.fenravan.material.module.mine.setting;

import com.fenravan.material.base.BasePresent;
import com.fenravan.material.bean.base.BaseResult;
import com.fenravan.material.bean.login.Agent;
import com.fenravan.material.bean.login.ChoseAgent;
import com.fenravan.material.net.BaseExt;
import com.fenravan.material.net.BaseSubscriber;
import com.fenravan.material.net.api.ResultApi;
import com.fenravan.material.util.ResultStatusUtil;

public class SettingPresent extends BasePresent<SettingView> {
    private ResultApi mResultApi = new ResultApi();

    public void toChoseAgent(Agent user) {
        mView.showLoading();
        BaseExt.ext(mResultApi.toChoseAgentApi(user),
                new BaseSubscriber<BaseResult<ChoseAgent>>(mView) {
                    @Override
                    public void onNext(BaseResult<ChoseAgent> result) {
                        if (ResultStatusUtil.resultStatus(mView, result.status, result.msg)) {
                            mView.onChoseAgentResult(result);
                        }
                    }
                });
    }

    public void quit() {
        mView.showLoading();
        // quit does not check the status: every reply that reaches onNext goes to onQuitResult,
        // which clears the local session.
        BaseExt.ext(mResultApi.toQuitApi(), new BaseSubscriber<BaseResult<Object>>(mView) {
            @Override
            public void onNext(BaseResult<Object> result) {
                mView.onQuitResult(result);
            }
        });
    }

}
