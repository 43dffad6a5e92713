/*
 * Wraps a list of AdConfig entries with a long time value; the three constructors set nothing, the
 * list only, or both.
 */
package com.veldalin.youli2.Vo;

import java.util.List;

public class AdObj {

    public AdObj() {
    }
    private long time;

    private List<AdConfig> list;

    public List<AdConfig> getList() {
        return list;
    }

    public long getTime() {
        return time;
    }

    public void setList(List<AdConfig> list) {
        this.list = list;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * Leaves time at 0.
     */
    public AdObj(List<AdConfig> list) {
        this.list = list;
    }

    public AdObj(List<AdConfig> list, long time) {
        this.list = list;
        this.time = time;
    }
}
