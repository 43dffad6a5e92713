/*
 * Progress record. taskId, complete, allSpeed and gold are read-only, while currentCount and
 * currentSecond have setters so a holder can advance them itself.
 */
package com.veldalin.youli2.Vo;

public class KKZSpeedVo {
    private int taskId;
    private boolean complete;
    private int currentCount;
    private int allSpeed;
    private int gold;
    private int currentSecond;

    public int getTaskId() {
        return taskId;
    }

    public boolean isComplete() {
        return complete;
    }

    public int getCurrentCount() {
        return currentCount;
    }

    /**
     * Changing the count leaves complete as it was; the two fields are not linked here.
     */
    public void setCurrentCount(int currentCount) {
        this.currentCount = currentCount;
    }

    public int getAllSpeed() {
        return allSpeed;
    }

    public int getGold() {
        return gold;
    }

    public int getCurrentSecond() {
        return currentSecond;
    }

    public void setCurrentSecond(int currentSecond) {
        this.currentSecond = currentSecond;
    }
}
