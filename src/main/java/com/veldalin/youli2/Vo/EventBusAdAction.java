/*
 * Event carrying an actionType int that nothing here sets.
 */
package com.veldalin.youli2.Vo;

public class EventBusAdAction {
    private int actionType;

    public int getActionType() {
        return actionType;
    }
}
