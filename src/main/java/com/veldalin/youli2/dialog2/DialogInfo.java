/*
 * Getter-only holder of a switch string, window text, gold count and two button labels; with
 * private fields and no setters, values arrive only through reflection.
 */
package com.veldalin.youli2.dialog2;

public class DialogInfo {
    private String onoff;
    private String windowTxt;
    private int gold;
    private String btn1Txt;
    private String btn2Txt;

    public String getOnoff() {
        return onoff;
    }

    public String getWindowTxt() {
        return windowTxt;
    }

    public int getGold() {
        return gold;
    }

    public String getBtn1Txt() {
        return btn1Txt;
    }

    public String getBtn2Txt() {
        return btn2Txt;
    }
}
