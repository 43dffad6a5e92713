/*
 * Event carrying one mark, fixed at construction.
 */
package com.veldalin.youli2.Vo;

public class EventBusHomeVo {
    private int mark;

    public EventBusHomeVo(int mark) {
        this.mark = mark;
    }

    public int getMark() {
        return mark;
    }
}
