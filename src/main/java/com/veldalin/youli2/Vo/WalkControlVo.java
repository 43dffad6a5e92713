/*
 * Bundles the gold earned from walking with the step unit and the current step count. The
 * three-argument constructor fills all fields at once. The no-argument one leaves them at 0 for
 * the setters to fill.
 */
package com.veldalin.youli2.Vo;

/**
 * 步行记步实体类
 */
public class WalkControlVo {

    private int gold; // 步行获取的金币

    // 步数转换成金币的单位数
    private int exchangeStepNum;

    // 当前步数
    private int exchangeStepNumCurrent;

    /**
     * The argument order is gold, unit, then current steps, and swapping the two step ints still
     * compiles.
     */
    public WalkControlVo(int gold, int exchangeStepNum, int exchangeStepNumCurrent) {
        this.gold = gold;
        this.exchangeStepNum = exchangeStepNum;
        this.exchangeStepNumCurrent = exchangeStepNumCurrent;
    }

    public int getExchangeStepNum() {
        return exchangeStepNum;
    }

    public int getExchangeStepNumCurrent() {
        return exchangeStepNumCurrent;
    }

    public int getGold() {
        return gold;
    }

    public void setExchangeStepNum(int exchangeStepNum) {
        this.exchangeStepNum = exchangeStepNum;
    }

    public void setExchangeStepNumCurrent(int exchangeStepNumCurrent) {
        this.exchangeStepNumCurrent = exchangeStepNumCurrent;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public WalkControlVo() {
    }
}
