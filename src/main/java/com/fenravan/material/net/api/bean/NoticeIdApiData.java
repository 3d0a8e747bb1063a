/*
 * Adds a single notice_id to the inherited timestamp and nonce fields.
 */
package com.fenravan.material.net.api.bean;

/**
 * 用途：通知已读请求体
 */
public class NoticeIdApiData extends BaseApiData {
    private int notice_id;

    public void setNotice_id(int notice_id) {
        this.notice_id = notice_id;
    }
}
