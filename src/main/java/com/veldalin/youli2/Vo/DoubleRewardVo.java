/*
 * Carries a reward result with an integer amount and an integer type, and is Java Serializable.
 */
package com.veldalin.youli2.Vo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DoubleRewardVo implements Serializable {

    /**
     * Gson maps JSON award to gold and JSON type to rewardType; absent keys leave 0.
     */
    @SerializedName("award")
    private int gold;
    @SerializedName("type")
    private int rewardType;

    public int getGold() {
        return gold;
    }

    public int getRewardType() {
        return rewardType;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public void setRewardType(int rewardType) {
        this.rewardType = rewardType;
    }

    @Override
    public String toString() {
        return "DoubleRewardVo{" +
                "gold=" + gold +
                ", rewardType=" + rewardType +
                '}';
    }
}
