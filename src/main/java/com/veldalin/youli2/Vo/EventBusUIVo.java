/*
 * Immutable event made of an action string and an actionType int, both fixed by the constructor
 * and read through getters.
 */
package com.veldalin.youli2.Vo;

public class EventBusUIVo {
    private String action;
    private int actionType;

    public EventBusUIVo(String action, int actionType) {
        this.action = action;
        this.actionType = actionType;
    }

    public String getAction() {
        return action;
    }

    public int getActionType() {
        return actionType;
    }
}
