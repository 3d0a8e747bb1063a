/*
 * Holds the dynamic's circle_id, text and image list. setImage keeps the caller's list itself, so
 * later changes to that list appear in this body.
 */
package com.fenravan.material.net.api.bean;

import java.util.ArrayList;

/**
 * 用途：提交动态请求体
 */
public class EditAgentCircleDynamicApiData extends BaseApiData {
    private int circle_id;
    private String content;
    private ArrayList<String> image;

    public void setCircle_id(int circle_id) {
        this.circle_id = circle_id;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setImage(ArrayList<String> image) {
        this.image = image;
    }
}
