/*
 * Holds a day count, an initial step count and a float proportion with plain accessors. It is
 * Serializable through the fully qualified java.io.Serializable.
 */
package com.veldalin.youli2.Vo;

public class StepDecrementCoefficientVo implements java.io.Serializable {

    private int dayNum;
    private int initStep;
    /**
     * A float keeps about seven significant digits, so a value such as 0.1 is stored inexactly.
     */
    private float proportion;

    public int getDayNum() {
        return dayNum;
    }

    public int getInitStep() {
        return initStep;
    }

    public float getProportion() {
        return proportion;
    }

    public void setDayNum(int dayNum) {
        this.dayNum = dayNum;
    }

    public void setInitStep(int initStep) {
        this.initStep = initStep;
    }

    public void setProportion(float proportion) {
        this.proportion = proportion;
    }


}
