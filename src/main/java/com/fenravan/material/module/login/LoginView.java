/*
 * Callbacks through which the login presenter hands back results: login info from phone login, the
 * full agent-choice result, and area data. LoginPresent calls each one only after a passing status
 * check.
 */
package com.fenravan.material.module.login;

import com.fenravan.material.base.BaseView;
import com.fenravan.material.bean.base.BaseResult;
import com.fenravan.material.bean.login.ChoseAgent;
import com.fenravan.material.bean.login.LoginInfo;
import com.fenravan.material.net.api.bean.LoginAreaBean;

public interface LoginView extends BaseView {
    void onLoginByPhoneResult(LoginInfo loginInfo);
    void onChoseAgentResult(BaseResult<ChoseAgent> result);
    void onAreaResult(LoginAreaBean data);

}
