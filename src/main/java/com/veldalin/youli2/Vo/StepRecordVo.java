/*
 * Carries a user's step-exchange snapshot as a plain Serializable holder: step totals, the
 * exchange cap and progress, the gold balance, the steps needed per gold and a nested
 * decrement-coefficient object. It has no logic, and each getter returns what the matching setter
 * last stored. The implicit no-argument constructor leaves every int at 0 and both reference
 * fields null, so a reader can't tell a zero count from one never set. Java serialization writes
 * the nested StepDecrementCoefficientVo along with it, which needs that type to be serializable
 * whenever the field is non-null.
 */
package com.veldalin.youli2.Vo;

import java.io.Serializable;

/**
 * 步数兑换记录VO
 */
public class StepRecordVo implements Serializable {

    // 累计天数
    private int dayNum;
    // 最大兑换步数
    private int exchangeMaxStep;
    // 已兑换步数
    private int exchangeStepNum;
    // 账户当前金币数
    private int goldCount;
    // 账户当前初始步数
    private int initStep;
    // 步数兑换状态
    private int status;
    /**
     * Unlike the int counts around it, this is stored as a String and is never parsed or checked
     * here.
     */
    private String step1000;
    // 步数递减系数
    private StepDecrementCoefficientVo stepDecrementCoefficient;
    // 累计多少步
    private int stepNumCount;
    // 当日步数
    private int stepNumDay;
    // 兑换一金币所需的步数
    private int stepOfOneGold;

    public int getDayNum() {
        return dayNum;
    }

    public int getExchangeMaxStep() {
        return exchangeMaxStep;
    }

    public int getExchangeStepNum() {
        return exchangeStepNum;
    }

    public int getGoldCount() {
        return goldCount;
    }

    public int getInitStep() {
        return initStep;
    }

    public int getStatus() {
        return status;
    }

    public String getStep1000() {
        return step1000;
    }

    /**
     * Null unless setStepDecrementCoefficient was called, so callers must check it before reading
     * its fields.
     */
    public StepDecrementCoefficientVo getStepDecrementCoefficient() {
        return stepDecrementCoefficient;
    }

    public int getStepNumCount() {
        return stepNumCount;
    }

    public int getStepNumDay() {
        return stepNumDay;
    }

    public int getStepOfOneGold() {
        return stepOfOneGold;
    }

    public void setDayNum(int dayNum) {
        this.dayNum = dayNum;
    }

    public void setExchangeMaxStep(int exchangeMaxStep) {
        this.exchangeMaxStep = exchangeMaxStep;
    }

    public void setExchangeStepNum(int exchangeStepNum) {
        this.exchangeStepNum = exchangeStepNum;
    }

    public void setGoldCount(int goldCount) {
        this.goldCount = goldCount;
    }

    public void setInitStep(int initStep) {
        this.initStep = initStep;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStep1000(String step1000) {
        this.step1000 = step1000;
    }

    public void setStepDecrementCoefficient(StepDecrementCoefficientVo stepDecrementCoefficient) {
        this.stepDecrementCoefficient = stepDecrementCoefficient;
    }

    public void setStepNumCount(int stepNumCount) {
        this.stepNumCount = stepNumCount;
    }

    public void setStepNumDay(int stepNumDay) {
        this.stepNumDay = stepNumDay;
    }

    public void setStepOfOneGold(int stepOfOneGold) {
        this.stepOfOneGold = stepOfOneGold;
    }
}
