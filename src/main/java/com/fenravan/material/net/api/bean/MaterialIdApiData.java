/*
 * Adds a material's image_text_id and image list to the inherited fields; setImage keeps the
 * passed list itself.
 */
package com.fenravan.material.net.api.bean;

import java.util.ArrayList;

/**
 * 用途：素材 id 请求体（分享、删除）
 */
public class MaterialIdApiData extends BaseApiData {
    private int image_text_id;
    private ArrayList<String> image;

    public void setImage_text_id(int image_text_id) {
        this.image_text_id = image_text_id;
    }

    public void setImage(ArrayList<String> image) {
        this.image = image;
    }
}
