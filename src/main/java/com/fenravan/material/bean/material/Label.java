/*
 * Tag parsed from the server. id and name have no setters, while select is UI state that defaults
 * to false and is changed through setSelect.
 */
package com.fenravan.material.bean.material;

/**
 * 用途：素材标签
 */
public class Label {
    private int label_id;
    private String label_name;
    //是否选中（界面状态）
    private boolean select;

    public int getLabel_id() {
        return label_id;
    }

    public String getLabel_name() {
        return label_name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
