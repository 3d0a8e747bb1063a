/*
 * Sends the login screen's three network requests through ResultApi and passes accepted results to
 * the LoginView. BaseExt.ext runs each request with a BaseSubscriber built on the view. Its onNext
 * forwards a response only when ResultStatusUtil.resultStatus accepts the status and message;
 * otherwise onNext gives the view nothing. Each method reads the view field inherited from
 * BasePresent, so that field has to be set before any of them is called.
 */
package com.fenravan.material.module.login;

import com.fenravan.material.base.BasePresent;
import com.fenravan.material.bean.base.BaseResult;
import com.fenravan.material.bean.login.Agent;
import com.fenravan.material.bean.login.ChoseAgent;
import com.fenravan.material.bean.login.LoginInfo;
import com.fenravan.material.net.BaseExt;
import com.fenravan.material.net.BaseSubscriber;
import com.fenravan.material.net.api.ResultApi;
import com.fenravan.material.net.api.bean.LoginAreaBean;
import com.fenravan.material.net.api.bean.LoginByPhoneApiData;
import com.fenravan.material.util.ResultStatusUtil;

public class LoginPresent extends BasePresent<LoginView> {
    private ResultApi mResultApi = new ResultApi();

    /**
     * Copies the five arguments into one request body, and shows the loading indicator before the
     * request starts.
     */
    public void loginByPhone(String mobile_prefix, String mobile, String pwd, Integer device_type, String device_token) {
        mView.showLoading();
        LoginByPhoneApiData loginByPhoneApiData = new LoginByPhoneApiData();
        loginByPhoneApiData.setMobile_prefix(mobile_prefix);
        loginByPhoneApiData.setMobile(mobile);
        loginByPhoneApiData.setPwd(pwd);
        loginByPhoneApiData.setDevice_token(device_token);
        loginByPhoneApiData.setDevice_type(device_type);
        BaseExt.ext(mResultApi.loginByPhoneApi(loginByPhoneApiData), new BaseSubscriber<BaseResult<LoginInfo>>(mView) {
            @Override
            public void onNext(BaseResult<LoginInfo> result) {
                if (ResultStatusUtil.resultStatus(mView, result.status, result.msg)) {
                    mView.onLoginByPhoneResult(result.data);
                }
            }
        });
    }

    public void toChoseAgent(Agent agent) {
        //选择代理商登录
        mView.showLoading();
        BaseExt.ext(mResultApi.toChoseAgentApi(agent), new BaseSubscriber<BaseResult<ChoseAgent>>(mView) {
            @Override
            public void onNext(BaseResult<ChoseAgent> result) {
                if (ResultStatusUtil.resultStatus(mView, result.status, result.msg)) {
                    // Unlike the other two callbacks, this one passes the whole result, not just
                    // its data.
                    mView.onChoseAgentResult(result);
                }
            }
        });
    }

    /**
     * No loading indicator is shown for the area request.
     */
    public void getArea() {
        BaseExt.ext(mResultApi.getArea(), new BaseSubscriber<BaseResult<LoginAreaBean>>(mView) {

            @Override
            public void onNext(BaseResult<LoginAreaBean> loginAreaBeanBaseResult) {
                if (ResultStatusUtil.resultStatus(mView, loginAreaBeanBaseResult.status, loginAreaBeanBaseResult.msg)) {
                    mView.onAreaResult(loginAreaBeanBaseResult.data);
                }
            }
        });
    }



}
