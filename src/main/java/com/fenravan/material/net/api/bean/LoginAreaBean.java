/*
 * Deserialized response holding the area list. Neither the list nor an Area has setters, so their
 * values come only from parsing a response.
 */
package com.fenravan.material.net.api.bean;

import java.util.List;

/**
 * 用途：登录页的国家/地区区号列表，{list:[{area_code, name}]}
 */
public class LoginAreaBean {
    /**
     * Null until a response fills it; callers must handle a missing list.
     */
    private List<Area> list;

    public List<Area> getList() {
        return list;
    }

    public static class Area {
        //区号，如 "86"，登录时作为 mobile_prefix
        private String area_code;
        //地区名，如 "中国"
        private String name;

        public String getArea_code() {
            return area_code;
        }

        public String getName() {
            return name;
        }
    }
}
