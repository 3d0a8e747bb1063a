/*
 * Request body with a material's image_text_id and an is_collect flag, plus the inherited signing
 * fields.
 */
package com.fenravan.material.net.api.bean;

/**
 * 用途：收藏素材请求体
 */
public class MaterialCollectApiData extends BaseApiData {
    private int image_text_id;
    private int is_collect;

    public void setImage_text_id(int image_text_id) {
        this.image_text_id = image_text_id;
    }

    public void setIs_collect(int is_collect) {
        this.is_collect = is_collect;
    }
}
