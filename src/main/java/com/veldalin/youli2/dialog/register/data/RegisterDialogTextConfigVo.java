/*
 * Serializable value object holding the content for one register dialog: main title, subtitle,
 * button text, a jump type string and an amount stored as a double. Every field has a getter and a
 * setter, and toString lists all five for logging.
 */
package com.veldalin.youli2.dialog.register.data;

import java.io.Serializable;

public class RegisterDialogTextConfigVo implements Serializable {

    private String mainTitle;
    private String subTitle;
    private String buttonTxt;
    /**
     * Free-form string; nothing in this class checks or limits its value.
     */
    private String jumpType;
    /**
     * Defaults to 0.0. In toString it prints in Java's double form, so 2 shows as "rmb=2.0" and
     * 1.5 as "rmb=1.5".
     */
    private double rmb;

    public RegisterDialogTextConfigVo() {
    }

    public String getButtonTxt() {
        return buttonTxt;
    }

    public String getJumpType() {
        return jumpType;
    }

    public String getMainTitle() {
        return mainTitle;
    }

    public double getRmb() {
        return rmb;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setButtonTxt(String buttonTxt) {
        this.buttonTxt = buttonTxt;
    }

    public void setJumpType(String jumpType) {
        this.jumpType = jumpType;
    }

    public void setMainTitle(String mainTitle) {
        this.mainTitle = mainTitle;
    }

    public void setRmb(double rmb) {
        this.rmb = rmb;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    @Override
    public String toString() {
        return "RegisterDialogTextConfigVo{" +
                "mainTitle='" + mainTitle + '\'' +
                ", subTitle='" + subTitle + '\'' +
                ", buttonTxt='" + buttonTxt + '\'' +
                ", jumpType='" + jumpType + '\'' +
                ", rmb=" + rmb +
                '}';
    }

    public RegisterDialogTextConfigVo(String mainTitle, String subTitle, String buttonTxt, String jumpType, double rmb) {
        this.mainTitle = mainTitle;
        this.subTitle = subTitle;
        this.buttonTxt = buttonTxt;
        this.jumpType = jumpType;
        this.rmb = rmb;
    }
}
