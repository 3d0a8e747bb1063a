/*
 * Wraps a single int, is_online, which stays 0 until setIs_online stores a value.
 */
package com.fenravan.material.bean.login;

public class AppStatus {
    private int is_online;

    public int getIs_online() {
        return is_online;
    }

    public void setIs_online(int is_online) {
        this.is_online = is_online;
    }
}
