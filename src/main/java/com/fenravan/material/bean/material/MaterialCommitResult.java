/*
 * Holds an int material_status, 0 until set, and a content string, each returned exactly as
 * stored; Material has a field of the same name, but nothing here links the two.
 */
package com.fenravan.material.bean.material;

public class MaterialCommitResult {
    private int material_status;
    private String content;

    public int getMaterial_status() {
        return material_status;
    }

    public void setMaterial_status(int material_status) {
        this.material_status = material_status;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
