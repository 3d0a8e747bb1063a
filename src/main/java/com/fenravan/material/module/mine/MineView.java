/*
 * Callback through which the presenter hands the fetched user profile to the screen.
 */
package com.fenravan.material.module.mine;

import com.fenravan.material.base.BaseView;
import com.fenravan.material.bean.login.LoginInfo;

/**
 * <p>我的 </p>
 */
public interface MineView extends BaseView {

    void onGetUserInfoResult(LoginInfo data);
}
