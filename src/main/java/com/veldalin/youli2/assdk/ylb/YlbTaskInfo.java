/*
 * Carries the reward task configuration that the tip view fetches from the server: banner texts,
 * the reward amount as text, the number of remaining uses, and whether a tap on the reward area
 * also starts the install. It is Serializable with plain getters and setters, and values,
 * including nulls, are stored as given.
 */
package com.veldalin.youli2.assdk.ylb;

import java.io.Serializable;

public class YlbTaskInfo implements Serializable {
    private String title;
    private String des;
    private int allLimit;
    private String gold;
    /**
     * The view hides itself only when this is exactly 0; any other value, negative ones included,
     * still shows the task.
     */
    private int surplusTimes;
    private String tag;
    /**
     * When true, a tap on the reward area in install mode also starts the installer; a tap on the
     * banner installs whatever this holds.
     */
    private boolean closeToInstall;
    /**
     * btnTxt1 labels the button in install mode and btnTxt2 labels it in open mode.
     */
    private String btnTxt1;
    private String btnTxt2;

    public int getAllLimit() {
        return allLimit;
    }

    public String getBtnTxt1() {
        return btnTxt1;
    }

    public String getBtnTxt2() {
        return btnTxt2;
    }

    public String getDes() {
        return des;
    }

    public String getGold() {
        return gold;
    }

    public int getSurplusTimes() {
        return surplusTimes;
    }

    public String getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }

    public boolean isCloseToInstall() {
        return closeToInstall;
    }

    public void setAllLimit(int allLimit) {
        this.allLimit = allLimit;
    }

    public void setBtnTxt1(String btnTxt1) {
        this.btnTxt1 = btnTxt1;
    }

    public void setBtnTxt2(String btnTxt2) {
        this.btnTxt2 = btnTxt2;
    }

    public void setCloseToInstall(boolean closeToInstall) {
        this.closeToInstall = closeToInstall;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public void setSurplusTimes(int surplusTimes) {
        this.surplusTimes = surplusTimes;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
