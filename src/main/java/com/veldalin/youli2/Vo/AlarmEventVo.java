/*
 * Carries one action string; nothing here sets it.
 */
package com.veldalin.youli2.Vo;

public class AlarmEventVo {
    private String action;

    public String getAction() {
        return action;
    }
}
