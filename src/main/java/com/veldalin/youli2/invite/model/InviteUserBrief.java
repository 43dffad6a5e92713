/*
 * Serializable pair of a user's head image URL and nickname, both null until set through the
 * setters.
 */
package com.veldalin.youli2.invite.model;

import java.io.Serializable;

public class InviteUserBrief implements Serializable {

    private String headUrl;
    private String nickName;

    public String getHeadUrl() {
        return headUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
