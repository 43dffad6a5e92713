/*
 * Maps one sign-in day entry from JSON: background image URL and type, id, name and rewardGold,
 * each tied to its key by @SerializedName. All five fields have plain getters and setters with no
 * validation.
 */
package com.veldalin.youli2.Vo;

import com.google.gson.annotations.SerializedName;

public class SignInNewItemVo {

    @SerializedName("backgroundImgUrl")
    private String backgroundImgUrl;
    /**
     * An int with no declared range; any value from the JSON is kept as is.
     */
    @SerializedName("backgroundType")
    private int backgroundType;
    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    /**
     * rewardGold is an int and reads as 0 when its key is missing.
     */
    @SerializedName("rewardGold")
    private int rewardGold;

    public String getBackgroundImgUrl() {
        return backgroundImgUrl;
    }

    public int getBackgroundType() {
        return backgroundType;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getRewardGold() {
        return rewardGold;
    }

    public void setBackgroundImgUrl(String backgroundImgUrl) {
        this.backgroundImgUrl = backgroundImgUrl;
    }

    public void setBackgroundType(int backgroundType) {
        this.backgroundType = backgroundType;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRewardGold(int rewardGold) {
        this.rewardGold = rewardGold;
    }

}
