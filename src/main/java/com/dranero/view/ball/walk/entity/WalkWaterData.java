/*
 * Holds the ball list and the countdown seconds. WalkWaterView starts a timer only when second is
 * above 0, and reads the list by position.
 */
package com.dranero.view.ball.walk.entity;

import java.util.List;

/**
 * The balls of the home page and the seconds left before the gold ball can be taken (0: now).
 */
public class WalkWaterData {
    private int second;
    private List<WalkWaterEntity> list;

    public int getSecond() {
        return second;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    public List<WalkWaterEntity> getList() {
        return list;
    }
}
