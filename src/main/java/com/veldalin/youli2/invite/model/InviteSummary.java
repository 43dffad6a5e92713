/*
 * Serializable summary of a user's invitations with public fields: friend count, a
 * show-invite-code flag held as an int, string income figures, head image URLs, the master
 * worker's details and a nested InvitePoster.
 */
package com.veldalin.youli2.invite.model;

import java.io.Serializable;
import java.util.List;

/**
 * 邀请汇总
 */
public class InviteSummary implements Serializable {
    public int friendsCount;
    public int ifShowInviteCode;
    public String inviteRmb;
    public String inviteRmbTotal;
    public String todayIncome;
    public String apprenticeContribution;
    public String grandsonContribution;
    public String expectedAnnualIncome;
    public List<String> headImgList;
    public String masterWorkerName;
    public int masterWorkerUserId;
    public String masterWorkerHeadImg;
    public String masterWorkerRmb;
    public String masterWorkerInvitationCode;
    public InvitePoster showInvitePage;
}
