/*
 * Holds one page of a list response. Only getters exist, so the JSON parser fills the fields.
 * Page.current is the page returned and Page.total is the page count, for example current 2 of
 * total 5.
 */
package com.fenravan.material.bean.base;

import java.util.List;

/**
 * 用途：分页列表返回，{list:[...], page:{current, total}}，total 为总页数
 */
public class BaseResultList<T> {
    private List<T> list;
    private Page page;

    public List<T> getList() {
        return list;
    }

    public Page getPage() {
        return page;
    }

    public static class Page {
        private int current;
        private int total;

        public int getCurrent() {
            return current;
        }

        public int getTotal() {
            return total;
        }
    }
}
