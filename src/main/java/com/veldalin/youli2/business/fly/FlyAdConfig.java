/*
 * Holds the floating ad settings that FlyAdModelView fetches from the server and reads to decide
 * whether it shows, which image it loads, whether a countdown runs and whether the daily limit has
 * been reached. It only stores values and does no checks; fields the server leaves out keep their
 * Java defaults of 0 or null.
 */
package com.veldalin.youli2.business.fly;

import java.io.Serializable;
import java.util.List;

/**
 * FlyAdConfig
 */
public class FlyAdConfig implements Serializable {

    /**
     * Countdown length passed to FlyAdModelView.startCountDown after each config load, used only
     * when it is above zero and goNum is below numUpper.
     */
    private int countDown;
    /**
     * Compared with numUpper by equality: when the two match, a tap shows the daily-limit dialog
     * instead of playing an ad.
     */
    private int goNum;
    private int gold;
    /**
     * Shown with suspendedTextGold in a custom toast 4 seconds after the video ad view appears.
     */
    private String suspendedText;
    private String suspendedTextGold;
    private String imgUrl;
    private String noDownLoadDialogDesc;
    private String noDownLoadDialogBtnTxt;
    private int numUpper;
    private int timeInterval;

    public int getCountDown() {
        return countDown;
    }

    public int getGoNum() {
        return goNum;
    }

    public int getGold() {
        return gold;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getNoDownLoadDialogBtnTxt() {
        return noDownLoadDialogBtnTxt;
    }

    public String getNoDownLoadDialogDesc() {
        return noDownLoadDialogDesc;
    }

    public int getNumUpper() {
        return numUpper;
    }

    public String getSuspendedText() {
        return suspendedText;
    }

    public String getSuspendedTextGold() {
        return suspendedTextGold;
    }

    public int getTimeInterval() {
        return timeInterval;
    }

    public List<Integer> getVisibleList() {
        return visibleList;
    }

    /**
     * Page numbers where the ad may appear; FlyAdModelView hides itself when this is null or lacks
     * its current page.
     */
    private List<Integer> visibleList;

    public void setCountDown(int countDown) {
        this.countDown = countDown;
    }

    public void setGoNum(int goNum) {
        this.goNum = goNum;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setNoDownLoadDialogBtnTxt(String noDownLoadDialogBtnTxt) {
        this.noDownLoadDialogBtnTxt = noDownLoadDialogBtnTxt;
    }

    public void setNoDownLoadDialogDesc(String noDownLoadDialogDesc) {
        this.noDownLoadDialogDesc = noDownLoadDialogDesc;
    }

    public void setNumUpper(int numUpper) {
        this.numUpper = numUpper;
    }

    public void setSuspendedText(String suspendedText) {
        this.suspendedText = suspendedText;
    }

    public void setSuspendedTextGold(String suspendedTextGold) {
        this.suspendedTextGold = suspendedTextGold;
    }

    public void setTimeInterval(int timeInterval) {
        this.timeInterval = timeInterval;
    }

    public void setVisibleList(List<Integer> visibleList) {
        this.visibleList = visibleList;
    }
}
