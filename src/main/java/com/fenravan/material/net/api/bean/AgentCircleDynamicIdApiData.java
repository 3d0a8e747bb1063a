/*
 * Holds only circle_id beyond the inherited timestamp and nonce fields.
 */
package com.fenravan.material.net.api.bean;

/**
 * 用途：动态 id 请求体（分享、删除）
 */
public class AgentCircleDynamicIdApiData extends BaseApiData {
    private int circle_id;

    public void setCircle_id(int circle_id) {
        this.circle_id = circle_id;
    }
}
