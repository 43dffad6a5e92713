/*
 * Event carrying an actionType; it stays 0 unless set from outside.
 */
package com.veldalin.youli2.Vo;

public class EventBusLogoutVo {
    private int actionType;

    public int getActionType() {
        return actionType;
    }
}
