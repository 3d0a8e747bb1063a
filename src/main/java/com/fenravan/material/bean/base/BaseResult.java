/*
 * Generic response wrapper with a status code, a message and a typed data payload.
 */
package com.fenravan.material.bean.base;

/**
 * 用途：请求返回基类
 */
public class BaseResult<T> {
    public int status;
    public String msg;
    public T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

}
