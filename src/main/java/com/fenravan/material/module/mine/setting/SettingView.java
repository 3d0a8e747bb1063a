/*
 * Callbacks SettingPresent uses to hand back an agent list, the result of switching agents and the
 * result of logging out.
 */
package com.fenravan.material.module.mine.setting;

import com.fenravan.material.base.BaseView;
import com.fenravan.material.bean.base.BaseResult;
import com.fenravan.material.bean.login.Agent;
import com.fenravan.material.bean.login.ChoseAgent;

import java.util.List;

public interface SettingView extends BaseView {
    void onAgentsResult(BaseResult<List<Agent>> result);

    void onChoseAgentResult(BaseResult<ChoseAgent> result);

    void onQuitResult(BaseResult<Object> result);
}
