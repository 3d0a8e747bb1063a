/*
 * Carries the material's image list, text, label_id and image_text_id. setImage stores the
 * caller's list object rather than a copy, so the caller's later edits to that list are reflected
 * here.
 */
package com.fenravan.material.net.api.bean;

import java.util.ArrayList;

/**
 * 用途：提交素材请求体
 */
public class EditMaterialApiData extends BaseApiData {
    private ArrayList<String> image;
    private int image_text_id;
    private String content;
    private int label_id;

    public void setImage(ArrayList<String> image) {
        this.image = image;
    }

    public void setImage_text_id(int image_text_id) {
        this.image_text_id = image_text_id;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setLabel_id(int label_id) {
        this.label_id = label_id;
    }
}
