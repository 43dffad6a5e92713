/*
 * Read-only config of an on/off value plus window and button texts; onoff is a String, not a
 * boolean.
 */
package com.veldalin.youli2.Vo;

public class HomeTouTiaoAdConfigVo {
    private String onoff;
    private String windowTxt;
    private String buttonTxt;

    public String getOnoff() {
        return onoff;
    }

    public String getWindowTxt() {
        return windowTxt;
    }

    public String getButtonTxt() {
        return buttonTxt;
    }
}
