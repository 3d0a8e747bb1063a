/*
 * Login form. It loads area codes into a spinner, validates the phone and password, and logs in
 * through LoginPresent. It then either opens AgentsActivity when there are several agents or
 * confirms the single agent itself. After a confirmed agent it saves is_login and user_info and
 * opens MainActivity. If is_login is already saved, MainActivity opens straight away.
 */
package com.fenravan.material.module.login;

import android.content.Intent;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.Gson;
import com.jakewharton.rxbinding2.view.RxView;
import com.fenravan.material.App;
import com.fenravan.material.MainActivity;
import com.fenravan.material.R;
import com.fenravan.material.base.BaseMvpActivity;
import com.fenravan.material.bean.base.BaseResult;
import com.fenravan.material.bean.login.Agent;
import com.fenravan.material.bean.login.ChoseAgent;
import com.fenravan.material.bean.login.LoginInfo;
import com.fenravan.material.common.CommonValue;
import com.fenravan.material.module.login.choseagent.AgentsActivity;
import com.fenravan.material.net.api.bean.LoginAreaBean;
import com.fenravan.material.util.SaveSharedPreferences;
import com.fenravan.push.WYAPushUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 登录页（启动页）。它始终留在栈底：登录后 MainActivity 开在它上面，退出登录和 token 失效时
 * ActivityManager.leaveFirstActivity 关掉其余页面，回到这里的登录表单。
 */
public class LoginActivity extends BaseMvpActivity<LoginPresent> implements LoginView {
    private LoginPresent mLoginPresent;
    private Spinner mAreaCode;
    private EditText mPhone;
    private EditText mPassword;
    private List<LoginAreaBean.Area> mAreas;
    /**
     * Kept from the login reply so onChoseAgentResult can prune it or save it as JSON.
     */
    private LoginInfo mLoginInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        setTitle("登录");
        showLeftIcon(false);
        getSwipeBackLayout().setEnableGesture(false);
        // The view is attached by assigning the field directly, so this must happen before any
        // presenter call below.
        mLoginPresent = new LoginPresent();
        mLoginPresent.mView = this;
        mAreaCode = findViewById(R.id.area_code);
        mPhone = findViewById(R.id.phone);
        mPassword = findViewById(R.id.password);
        // throttleFirst passes only the first click in each 500 ms window, so a double tap sends a
        // single login request.
        RxView.clicks(findViewById(R.id.login))
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(o -> toLogin());
        RxView.clicks(findViewById(R.id.protocol))
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(o -> startActivity(new Intent(this, ProtocolActivity.class)));
        // Requested on open; toLogin asks again if the list has not arrived when the user submits.
        mLoginPresent.getArea();
        // 华为推送（App.initPush 记下 device_type 2）：连上 HMS 申请 token，由 HWPushReceiver.onToken 收到
        if (SaveSharedPreferences.getInt(this, "device_type", 0) == 2) {
            WYAPushUtil.connectHMSAgent(this);
        }
        // 已登录直接进入首页
        if (SaveSharedPreferences.getBoolean(this, "is_login", false)) {
            startActivity(new Intent(this, MainActivity.class));
        }
    }

    private void toLogin() {
        // The phone number is trimmed but the password is not, so spaces in a password are kept.
        String mobile = mPhone.getText().toString().trim();
        String pwd = mPassword.getText().toString();
        if (mobile.isEmpty()) {
            toastShowShort("请输入手机号");
        } else if (pwd.isEmpty()) {
            toastShowShort("请输入密码");
        } else if (mAreas == null || mAreas.isEmpty()) {
            // 区号列表还没拿到
            toastShowShort("请选择区号");
            mLoginPresent.getArea();
        } else {
            // The spinner rows were built from mAreas in the same order, so the selected row index
            // picks the matching area. With areas A(86) and B(852), choosing the second row sends
            // "852".
            String prefix = mAreas.get(mAreaCode.getSelectedItemPosition()).getArea_code();
            // device_type falls back to 0 when nothing was saved, and the device token is read
            // from the same preferences.
            mLoginPresent.loginByPhone(prefix, mobile, pwd, SaveSharedPreferences.getInt(this, "device_type", 0),
                    SaveSharedPreferences.getString(this, "device_token"));
        }
    }

    @Override
    public void onAreaResult(LoginAreaBean data) {
        mAreas = data.getList();
        List<String> names = new ArrayList<>();
        for (LoginAreaBean.Area area : mAreas) {
            // Each row reads name, a space, then "+" and the code; a name X with code 86 becomes
            // "X +86".
            names.add(area.getName() + " +" + area.getArea_code());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mAreaCode.setAdapter(adapter);
    }

    @Override
    public void onLoginByPhoneResult(LoginInfo loginInfo) {
        mLoginInfo = loginInfo;
        // 之后的请求都带上新 token
        SaveSharedPreferences.save(this, "access_token", loginInfo.getAccess_token());
        App.ACCESS_TOKEN = loginInfo.getAccess_token();
        List<Agent> agents = loginInfo.getAgent();
        // More than one agent hands the whole reply to the chooser screen. Otherwise the first
        // agent is marked chose so getChoseAgent returns it. The list must hold at least one
        // agent, because get(0) runs otherwise.
        if (agents.size() > 1) {
            Intent intent = new Intent(this, AgentsActivity.class);
            intent.putExtra("loginInfo", loginInfo);
            startActivity(intent);
        } else {
            agents.get(0).setChose(true);
            mLoginPresent.toChoseAgent(agents.get(0));
        }
    }

    @Override
    public void onChoseAgentResult(BaseResult<ChoseAgent> result) {
        // A result equal to CommonValue.ERROE_CODE means the agent was refused; the form stays
        // open so the user can try again.
        if (result.data.getErr_code() == CommonValue.ERROE_CODE) {
            // 该代理商不可用，去掉
            mLoginInfo.getAgent().remove(0);
            toastShowShort(result.msg);
        } else {
            // is_login is saved before MainActivity starts, so the next launch skips the form.
            // user_info stores the reply, with the chose flag set, as JSON.
            SaveSharedPreferences.save(this, "is_login", true);
            SaveSharedPreferences.save(this, "user_info", new Gson().toJson(mLoginInfo));
            startActivity(new Intent(this, MainActivity.class));
        }
    }
}
