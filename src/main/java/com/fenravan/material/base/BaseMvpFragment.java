/*
 * Fragment counterpart of BaseMvpActivity: it implements BaseView using the lazy fragment's
 * loading dialog and toast helper, and handles a token failure the same way.
 */
package com.fenravan.material.base;

import com.google.gson.Gson;
import com.fenravan.material.bean.home.SaveDynamic;
import com.fenravan.material.bean.material.Material;
import com.fenravan.material.manager.ActivityManager;
import com.fenravan.material.util.SaveSharedPreferences;

/**
 * 用途：MVPFragment基类
 */

public abstract class BaseMvpFragment<T extends BasePresent> extends BaseLazyFragment implements BaseView {
    @Override
    public void showLoading() {
        mLoadingDialog.show();
    }

    @Override
    public void hideLoading() {
        mLoadingDialog.dismiss();
    }

    @Override
    public void failedResult(String message) {
        toastShowShort(message);
    }

    @Override
    public void tokenFail(String msg) {
        toastShowShort(msg);
        // Writes through the host activity from getActivity, clearing the same keys with the same
        // reset values as BaseMvpActivity.tokenFail, then leaves for the first activity.
        SaveSharedPreferences.save(getActivity(), "is_login", false);
        SaveSharedPreferences.save(getActivity(), "access_token", "");
        SaveSharedPreferences.save(getActivity(), "user_info", "");
        SaveSharedPreferences.save(getActivity(), "save_material", new Gson().toJson(new Material()));
        SaveSharedPreferences.save(getActivity(), "save_dynamic", new Gson().toJson(new SaveDynamic()));
        ActivityManager.getInstance().leaveFirstActivity();
    }
}
