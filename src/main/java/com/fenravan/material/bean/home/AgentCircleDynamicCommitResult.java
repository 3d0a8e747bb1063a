/*
 * Response to publishing a post: the review result, plus the published post itself as an
 * AgentCircleDynamic.
 */
package com.fenravan.material.bean.home;

/**
 * 用途：发表动态返回
 */
public class AgentCircleDynamicCommitResult {

    /**
     * result : {"circle_status":0,"content":"审核未通过"}
     */

    private DynamicCommitResult result;
    /**
     * The post object returned with the result, of the same type used for circle posts.
     */
    private AgentCircleDynamic circle;

    public DynamicCommitResult getResult() {
        return result;
    }

    public void setResult(DynamicCommitResult result) {
        this.result = result;
    }

    public AgentCircleDynamic getCircle() {
        return circle;
    }

    public void setCircle(AgentCircleDynamic circle) {
        this.circle = circle;
    }
}
