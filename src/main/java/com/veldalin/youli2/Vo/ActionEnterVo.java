/*
 * Plain data holder for an action entry: an id, a name, an image URL, a target URL and an integer
 * display mode, with getters, setters and a toString.
 */
package com.veldalin.youli2.Vo;

import com.google.gson.annotations.SerializedName;

public class ActionEnterVo {
    /**
     * Gson fills showMethod from the JSON key showType; the other fields use their own names as
     * keys.
     */
    @SerializedName("showType")
    private int showMethod;
    private String actionUrl;
    private String imgUrl;
    private String name;
    private String actionId;


    /**
     * Leaves the strings null and showMethod 0, which is also what Gson leaves for absent keys.
     */
    public ActionEnterVo() {
    }

    public String getActionId() {
        return actionId;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getName() {
        return name;
    }

    public int getShowMethod() {
        return showMethod;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setShowMethod(int showMethod) {
        this.showMethod = showMethod;
    }

    @Override
    public String toString() {
        return "ActionEnterVo{" +
                "showMethod=" + showMethod +
                ", actionUrl='" + actionUrl + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", name='" + name + '\'' +
                ", actionId='" + actionId + '\'' +
                '}';
    }

    /**
     * Sets every field at once, in the same order toString prints them.
     */
    public ActionEnterVo(int showMethod, String actionUrl, String imgUrl, String name, String actionId) {
        this.showMethod = showMethod;
        this.actionUrl = actionUrl;
        this.imgUrl = imgUrl;
        this.name = name;
        this.actionId = actionId;
    }
}
