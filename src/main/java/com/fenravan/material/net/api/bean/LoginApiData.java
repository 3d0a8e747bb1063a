/*
 * Holds the authorization code and the device's push type and token for a login request. Like the
 * phone login body, it exposes getters for each field, which the other request bodies here lack.
 */
package com.fenravan.material.net.api.bean;

/**
 * 用途：授权码登录请求体
 */
public class LoginApiData extends BaseApiData {
    private String code;
    private int device_type;
    private String device_token;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getDevice_type() {
        return device_type;
    }

    public void setDevice_type(int device_type) {
        this.device_type = device_type;
    }

    public String getDevice_token() {
        return device_token;
    }

    public void setDevice_token(String device_token) {
        this.device_token = device_token;
    }
}
