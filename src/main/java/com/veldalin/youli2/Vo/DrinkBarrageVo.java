/*
 * Holds barrage settings: font and background colors as Strings, plus the list of BarrageComment
 * items to show.
 */
package com.veldalin.youli2.Vo;

import com.veldalin.youli2.view.cbarrage.BarrageComment;

import java.util.List;

public class DrinkBarrageVo {
    /**
     * Colors are kept as text; nothing here parses or checks them.
     */
    private String bulletScreenFontColor;
    private String bulletScreenBgColor;
    private List<BarrageComment> bulletScreenList;

    /**
     * Stores the given list reference itself, not a copy, so later changes to that list show
     * through this object.
     */
    public DrinkBarrageVo(String bulletScreenFontColor, String bulletScreenBgColor, List<BarrageComment> bulletScreenList) {
        this.bulletScreenFontColor = bulletScreenFontColor;
        this.bulletScreenBgColor = bulletScreenBgColor;
        this.bulletScreenList = bulletScreenList;
    }

    public String getBulletScreenBgColor() {
        return bulletScreenBgColor;
    }

    public String getBulletScreenFontColor() {
        return bulletScreenFontColor;
    }

    public List<BarrageComment> getBulletScreenList() {
        return bulletScreenList;
    }

    public void setBulletScreenBgColor(String bulletScreenBgColor) {
        this.bulletScreenBgColor = bulletScreenBgColor;
    }

    public void setBulletScreenFontColor(String bulletScreenFontColor) {
        this.bulletScreenFontColor = bulletScreenFontColor;
    }

    public void setBulletScreenList(List<BarrageComment> bulletScreenList) {
        this.bulletScreenList = bulletScreenList;
    }

    /**
     * Leaves all three fields null until setters run.
     */
    public DrinkBarrageVo() {
    }
}
