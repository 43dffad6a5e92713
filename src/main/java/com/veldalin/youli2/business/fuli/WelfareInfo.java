/*
 * Getter-only holder. Its fields are private and it has no setters or constructor, so values reach
 * them only through reflection, as a JSON parser does. An unset list stays null.
 */
package com.veldalin.youli2.business.fuli;

import java.util.List;

public class WelfareInfo {
    private List<WelfareTask> list;
    private int needMeter;
    private int currMeter;
    private String rmb;

    public List<WelfareTask> getList() {
        return list;
    }

    public int getNeedMeter() {
        return needMeter;
    }

    public int getCurrMeter() {
        return currMeter;
    }

    public String getRmb() {
        return rmb;
    }
}
