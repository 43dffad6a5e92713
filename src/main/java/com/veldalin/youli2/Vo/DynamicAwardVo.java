/*
 * Read-only record of one award: user name, action name, gold amount, a jump mark and an action
 * id. Nothing here sets them.
 */
package com.veldalin.youli2.Vo;

public class DynamicAwardVo {
    private String userName;
    private String actionName;
    private int goldNum;
    private String jumpMark;
    private String actionId;

    public String getUserName() {
        return userName;
    }

    public String getActionName() {
        return actionName;
    }

    public int getGoldNum() {
        return goldNum;
    }

    public String getJumpMark() {
        return jumpMark;
    }

    public String getActionId() {
        return actionId;
    }
}
