/*
 * Holds a task reward as a gold amount, a title and a yuan value kept as a double, and toString
 * prints all three for logging.
 */
package com.veldalin.youli2.Vo;

import java.io.Serializable;

/**
 * 任务奖励数据
 */
public class TaskRewardVo implements Serializable {

    private int gold;
    private String title;
    /**
     * A double, so amounts such as 0.1 are binary approximations and should be formatted before
     * display.
     */
    private double rmb;

    public int getGold() {
        return gold;
    }

    public double getRmb() {
        return rmb;
    }

    public String getTitle() {
        return title;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public void setRmb(double rmb) {
        this.rmb = rmb;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "TaskRewardVo{" +
                "gold=" + gold +
                ", title='" + title + '\'' +
                ", rmb=" + rmb +
                '}';
    }
}
