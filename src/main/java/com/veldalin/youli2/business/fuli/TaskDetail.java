/*
 * Holds one set of per-task requirements from a WelfareTask's detail list: a stay time, a required
 * ad click count, and a slide count given as a start and end value. MeterTaskListActivity only
 * checks that the list is non-empty before opening a web task; the values travel with the task to
 * TimerTaskNewWebActivity.
 */
package com.veldalin.youli2.business.fuli;

import java.io.Serializable;

/**
 * Serializable because WelfareTask keeps a List<TaskDetail>, and default Java serialization of a
 * task needs every element to be serializable.
 */
public class TaskDetail implements Serializable {
    /**
     * 停留时间
     */
    public int stopTime;
    /**
     * 需要点击的次数
     */
    public int clickAdTimes;
    /**
     * The start and end of the slide count are set and read separately; nothing here checks that
     * start is at most end.
     */
    public int slideTimesStart;
    public int slideTimesEnd;

    public int getClickAdTimes() {
        return clickAdTimes;
    }

    public int getSlideTimesEnd() {
        return slideTimesEnd;
    }

    public int getSlideTimesStart() {
        return slideTimesStart;
    }

    public int getStopTime() {
        return stopTime;
    }

    public void setClickAdTimes(int clickAdTimes) {
        this.clickAdTimes = clickAdTimes;
    }

    public void setSlideTimesEnd(int slideTimesEnd) {
        this.slideTimesEnd = slideTimesEnd;
    }

    public void setSlideTimesStart(int slideTimesStart) {
        this.slideTimesStart = slideTimesStart;
    }

    public void setStopTime(int stopTime) {
        this.stopTime = stopTime;
    }

    public TaskDetail() {
    }

    public TaskDetail(int stopTime, int clickAdTimes, int slideTimesStart, int slideTimesEnd) {
        this.stopTime = stopTime;
        this.clickAdTimes = clickAdTimes;
        this.slideTimesStart = slideTimesStart;
        this.slideTimesEnd = slideTimesEnd;
    }
}
