/*
 * Login reply that is kept as JSON and serializable between screens. It holds the access token and
 * the list of agents the user may act for. getChoseAgent derives the current agent from that list
 * without storing it separately.
 */
package com.fenravan.material.bean.login;

import java.io.Serializable;
import java.util.List;

/**
 * 用途：登录/用户信息返回，以 JSON 存入 user_info
 */
public class LoginInfo implements Serializable {
    private String access_token;
    //可选的代理商（产品线），选中的排在第一位
    private List<Agent> agent;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public List<Agent> getAgent() {
        return agent;
    }

    public void setAgent(List<Agent> agent) {
        this.agent = agent;
    }

    /**
     * 当前代理商：标记了 chose 的那个，否则第一个；列表为空时为 null
     */
    public Agent getChoseAgent() {
        // A null or empty list yields null, so callers must check for null before using the
        // result.
        if (agent == null || agent.isEmpty()) {
            return null;
        }
        // The first agent flagged chose wins. For example, with [A, B(chose), C] the result is B,
        // and with [A, B] and no flag it is A.
        for (Agent a : agent) {
            if (a.isChose()) {
                return a;
            }
        }
        return agent.get(0);
    }
}
