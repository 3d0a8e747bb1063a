package com.melmenia.hardware.upload;

/**
 * @Description: 上传操作结束后的回调
 */
@FunctionalInterface
public interface PostAfterInterface<T extends Object> {
    /**
     * @param code 返回码
     * @param message 返回信息
     * @param data 自定义参数
     */
    void onPostAfter(int code, String message, T data);

}
