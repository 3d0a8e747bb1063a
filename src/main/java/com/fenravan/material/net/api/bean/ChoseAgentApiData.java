/*
 * Adds a single admin_id to the inherited timestamp and nonce fields.
 */
package com.fenravan.material.net.api.bean;

/**
 * 用途：选择代理商请求体
 */
public class ChoseAgentApiData extends BaseApiData {
    private int admin_id;

    public void setAdmin_id(int admin_id) {
        this.admin_id = admin_id;
    }
}
