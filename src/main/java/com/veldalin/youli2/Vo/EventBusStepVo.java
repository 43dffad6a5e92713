/*
 * Mutable event carrying one step count, 0 until setStep is called.
 */
package com.veldalin.youli2.Vo;

public class EventBusStepVo {
    private int step;

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }
}
