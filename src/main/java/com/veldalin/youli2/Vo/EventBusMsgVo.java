/*
 * Immutable event pairing a target string with a message type, both fixed by the constructor.
 */
package com.veldalin.youli2.Vo;

public class EventBusMsgVo {
    private String target;
    private int msgType;

    public EventBusMsgVo(String target, int msgType) {
        this.target = target;
        this.msgType = msgType;
    }

    public String getTarget() {
        return target;
    }

    public int getMsgType() {
        return msgType;
    }
}
