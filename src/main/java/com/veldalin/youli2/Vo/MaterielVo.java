/*
 * Mutable holder of one materialType int, 0 until set.
 */
package com.veldalin.youli2.Vo;

public class MaterielVo {
    private int materialType;

    public int getMaterialType() {
        return materialType;
    }

    public void setMaterialType(int materialType) {
        this.materialType = materialType;
    }
}
