/*
 * An on/off boolean and its message text; both read-only.
 */
package com.veldalin.youli2.Vo;

public class WalkingCodeVo {
    private boolean onoff;
    private String txtMsg;

    public boolean isOnoff() {
        return onoff;
    }

    public String getTxtMsg() {
        return txtMsg;
    }
}
