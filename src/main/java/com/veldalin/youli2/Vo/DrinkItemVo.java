/*
 * Pairs an item id with the gold it rewards; read-only.
 */
package com.veldalin.youli2.Vo;

public class DrinkItemVo {
    private int id;
    private int rewardGold;

    public int getId() {
        return id;
    }

    public int getRewardGold() {
        return rewardGold;
    }
}
