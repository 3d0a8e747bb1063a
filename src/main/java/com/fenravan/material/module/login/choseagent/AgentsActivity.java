/*
 * Lets a user who has several agents pick one after login and then log in through it. The agent
 * list comes from the LoginInfo passed in the intent and is shown in a RecyclerView. A tap marks
 * one agent as chosen and makes it the pending choice, and the login button sends that choice
 * through SettingPresent. On the error code the agent is dropped from the list; otherwise the
 * login flag and user info are saved and MainActivity starts.
 */
package com.fenravan.material.module.login.choseagent;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.jakewharton.rxbinding2.view.RxView;
import com.fenravan.material.MainActivity;
import com.fenravan.material.R;
import com.fenravan.material.base.BaseMvpActivity;
import com.fenravan.material.bean.base.BaseResult;
import com.fenravan.material.bean.login.Agent;
import com.fenravan.material.bean.login.ChoseAgent;
import com.fenravan.material.bean.login.LoginInfo;
import com.fenravan.material.common.CommonValue;
import com.fenravan.material.module.mine.setting.ChangeAgentAdapter;
import com.fenravan.material.module.mine.setting.SettingPresent;
import com.fenravan.material.module.mine.setting.SettingView;
import com.fenravan.material.util.SaveSharedPreferences;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class AgentsActivity extends BaseMvpActivity<SettingPresent> implements SettingView {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.login_now)
    TextView loginNow;

    /**
     * Created in initView, which sets this activity as its view; of the SettingView callbacks,
     * only onChoseAgentResult does any work.
     */
    private SettingPresent mSettingPresent;
    private ChangeAgentAdapter mChangeTeamAdapter;
    private List<Agent> mAgents;
    private Agent mAgent;
    /**
     * Index of the agent tapped last; onChoseAgentResult removes this index when it gets the error
     * code.
     */
    private int mSelectPosition;
    private LoginInfo mLoginInfo;

    @Override
    protected void initView() {
        mSettingPresent = new SettingPresent();
        mSettingPresent.mView = this;
        mLoginInfo = (LoginInfo) getIntent().getSerializableExtra("loginInfo");
        mAgents = mLoginInfo.getAgent();
        // The first agent stays the default choice until an item is tapped.
        mAgent = mAgents.get(0);
        initRecycleView();

        setTitle("产品线");

        // Taps within 500 ms of the last accepted one are dropped, so one press sends one request.
        RxView.clicks(loginNow).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(click -> {
            mSettingPresent.toChoseAgent(mAgent);
        });

    }

    private void initRecycleView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mChangeTeamAdapter = new ChangeAgentAdapter(this, R.layout.change_agent_item, mAgents, 0);
        recyclerView.setAdapter(mChangeTeamAdapter);
        mChangeTeamAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                setChoseAgent(position);
            }
        });

    }

    /**
     * Clears every chose flag and then sets only the tapped one, so at most one agent is marked;
     * setNewData redraws the list from those flags.
     */
    private void setChoseAgent(int position) {
        mSelectPosition = position;
        for (int i = 0; i < mAgents.size(); i++) {
            mAgents.get(i).setChose(false);
        }
        mAgents.get(position).setChose(true);
        mAgent = mAgents.get(position);
        mChangeTeamAdapter.setNewData(mAgents);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_agents;
    }

    @Override
    public void onAgentsResult(BaseResult<List<Agent>> result) {

    }

    @Override
    public void onChoseAgentResult(BaseResult<ChoseAgent> result) {

        // An err_code equal to ERROE_CODE removes the chosen agent and saves the trimmed info;
        // is_login is not set in this branch.
        if (result.data.getErr_code() == CommonValue.ERROE_CODE) {
            mAgents.remove(mSelectPosition);
            // Until another item is tapped, the first agent left is the choice again.
            mSelectPosition = 0;
            mAgent = mAgents.isEmpty() ? null : mAgents.get(0);
            mChangeTeamAdapter.setNewData(mAgents);
            SaveSharedPreferences.save(this, "user_info", new Gson().toJson(mLoginInfo));
        } else {
            SaveSharedPreferences.save(this, "is_login", true);
            int chosePosition = 0;
            // Finds the last agent whose chose flag is set; if none is set, the index stays 0.
            for (int i = 0; i < mLoginInfo.getAgent().size(); i++) {
                if (mLoginInfo.getAgent().get(i).isChose()) {
                    chosePosition = i;
                }
            }
            // move the chosen agent to the front of the list
            mAgents.add(0, mAgents.get(chosePosition));
            // For example, with [A, B, C, D] and C chosen at 2, the add gives [C, A, B, C, D] and
            // removing index 3 gives [C, A, B, D]; at index 0 nothing moves.
            mAgents.remove(chosePosition + 1);
            SaveSharedPreferences.save(this, "user_info", new Gson().toJson(mLoginInfo));
            startActivity(new Intent(this, MainActivity.class));
        }
    }

    @Override
    public void onQuitResult(BaseResult<Object> result) {

    }
}
