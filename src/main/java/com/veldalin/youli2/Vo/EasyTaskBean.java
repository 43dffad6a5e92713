/*
 * Immutable task entry, filled only through the constructor; every field has a getter and none has
 * a setter.
 */
package com.veldalin.youli2.Vo;

public class EasyTaskBean {
    private int id;
    private String desc;
    private String redirectUrl;
    private int status;
    private String title;
    private String icon;
    private int rewardNum;

    /**
     * desc and redirectUrl, and likewise title and icon, are adjacent String arguments, so
     * swapping them still compiles. Arguments are stored exactly as passed, with no checks.
     */
    public EasyTaskBean(int id, String desc, String redirectUrl, int status, String title, String icon, int rewardNum) {
        this.id = id;
        this.desc = desc;
        this.redirectUrl = redirectUrl;
        this.status = status;
        this.title = title;
        this.icon = icon;
        this.rewardNum = rewardNum;
    }

    public int getId() {
        return id;
    }

    public String getDesc() {
        return desc;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public int getRewardNum() {
        return rewardNum;
    }
}
