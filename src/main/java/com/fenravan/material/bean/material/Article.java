/*
 * Holds one linked article as a serializable bean: its link id and URL, two image strings, title,
 * first line, creation time and three counters. The accessors store and return each value
 * unchanged, and nothing here computes, validates or formats.
 */
package com.fenravan.material.bean.material;

import java.io.Serializable;

public class Article implements Serializable {

    private String link_url;
    /**
     * share_img and content_img are independent strings, and neither falls back to the other when
     * it is empty.
     */
    private String share_img;
    private String content_img;
    private int link_id;
    /**
     * The three counters are separate ints, each 0 until set; no total is derived, so a combined
     * figure must be summed by the caller.
     */
    private int visit_number;
    private int wechat_forward_number;
    private int inside_forward_number;
    private String title;
    private String first_line;
    /**
     * Kept as a String exactly as supplied, with no parsing, so any date handling belongs to the
     * caller.
     */
    private String create_time;

    public String getLink_url() {
        return link_url;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }

    public String getShare_img() {
        return share_img;
    }

    public void setShare_img(String share_img) {
        this.share_img = share_img;
    }

    public String getContent_img() {
        return content_img;
    }

    public void setContent_img(String content_img) {
        this.content_img = content_img;
    }

    public int getLink_id() {
        return link_id;
    }

    public void setLink_id(int link_id) {
        this.link_id = link_id;
    }

    public int getVisit_number() {
        return visit_number;
    }

    public void setVisit_number(int visit_number) {
        this.visit_number = visit_number;
    }

    public int getWechat_forward_number() {
        return wechat_forward_number;
    }

    public void setWechat_forward_number(int wechat_forward_number) {
        this.wechat_forward_number = wechat_forward_number;
    }

    public int getInside_forward_number() {
        return inside_forward_number;
    }

    public void setInside_forward_number(int inside_forward_number) {
        this.inside_forward_number = inside_forward_number;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFirst_line() {
        return first_line;
    }

    public void setFirst_line(String first_line) {
        this.first_line = first_line;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}
