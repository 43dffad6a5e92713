/*
 * Holds the gift configuration returned by the gift list request: an on/off value, the
 * registration time that starts the countdown, and one status item per slot.
 */
package com.veldalin.youli2.gift;

import java.io.Serializable;
import java.util.List;

public class LuxuryGiftInfo implements Serializable {
    private String onOff;
    private long registerTime;
    /**
     * Read by position; the controller requires exactly three items.
     */
    private List<LuxuryGiftItem> statusList;

    public String getOnOff() {
        return onOff;
    }

    public long getRegisterTime() {
        return registerTime;
    }

    public List<LuxuryGiftItem> getStatusList() {
        return statusList;
    }

    public void setOnOff(String onOff) {
        this.onOff = onOff;
    }

    public void setRegisterTime(long registerTime) {
        this.registerTime = registerTime;
    }

    public void setStatusList(List<LuxuryGiftItem> statusList) {
        this.statusList = statusList;
    }
}
