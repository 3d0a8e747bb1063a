/*
 * Holds one agent's profile as a serializable bean: numeric ids, a level number with a separate
 * display name, contact fields split into a prefix and a number, a company name and a selection
 * flag. Each field is private and reached through a paired getter and setter that store and return
 * the value unchanged, with no validation or derived values. Field names are snake_case and the
 * accessors mirror them. Every field is a primitive or a String, so Java serialization needs no
 * nested serializable type.
 */
package com.fenravan.material.bean.login;

import java.io.Serializable;

public class Agent implements Serializable {
    private int member_id;
    /**
     * Kept apart from agent_mobile, and nothing here joins the two, so a caller that needs the
     * full number must combine them.
     */
    private String prefix_mobile;
    private String agent_mobile;
    private int agent_level;
    private String agent_wechat;
    private String product_line_name;
    /**
     * Starts as an empty string rather than null, so getAgent_name on a fresh instance returns ""
     * until setAgent_name stores something else, null included.
     */
    private String agent_name="";
    private String agent_avatar;
    /**
     * Set independently of the numeric agent_level, and nothing here keeps the two in agreement.
     */
    private String agent_level_name;
    /**
     * Selection flag read through isChose; it defaults to false and is serialized with the rest of
     * the profile.
     */
    private boolean chose;
    /**
     * These four ids are independent ints that default to 0, so an unset id cannot be told apart
     * from an id of 0.
     */
    private int admin_id;
    private int agent_id;
    private int merchant_id;
    private int system_id;
    private String company_name;
    public int getMember_id() {
        return member_id;
    }

    public void setMember_id(int member_id) {
        this.member_id = member_id;
    }

    public String getPrefix_mobile() {
        return prefix_mobile;
    }

    public void setPrefix_mobile(String prefix_mobile) {
        this.prefix_mobile = prefix_mobile;
    }

    public String getAgent_mobile() {
        return agent_mobile;
    }

    public void setAgent_mobile(String agent_mobile) {
        this.agent_mobile = agent_mobile;
    }

    public int getAgent_level() {
        return agent_level;
    }

    public void setAgent_level(int agent_level) {
        this.agent_level = agent_level;
    }

    public String getAgent_wechat() {
        return agent_wechat;
    }

    public void setAgent_wechat(String agent_wechat) {
        this.agent_wechat = agent_wechat;
    }

    public String getProduct_line_name() {
        return product_line_name;
    }

    public void setProduct_line_name(String product_line_name) {
        this.product_line_name = product_line_name;
    }

    public String getAgent_name() {
        return agent_name;
    }

    public void setAgent_name(String agent_name) {
        this.agent_name = agent_name;
    }

    public String getAgent_avatar() {
        return agent_avatar;
    }

    public void setAgent_avatar(String agent_avatar) {
        this.agent_avatar = agent_avatar;
    }

    public String getAgent_level_name() {
        return agent_level_name;
    }

    public void setAgent_level_name(String agent_level_name) {
        this.agent_level_name = agent_level_name;
    }

    public boolean isChose() {
        return chose;
    }

    public void setChose(boolean chose) {
        this.chose = chose;
    }

    public int getAdmin_id() {
        return admin_id;
    }

    public void setAdmin_id(int admin_id) {
        this.admin_id = admin_id;
    }

    public int getAgent_id() {
        return agent_id;
    }

    public void setAgent_id(int agent_id) {
        this.agent_id = agent_id;
    }

    public int getMerchant_id() {
        return merchant_id;
    }

    public void setMerchant_id(int merchant_id) {
        this.merchant_id = merchant_id;
    }

    public int getSystem_id() {
        return system_id;
    }

    public void setSystem_id(int system_id) {
        this.system_id = system_id;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }
}
