/*
 * Review outcome returned after publishing: circle_status as an int code and content as the
 * accompanying text, as in the sample above.
 */
package com.fenravan.material.bean.home;

/**
 * 用途：发表动态结果
 */
public class DynamicCommitResult {
    /**
     * circle_status : 0
     * content : 审核未通过
     */

    private int circle_status;
    private String content;

    public int getCircle_status() {
        return circle_status;
    }

    public void setCircle_status(int circle_status) {
        this.circle_status = circle_status;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
