/*
 * Maps one sign-in box record from JSON using Gson @SerializedName keys, with a getter and setter
 * for each field. Only showTipView has no annotation.
 */
package com.veldalin.youli2.Vo;

import com.google.gson.annotations.SerializedName;

public class SignInBoxtemVo {

    @SerializedName("id")
    private int id;
    /**
     * The JSON key backgroundImgUrl fills imageUrl, so the Java name and the wire name differ. If
     * the key string stops matching the payload, Gson leaves imageUrl null without an error.
     */
    @SerializedName("backgroundImgUrl")
    private String imageUrl;
    @SerializedName("name")
    private String name;
    @SerializedName("openCondition")
    private int openCondition;
    @SerializedName("openStatus")
    private int openStatus;
    @SerializedName("rewardMaxGold")
    private int rewardMaxGold;
    private boolean showTipView;

    public int getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getName() {
        return name;
    }

    public int getOpenCondition() {
        return openCondition;
    }

    public int getOpenStatus() {
        return openStatus;
    }

    public int getRewardMaxGold() {
        return rewardMaxGold;
    }

    public boolean isShowTipView() {
        return showTipView;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * The parameter is named imgUrl, but it sets imageUrl, the field read from the
     * backgroundImgUrl key.
     */
    public void setImageUrl(String imgUrl) {
        this.imageUrl = imgUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOpenCondition(int openCondition) {
        this.openCondition = openCondition;
    }

    public void setOpenStatus(int openStatus) {
        this.openStatus = openStatus;
    }

    public void setRewardMaxGold(int rewardMaxGold) {
        this.rewardMaxGold = rewardMaxGold;
    }

    public void setShowTipView(boolean showTipView) {
        this.showTipView = showTipView;
    }



}
