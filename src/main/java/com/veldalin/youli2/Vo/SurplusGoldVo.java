/*
 * Wraps today's remaining gold count in a Serializable holder. The no-argument constructor leaves
 * the count at 0, and the other constructor stores the given value.
 */
package com.veldalin.youli2.Vo;

import java.io.Serializable;

/**
 * 今日剩余金币数量实体类
 */
public class SurplusGoldVo implements Serializable {

    private int surplusGold;    // 今日剩余金币数量

    public SurplusGoldVo() {}

    public SurplusGoldVo(int surplusGold) {
        this.surplusGold = surplusGold;
    }

    public int getSurplusGold() {
        return surplusGold;
    }

    public void setSurplusGold(int surplusGold) {
        this.surplusGold = surplusGold;
    }
}
