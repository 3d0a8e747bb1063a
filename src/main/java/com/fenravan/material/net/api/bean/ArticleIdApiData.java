/*
 * Adds a single link_id to the inherited timestamp and nonce fields.
 */
package com.fenravan.material.net.api.bean;

/**
 * 用途：文章 id 请求体（分享）
 */
public class ArticleIdApiData extends BaseApiData {
    private int link_id;

    public void setLink_id(int link_id) {
        this.link_id = link_id;
    }
}
