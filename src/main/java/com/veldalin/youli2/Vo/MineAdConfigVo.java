/*
 * Holds five strings (an image URL, an action URL, an action id, an entry name and a source) that
 * are read only through getters. Nothing in the class assigns them, so each stays null unless set
 * from outside it.
 */
package com.veldalin.youli2.Vo;

public class MineAdConfigVo {
    private String imgUrl;
    private String actionUrl;
    private String actionId;
    private String adEnterName;
    private String source;

    public String getImgUrl() {
        return imgUrl;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public String getActionId() {
        return actionId;
    }

    public String getAdEnterName() {
        return adEnterName;
    }

    public String getSource() {
        return source;
    }
}
