/*
 * Permission response bean with a single int field, has_power, read through its getter.
 */
package com.fenravan.material.bean.home;

/**
 * 用途：权限class
 */
public class Limit {
    private int has_power;

    public int getHas_power() {
        return has_power;
    }

    public void setHas_power(int has_power) {
        this.has_power = has_power;
    }


}
