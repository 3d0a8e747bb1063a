/*
 * Callbacks that a presenter uses to drive its view: loading state, failure messages and token
 * expiry.
 */
package com.fenravan.material.base;

/**
 * 用途：V层基类
 */
public interface BaseView {
    void showLoading();
    void hideLoading();
    void failedResult(String message);
    void tokenFail(String msg);
}
