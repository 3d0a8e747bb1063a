/*
 * Response to a collect action, holding only the is_collect value as an int flag.
 */
package com.fenravan.material.bean.home;

/**
 * 用途：收藏动态返回
 */
public class Collect {
    private int is_collect;

    public int getIs_collect() {
        return is_collect;
    }

    public void setIs_collect(int is_collect) {
        this.is_collect = is_collect;
    }
}
