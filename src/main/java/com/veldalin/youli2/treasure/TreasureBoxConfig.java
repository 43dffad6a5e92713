/*
 * Holds the server's treasure-box response: an on/off switch, which the manager shows only when
 * equal to "on", and the box items it requires exactly four of.
 */
package com.veldalin.youli2.treasure;

import java.io.Serializable;
import java.util.List;

public class TreasureBoxConfig implements Serializable {

    private List<TreasureBoxItem> list;
    // 是否开启宝箱
    private String onOff;

    public List<TreasureBoxItem> getList() {
        return list;
    }

    public String getOnOff() {
        return onOff;
    }

    public void setList(List<TreasureBoxItem> list) {
        this.list = list;
    }

    public void setOnOff(String onOff) {
        this.onOff = onOff;
    }
}
