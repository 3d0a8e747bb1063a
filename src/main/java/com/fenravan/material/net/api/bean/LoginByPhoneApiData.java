/*
 * Holds the area prefix, phone number, password and push device details for a password login, with
 * getters and setters for each.
 */
package com.fenravan.material.net.api.bean;

/**
 * 用途：手机号密码登录请求体
 */
public class LoginByPhoneApiData extends BaseApiData {
    //区号，如 86
    private String mobile_prefix;
    private String mobile;
    private String pwd;
    //推送：1 小米，2 华为
    private Integer device_type;
    private String device_token;

    public String getMobile_prefix() {
        return mobile_prefix;
    }

    public void setMobile_prefix(String mobile_prefix) {
        this.mobile_prefix = mobile_prefix;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public Integer getDevice_type() {
        return device_type;
    }

    public void setDevice_type(Integer device_type) {
        this.device_type = device_type;
    }

    public String getDevice_token() {
        return device_token;
    }

    public void setDevice_token(String device_token) {
        this.device_token = device_token;
    }
}
