/*
 * Shows the signed-in account, the list of agents the user can switch to, and a logout button.
 * Account data comes from the JSON stored under user_info and is parsed into mLoginInfo, whose
 * agent list feeds the adapter. Tapping an agent that is not the chosen one records its position
 * in mSelectPosition and asks SettingPresent to switch. onChoseAgentResult then either drops that
 * agent or makes it the chosen one, saves the JSON back and reloads the header. Logout asks for
 * confirmation and calls the presenter, and onQuitResult clears the stored session.
 */
package com.fenravan.material.module.mine.setting;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.jakewharton.rxbinding2.view.RxView;
import com.fenravan.material.R;
import com.fenravan.material.base.BaseMvpActivity;
import com.fenravan.material.bean.base.BaseResult;
import com.fenravan.material.bean.home.SaveDynamic;
import com.fenravan.material.bean.login.Agent;
import com.fenravan.material.bean.login.ChoseAgent;
import com.fenravan.material.bean.login.LoginInfo;
import com.fenravan.material.bean.material.Material;
import com.fenravan.material.common.CommonValue;
import com.fenravan.material.manager.ActivityManager;
import com.fenravan.material.util.SaveSharedPreferences;
import com.fenravan.material.view.AvatarImageView;
import com.melmenia.uikit.button.WYAButton;
import com.melmenia.uikit.dialog.WYACustomDialog;
import com.melmenia.utils.utils.ScreenUtil;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class SettingActivity extends BaseMvpActivity<SettingPresent> implements SettingView {
    @BindView(R.id.avatar)
    AvatarImageView avatar;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.phone)
    TextView phone;
    @BindView(R.id.we_chat)
    TextView weChat;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.quit)
    WYAButton quit;
    private SettingPresent mSettingPresent;
    private ChangeAgentAdapter mChangeTeamAdapter;
    /**
     * Parsed from the stored user_info JSON, and saved back after each change to the agent list.
     */
    private LoginInfo mLoginInfo;
    /**
     * Set on click and read in onChoseAgentResult, so it must still point at the tapped row when
     * the reply arrives.
     */
    private int mSelectPosition;
    /**
     * Taken from mLoginInfo.getAgent() and given to the adapter.
     */
    private List<Agent> mAgents;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initView() {
        setTitle("设置");
        mSettingPresent = new SettingPresent();
        // Set before any request so the presenter's callbacks reach this activity.
        mSettingPresent.mView = this;
        setUserInfo();
        initRecycleView();
        //初始化点击事件
        initMyClick();
    }

    private void initMyClick() {
        // throttleFirst keeps only the first click in each 500 ms window, so a double tap opens
        // one dialog.
        RxView.clicks(quit)
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe(o -> {
                    showQuitDialog();
                });
    }

    private void showQuitDialog() {
        WYACustomDialog quitDialog = new WYACustomDialog.Builder(this)
                .title("")
                .message("确定退出登录")
                .confirmText("确定")
                .cancelText("取消")
                .confirmColor(R.drawable.btn_c4787f2_click_color)
                .width(ScreenUtil.getScreenWidth(this) * 3 / 4)
                .build();
        quitDialog.setNoClickListener(() ->
                quitDialog.dismiss()
        );
        quitDialog.setYesClickListener(() -> {
            // The dialog is dismissed first, then the logout request starts.
            quitDialog.dismiss();
            mSettingPresent.quit();
        });
        quitDialog.show();

    }

    private void setUserInfo() {
        // Gson returns null for an empty stored string; the null checks below then fall back to
        // default avatar and texts.
        mLoginInfo = new Gson().fromJson(SaveSharedPreferences
                .getString(this, "user_info"), LoginInfo.class);
        if (mLoginInfo != null && mLoginInfo.getChoseAgent() != null && mLoginInfo.getChoseAgent().getAgent_avatar() != null) {
            Glide.with(this).load(mLoginInfo.getChoseAgent().getAgent_avatar())
                    .apply(new RequestOptions().error(R.drawable.pic_gerenzhongxin))
                    .into(avatar);
        } else {
            // Loading an empty string fails, so Glide shows the error drawable as the default
            // avatar.
            Glide.with(this).load("")
                    .apply(new RequestOptions().error(R.drawable.pic_gerenzhongxin))
                    .into(avatar);
        }
        if (mLoginInfo != null && mLoginInfo.getChoseAgent() != null && mLoginInfo.getChoseAgent().getAgent_name() != null) {
            name.setText(mLoginInfo.getChoseAgent().getAgent_name());
        } else {
            name.setText("用户名");
        }
        if (mLoginInfo != null && mLoginInfo.getChoseAgent() != null) {
            if (mLoginInfo.getChoseAgent().getAgent_mobile() != null) {
                phone.setText(mLoginInfo.getChoseAgent().getAgent_mobile());
            } else {
                phone.setText("无");
            }
            if (mLoginInfo.getChoseAgent().getAgent_wechat() != null) {
                weChat.setText(mLoginInfo.getChoseAgent().getAgent_wechat());
            } else {
                weChat.setText("无");
            }
            // Only set when a chosen agent exists; otherwise mAgents keeps its previous value.
            mAgents = mLoginInfo.getAgent();
        }
    }

    private void initRecycleView() {
        // Vertical scrolling is turned off for this list's layout manager.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(linearLayoutManager);
        // Type 1 selects the current/switch label style in ChangeAgentAdapter.
        mChangeTeamAdapter = new ChangeAgentAdapter(this, R.layout.change_agent_item, mAgents, 1);
        mChangeTeamAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Taps on the agent that is already chosen do nothing.
                if (!mAgents.get(position).isChose()) {
                    mSelectPosition = position;
                    mSettingPresent.toChoseAgent(mAgents.get(position));
                }
            }
        });
        recyclerView.setAdapter(mChangeTeamAdapter);
    }

    /**
     * Clears every chosen flag, sets it on the tapped agent, moves that agent to the front and
     * saves the login info.
     */
    private void setChoseAgent(int position) {
        for (int i = 0; i < mAgents.size(); i++) {
            mAgents.get(i).setChose(false);
        }
        mAgents.get(position).setChose(true);
        // Insert first, then remove at position + 1, because the insert shifted the old entry one
        // place right: [A, B, C] with position 2 becomes [C, A, B, C], then [C, A, B].
        mAgents.add(0, mAgents.get(position));
        mAgents.remove(position + 1);
        mChangeTeamAdapter.setNewData(mAgents);
        SaveSharedPreferences.save(this, "user_info", new Gson().toJson(mLoginInfo));
    }

    @Override
    public void onAgentsResult(BaseResult<List<Agent>> result) {

    }

    @Override
    public void onChoseAgentResult(BaseResult<ChoseAgent> result) {
        // An err_code equal to CommonValue.ERROE_CODE drops the tapped agent from the list and
        // saves the login info; any other code makes it the chosen agent.
        if (result.data.getErr_code() == CommonValue.ERROE_CODE) {
            mAgents.remove(mSelectPosition);
            mChangeTeamAdapter.setNewData(mAgents);
            SaveSharedPreferences.save(this, "user_info", new Gson().toJson(mLoginInfo));
        } else {
            setChoseAgent(mSelectPosition);
            // Re-reads user_info, so the header shows the saved chosen agent and mAgents is
            // replaced from the saved JSON.
            setUserInfo();
            // After a switch, the refresh_home, refresh_material and refresh_mine flags are set to
            // true in shared preferences.
            SaveSharedPreferences.save(SettingActivity.this, "refresh_home", true);
            SaveSharedPreferences.save(SettingActivity.this, "refresh_material", true);
            SaveSharedPreferences.save(SettingActivity.this, "refresh_mine", true);
        }
    }

    @Override
    public void onQuitResult(BaseResult<Object> result) {
        // Clears the login flag, the token and the user info, and stores empty Material and
        // SaveDynamic objects as JSON in place of the saved ones.
        SaveSharedPreferences.save(this, "is_login", false);
        SaveSharedPreferences.save(this, "access_token", "");
        SaveSharedPreferences.save(this, "user_info", "");
        SaveSharedPreferences.save(this, "save_material", new Gson().toJson(new Material()));
        SaveSharedPreferences.save(this, "save_dynamic", new Gson().toJson(new SaveDynamic()));
        // Runs only after the stored session has been cleared.
        ActivityManager.getInstance().leaveFirstActivity();
    }
}
