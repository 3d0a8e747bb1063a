/*
 * Holds the form-upload credential fields. All are read through getters and only key can be
 * replaced, so a caller can append the file name to the prefix before passing this to
 * UploadUtil.upload, which sends key as the object name.
 */
package com.melmenia.hardware.upload;

/**
 * 用途：OSS 表单直传的凭证（接口 api/oss/get-sign.json 返回）
 */
public class OssInfo implements IOssInfo {

    private String accessid;
    private String policy;
    private String signature;
    /** 文件的 key（目录前缀，调用方再拼上文件名） */
    private String key;
    /** 上传地址 */
    private String host;
    private String expire;

    public String getAccessid() {
        return accessid;
    }

    public String getPolicy() {
        return policy;
    }

    public String getSignature() {
        return signature;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getHost() {
        return host;
    }

    public String getExpire() {
        return expire;
    }
}
