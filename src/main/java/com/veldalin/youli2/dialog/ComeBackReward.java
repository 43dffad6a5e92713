/*
 * Serializable holder for a come-back reward's type, gold and second values, filled through its
 * setters and read by the reward dialog.
 */
package com.veldalin.youli2.dialog;

import java.io.Serializable;

public class ComeBackReward implements Serializable {
    private int type;
    private int gold;
    private int second;

    public int getGold() {
        return gold;
    }

    public int getSecond() {
        return second;
    }

    public int getType() {
        return type;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Output is labelled ComeBackRewardVo, not the class name; for example type 1, gold 50,
        // second 30 gives ComeBackRewardVo{type=1, gold=50, second=30}.
        return "ComeBackRewardVo{" +
                "type=" + type +
                ", gold=" + gold +
                ", second=" + second +
                '}';
    }
}
