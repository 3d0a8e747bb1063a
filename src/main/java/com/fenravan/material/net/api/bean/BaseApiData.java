/*
 * Subclasses add their own request fields. These two strings can only be set here, because the
 * class has no getters.
 */
package com.fenravan.material.net.api.bean;

/**
 * 用途：请求体基类，带参与签名的 timestamp 和 nonce_str（退出登录时直接使用）
 */
public class BaseApiData {
    private String nonce_str;
    private String timestamp;

    public void setNonce_str(String nonce_str) {
        this.nonce_str = nonce_str;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
