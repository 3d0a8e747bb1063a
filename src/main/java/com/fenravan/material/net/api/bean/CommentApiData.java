/*
 * Carries the target dynamic's circle_id and the comment text, alongside the inherited signing
 * fields.
 */
package com.fenravan.material.net.api.bean;

/**
 * 用途：评论动态请求体
 */
public class CommentApiData extends BaseApiData {
    private int circle_id;
    private String content;

    public void setCircle_id(int circle_id) {
        this.circle_id = circle_id;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
