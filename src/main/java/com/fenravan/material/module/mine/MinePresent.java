/*
 * Presenter for the profile screen: it fetches the user profile and passes it to the view only
 * when the response status is accepted.
 */
package com.fenravan.material.module.mine;

import com.fenravan.material.base.BasePresent;
import com.fenravan.material.bean.base.BaseResult;
import com.fenravan.material.bean.login.LoginInfo;
import com.fenravan.material.net.BaseExt;
import com.fenravan.material.net.BaseSubscriber;
import com.fenravan.material.net.api.ResultApi;
import com.fenravan.material.util.ResultStatusUtil;

/**
 * <p>我的 </p>
 */
public class MinePresent extends BasePresent<MineView> {
    private ResultApi mResultApi = new ResultApi();

    /**
     * 获取用户信息
     *
     */
    public void getUserInfo() {
        BaseExt.ext(mResultApi.toGetUserInfo(), new BaseSubscriber<BaseResult<LoginInfo>>(mView) {
            @Override
            public void onNext(BaseResult<LoginInfo> loginInfoBaseResult) {
                // ResultStatusUtil judges status and msg; when it returns false the view gets no
                // callback and keeps whatever it already shows.
                if (ResultStatusUtil.resultStatus(mView, loginInfoBaseResult
                        .status, loginInfoBaseResult.msg)) {
                    mView.onGetUserInfoResult(loginInfoBaseResult.data);
                }
            }
        });
    }
}
