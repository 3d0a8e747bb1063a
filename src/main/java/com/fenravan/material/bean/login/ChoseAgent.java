/*
 * Parsed reply that carries only an error code; if the JSON omits err_code, it stays 0.
 */
package com.fenravan.material.bean.login;

/**
 * 用途：选择代理商返回，err_code 为 101 时该代理商不可用
 */
public class ChoseAgent {
    private int err_code;

    public int getErr_code() {
        return err_code;
    }
}
