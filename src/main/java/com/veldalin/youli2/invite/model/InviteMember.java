/*
 * Serializable member entry with public fields for creation time, message, nickname, tree age and
 * user id.
 */
package com.veldalin.youli2.invite.model;

import java.io.Serializable;

/**
 * 成员
 */
public class InviteMember implements Serializable {
    public String createTime;
    public String msg;
    public String nickname;
    public int treeAge;
    public int userId;
}
