/*
 * Bean holding a single cover image string, read from the cover_image field.
 */
package com.fenravan.material.bean.home;

/**
 * 用途：封面图片bean
 */
public class CoverImage {
    private String cover_image;

    public String getCover_image() {
        return cover_image;
    }

    public void setCover_image(String cover_image) {
        this.cover_image = cover_image;
    }
}
