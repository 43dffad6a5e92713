/*
 * Holds the user's profile, login token, sign-in and invitation state as public fields that
 * callers read and write directly, with no accessors or checks. Jackson binds each JSON key to the
 * field it names: the @JsonProperty name where one is given, such as user_id to userId or idcard
 * to idCard, and the field name otherwise. Two fields start from non-zero defaults, ifFirstTime at
 * -1 and activeStatus at 1. A payload that omits them therefore leaves those values in place
 * rather than 0.
 */
package com.veldalin.youli2.Vo;

import com.fasterxml.jackson.annotation.JsonProperty;

public class UserVo {

    /**
     * 用户id
     */
    @JsonProperty("user_id")
    public int userId;
    /**
     * 手机号
     */
    public String mobile;
    /**
     * 昵称
     */
    @JsonProperty("nickname")
    public String nickName;
    /**
     * 头像图片地址
     */
    public String headurl;
    /**
     * 是否首次进入
     */
    @JsonProperty("if_first_time")
    public int ifFirstTime = -1;
    /**
     * 微信绑定标识
     */
    @JsonProperty("weixinId")
    public int weixinId;
    /**
     * 登录令牌
     */
    public String token;

    /**
     * Has a leading underscore and no annotation, so under Jackson's default naming it binds to
     * the key _id as written.
     */
    public long _id;

    // 登录时间
    public long loginTme;

    // 用户真实姓名
    public String username;

    // 用户身份证号
    @JsonProperty("idcard")
    public String idCard;

    // 账号
    public String account;

    // 用户默认头像
    public String defaultImage;

    // 邀请有礼图片地址
    public String invitationIncentiveImage;

    // 新用户福利图片地址
    public String newUserIncentiveImage;
    // 是否已签到
    @JsonProperty("if_sign_in")
    public int signIn;

    // 邀请码
    public String invitationCode;

    /**
     * An Integer rather than an int, so it stays null when the key is absent, and unboxing it
     * without a check throws NullPointerException.
     */
    public Integer pid;

    // 用户激活状态
    public int activeStatus = 1;
    // 用户状态
    public int status;

    // 游客状态
    public int ifTourists;

    // 签到奖励
    @JsonProperty("award")
    public String signInReward;

    // 邀请奖励
    @JsonProperty("inviteAward")
    public String invitationReward;

    // 邀请奖励类型
    @JsonProperty("inviteAwardType")
    public int invitationRewardType;

    // 签到奖励类型
    @JsonProperty("awardType")
    public int signInRewardType;

    /**
     * A plain int with no annotation, so it binds by its field name and stays 0 when the payload
     * omits it.
     */
    public int sex;

    // 生日时间戳
    public long birthday;

    // 是否存在密码
    public int existPwd;

    // 首次渠道
    public String appFirstChannel;

    // 是否是新用户
    public int newUser;

    // 注册时间戳
    public long regdate;

    // 参加的计划Id
    public String planId;

    // 参加的计划标题
    public String planName;

    /**
     * Lists fields in declaration order, so a field added to the class must also be added here to
     * appear in the output.
     */
    @Override
    public String toString() {
        return "UserVo{" +
                "userId=" + userId +
                ", mobile='" + mobile + '\'' +
                ", nickName='" + nickName + '\'' +
                ", headurl='" + headurl + '\'' +
                ", ifFirstTime=" + ifFirstTime +
                ", weixinId=" + weixinId +
                ", token='" + token + '\'' +
                ", _id=" + _id +
                ", loginTme=" + loginTme +
                ", username='" + username + '\'' +
                ", idCard='" + idCard + '\'' +
                ", account='" + account + '\'' +
                ", defaultImage='" + defaultImage + '\'' +
                ", invitationIncentiveImage='" + invitationIncentiveImage + '\'' +
                ", newUserIncentiveImage='" + newUserIncentiveImage + '\'' +
                ", signIn=" + signIn +
                ", invitationCode='" + invitationCode + '\'' +
                ", pid=" + pid +
                ", activeStatus=" + activeStatus +
                ", status=" + status +
                ", ifTourists=" + ifTourists +
                ", signInReward='" + signInReward + '\'' +
                ", invitationReward='" + invitationReward + '\'' +
                ", invitationRewardType=" + invitationRewardType +
                ", signInRewardType=" + signInRewardType +
                ", sex=" + sex +
                ", birthday=" + birthday +
                ", existPwd=" + existPwd +
                ", appFirstChannel='" + appFirstChannel + '\'' +
                ", newUser=" + newUser +
                ", regdate=" + regdate +
                ", planId='" + planId + '\'' +
                ", planName='" + planName + '\'' +
                '}';
    }
}
