/*
 * Carries the fields of one task record as a mutable bean: twelve private fields, a getter and
 * setter for each, three constructors, and a toString that prints every field. It implements
 * Serializable, so a whole instance can go through Java serialization.
 */
package com.veldalin.youli2.Vo;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding, removing
 * or retyping a field makes bytes written before the change fail to deserialize with
 * InvalidClassException.
 */
public class MyPlayTaskVo implements Serializable {
    private String adname, appsize, img, eggsmsg, intro, clicklink, startTime, endTime, packageName;
    /**
     * id and source are primitives, so an instance built without them holds 0 rather than null.
     * Every String field defaults to null.
     */
    private int id;
    /**
     * status is a String here, unlike the int status fields in RedPacketVo and StepRankItemVo.
     */
    private String status;
    private int source;

    /**
     * Fills only id, img and clicklink, and the other nine fields stay null or 0 until set. For
     * example, new MyPlayTaskVo(5, "a.png", "link") has source 0 and status null.
     */
    public MyPlayTaskVo(int id, String img, String clicklink) {
        this.id = id;
        this.img = img;
        this.clicklink = clicklink;
    }

    public String getAdname() {
        return adname;
    }

    public String getAppsize() {
        return appsize;
    }

    public String getClicklink() {
        return clicklink;
    }

    public String getEggsmsg() {
        return eggsmsg;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getIntro() {
        return intro;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getSource() {
        return source;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getStatus() {
        return status;
    }

    public void setAdname(String adname) {
        this.adname = adname;
    }

    public void setAppsize(String appsize) {
        this.appsize = appsize;
    }

    public void setClicklink(String clicklink) {
        this.clicklink = clicklink;
    }

    public void setEggsmsg(String eggsmsg) {
        this.eggsmsg = eggsmsg;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        // String concatenation turns a null field into the text null, so an unset field prints as
        // adname='null' instead of throwing.
        return "MyPlayTaskVo{" +
                "adname='" + adname + '\'' +
                ", appsize='" + appsize + '\'' +
                ", img='" + img + '\'' +
                ", eggsmsg='" + eggsmsg + '\'' +
                ", intro='" + intro + '\'' +
                ", clicklink='" + clicklink + '\'' +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", packageName='" + packageName + '\'' +
                ", id=" + id +
                ", status='" + status + '\'' +
                ", source=" + source +
                '}';
    }

    /**
     * Parameters run adname through packageName, then id, status and source, following the
     * toString order rather than the getter order. Swapping two String arguments raises no type
     * error.
     */
    public MyPlayTaskVo(String adname, String appsize, String img, String eggsmsg, String intro, String clicklink, String startTime, String endTime, String packageName, int id, String status, int source) {
        this.adname = adname;
        this.appsize = appsize;
        this.img = img;
        this.eggsmsg = eggsmsg;
        this.intro = intro;
        this.clicklink = clicklink;
        this.startTime = startTime;
        this.endTime = endTime;
        this.packageName = packageName;
        this.id = id;
        this.status = status;
        this.source = source;
    }

    /**
     * Declared explicitly because the other constructors remove Java's implicit no-argument one.
     * It is the way to build an empty instance and fill it through setters.
     */
    public MyPlayTaskVo() {
    }
}
