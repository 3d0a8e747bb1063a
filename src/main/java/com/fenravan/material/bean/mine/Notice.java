/*
 * Server notice whose times stay strings, so any date parsing is up to callers. is_read is the
 * only field with a setter, so marking a notice read changes it in memory only.
 */
package com.fenravan.material.bean.mine;

/**
 * 用途：通知，时间格式 yyyy-MM-dd HH:mm:ss
 */
public class Notice {
    private int notice_id;
    private String content;
    private String create_time;
    private String end_time;
    //1 已读
    private int is_read;

    public int getNotice_id() {
        return notice_id;
    }

    public String getContent() {
        return content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public int getIs_read() {
        return is_read;
    }

    public void setIs_read(int is_read) {
        this.is_read = is_read;
    }
}
