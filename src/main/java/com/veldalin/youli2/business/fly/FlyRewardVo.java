/*
 * Holds the result of the reward claim request; FlyAdModelView hands it to its host callback only
 * when reward is above zero.
 */
package com.veldalin.youli2.business.fly;

import java.io.Serializable;

/**
 * FlyRewardVo
 */
public class FlyRewardVo implements Serializable {
    private int reward;
    private int waitTime;

    public int getReward() {
        return reward;
    }

    public int getWaitTime() {
        return waitTime;
    }

    public void setReward(int reward) {
        this.reward = reward;
    }

    public void setWaitTime(int waitTime) {
        this.waitTime = waitTime;
    }

    @Override
    public String toString() {
        return "FlyRewardVo{" +
                "reward=" + reward +
                ", waitTime=" + waitTime +
                '}';
    }
}
