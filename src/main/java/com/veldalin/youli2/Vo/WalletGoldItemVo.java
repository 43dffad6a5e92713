/*
 * Holds one row of the gold and yuan detail list as Gson binds it. The JSON key creatdate fills
 * createdate. layoutType has no annotation, so it binds by field name and defaults to 0 when
 * absent.
 */
package com.veldalin.youli2.Vo;

import com.google.gson.annotations.SerializedName;

/**
 * 金币和人民币 -- 明细
 */
public class WalletGoldItemVo {

    // 原因
    private String cause;
    // 明细创建时间
    @SerializedName("creatdate")
    private Long createdate;
    // 金币
    @SerializedName("gold")
    private int gold;
    // item布局类型
    private int layoutType;
    // 名称
    @SerializedName("name")
    private String name;
    // 人民币
    @SerializedName("rmb")
    private double rmb;
    // 类型
    @SerializedName("type")
    private int type;

    public String getCause() {
        return cause;
    }

    /**
     * Returns a boxed Long that stays null when creatdate is missing, and unboxing it without a
     * check throws NullPointerException.
     */
    public Long getCreatedate() {
        return createdate;
    }

    public int getGold() {
        return gold;
    }

    public int getLayoutType() {
        return layoutType;
    }

    public String getName() {
        return name;
    }

    /**
     * A double, so yuan amounts are approximations and should be formatted before display.
     */
    public double getRmb() {
        return rmb;
    }

    public int getType() {
        return type;
    }

    public void setCause(String cause) {
        this.cause = cause;
    }

    public void setCreatedate(Long createdate) {
        this.createdate = createdate;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRmb(double rmb) {
        this.rmb = rmb;
    }

    public void setType(int type) {
        this.type = type;
    }
}
