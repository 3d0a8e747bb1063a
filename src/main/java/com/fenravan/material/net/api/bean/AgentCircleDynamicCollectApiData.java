/*
 * Request body with the dynamic's circle_id and an is_collect flag, on top of the inherited
 * signing fields.
 */
package com.fenravan.material.net.api.bean;

/**
 * 用途：收藏动态请求体
 */
public class AgentCircleDynamicCollectApiData extends BaseApiData {
    private int circle_id;
    private int is_collect;

    public void setCircle_id(int circle_id) {
        this.circle_id = circle_id;
    }

    public void setIs_collect(int is_collect) {
        this.is_collect = is_collect;
    }
}
