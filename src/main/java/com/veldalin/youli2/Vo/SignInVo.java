/*
 * Holds a sign-in result made of award, type, typeMsg, couponType and a gold count, with accessors
 * and a toString. It is Serializable with a JVM-derived serialVersionUID.
 */
package com.veldalin.youli2.Vo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SignInVo implements Serializable {

    private int award;
    private int type;
    private String typeMsg;
    private int couponType;
    /**
     * Gson fills searchAllGold from the JSON key searchGold, while the accessors keep the field
     * name: getSearchAllGold and setSearchAllGold.
     */
    @SerializedName("searchGold")
    private int searchAllGold;

    public int getAward() {
        return award;
    }

    public int getCouponType() {
        return couponType;
    }

    public int getSearchAllGold() {
        return searchAllGold;
    }

    public int getType() {
        return type;
    }

    public String getTypeMsg() {
        return typeMsg;
    }

    public void setAward(int award) {
        this.award = award;
    }

    public void setCouponType(int couponType) {
        this.couponType = couponType;
    }

    public void setSearchAllGold(int searchAllGold) {
        this.searchAllGold = searchAllGold;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTypeMsg(String typeMsg) {
        this.typeMsg = typeMsg;
    }

    @Override
    public String toString() {
        // Prints the gold count under its field name searchAllGold, not the searchGold wire key,
        // so log output and JSON use different labels.
        return "SignInVo{" +
                "award=" + award +
                ", type=" + type +
                ", typeMsg='" + typeMsg + '\'' +
                ", couponType=" + couponType +
                ", searchAllGold=" + searchAllGold +
                '}';
    }
}
