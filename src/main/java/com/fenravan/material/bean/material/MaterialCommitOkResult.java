/*
 * Pairs a MaterialCommitResult, holding a status code and text, with a Material; both are plain
 * references stored and returned unchanged, and each is null until set.
 */
package com.fenravan.material.bean.material;

public class MaterialCommitOkResult {
    private MaterialCommitResult result;
    private Material material;

    public MaterialCommitResult getResult() {
        return result;
    }

    public void setResult(MaterialCommitResult result) {
        this.result = result;
    }


    public Material getMaterial() {
        return material;
    }

    public void setMaterial(Material material) {
        this.material = material;
    }
}
