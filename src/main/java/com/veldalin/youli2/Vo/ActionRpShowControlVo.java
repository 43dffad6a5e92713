/*
 * Plain data holder describing a dialog: a target URL, an action id, an integer dialog type, two
 * text lines, a head image URL and the id of the user being helped. It has only getters, setters,
 * toString and two constructors, with no checks on any value.
 */
package com.veldalin.youli2.Vo;

public class ActionRpShowControlVo {
    private String actionUrl;
    private String actionId;
    /**
     * Stays 0 when not set; nothing here limits its range.
     */
    private int dialogType;
    private String desc1;
    private String desc2;
    private String headUrl;
    /**
     * Kept as a String, so the id passes through without numeric parsing.
     */
    private String beHelpUserId;


    /**
     * Leaves every string null and dialogType 0 until setters run.
     */
    public ActionRpShowControlVo() {
    }

    public String getActionId() {
        return actionId;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public String getBeHelpUserId() {
        return beHelpUserId;
    }

    public String getDesc1() {
        return desc1;
    }

    public String getDesc2() {
        return desc2;
    }

    public int getDialogType() {
        return dialogType;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public void setBeHelpUserId(String beHelpUserId) {
        this.beHelpUserId = beHelpUserId;
    }

    public void setDesc1(String desc1) {
        this.desc1 = desc1;
    }

    public void setDesc2(String desc2) {
        this.desc2 = desc2;
    }

    public void setDialogType(int dialogType) {
        this.dialogType = dialogType;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    @Override
    public String toString() {
        return "ActionRpShowControlVo{" +
                "actionUrl='" + actionUrl + '\'' +
                ", actionId='" + actionId + '\'' +
                ", dialogType=" + dialogType +
                ", desc1='" + desc1 + '\'' +
                ", desc2='" + desc2 + '\'' +
                ", headUrl='" + headUrl + '\'' +
                ", beHelpUserId='" + beHelpUserId + '\'' +
                '}';
    }

    /**
     * Parameters follow declaration order, with actionUrl first and actionId second; both are
     * Strings, so the compiler cannot catch them being passed in the wrong order.
     */
    public ActionRpShowControlVo(String actionUrl, String actionId, int dialogType, String desc1, String desc2, String headUrl, String beHelpUserId) {
        this.actionUrl = actionUrl;
        this.actionId = actionId;
        this.dialogType = dialogType;
        this.desc1 = desc1;
        this.desc2 = desc2;
        this.headUrl = headUrl;
        this.beHelpUserId = beHelpUserId;
    }
}
