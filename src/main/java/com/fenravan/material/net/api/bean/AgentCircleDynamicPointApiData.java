/*
 * Request body with a dynamic's circle_id and an is_point flag, plus the inherited signing fields.
 */
package com.fenravan.material.net.api.bean;

/**
 * 用途：点赞动态请求体
 */
public class AgentCircleDynamicPointApiData extends BaseApiData {
    private int circle_id;
    private int is_point;

    public void setCircle_id(int circle_id) {
        this.circle_id = circle_id;
    }

    public void setIs_point(int is_point) {
        this.is_point = is_point;
    }
}
