/*
 * Serializable poster data with public fields for invitation code, head image, nickname and
 * arCode.
 */
package com.veldalin.youli2.invite.model;

import java.io.Serializable;

public class InvitePoster implements Serializable {
    public String invitationCode;
    public String headImg;
    public String nickName;
    public String arCode;
}
