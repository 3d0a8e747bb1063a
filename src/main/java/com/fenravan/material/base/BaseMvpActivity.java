/*
 * Activity base that implements BaseView on top of BaseActivity, so presenters can drive the
 * shared loading dialog, report failures as short toasts and handle an invalid token.
 */
package com.fenravan.material.base;

import com.google.gson.Gson;
import com.fenravan.material.bean.home.SaveDynamic;
import com.fenravan.material.bean.material.Material;
import com.fenravan.material.manager.ActivityManager;
import com.fenravan.material.util.SaveSharedPreferences;

/**
 * 用途：MvpActivity基类
 */
public abstract class BaseMvpActivity<T extends BasePresent> extends BaseActivity implements BaseView {

    @Override
    public void showLoading() {
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        loadingDialog.dismiss();
    }

    @Override
    public void failedResult(String message) {
        toastShowShort(message);
    }

    /**
     * Clears is_login, access_token and user_info, resets save_material and save_dynamic to the
     * JSON of new empty Material and SaveDynamic objects, then has ActivityManager return to the
     * first activity.
     */
    @Override
    public void tokenFail(String msg) {
        toastShowShort(msg);
        SaveSharedPreferences.save(this, "is_login", false);
        SaveSharedPreferences.save(this, "access_token", "");
        SaveSharedPreferences.save(this, "user_info", "");
        SaveSharedPreferences.save(this, "save_material", new Gson().toJson(new Material()));
        SaveSharedPreferences.save(this, "save_dynamic", new Gson().toJson(new SaveDynamic()));
        ActivityManager.getInstance().leaveFirstActivity();
    }
}
