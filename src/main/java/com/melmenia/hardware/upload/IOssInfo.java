package com.melmenia.hardware.upload;

/**
 * 用途：上传凭证的标记接口
 */
public interface IOssInfo {
}
