/*
 * Serializable data holder for one barrage comment: the author's nickname, avatar URL and user id,
 * the comment text and colour, the praise count and whether it is praised, and a type string.
 * Every accessor is a plain getter or setter except getTextColor, which supplies a default colour.
 */
package com.veldalin.youli2.view.cbarrage;

import java.io.Serializable;

/**
 * 评论的内容
 * 
 */
public class BarrageComment implements Serializable {
	private String headUrl;
	private String textColor;
	private int praiseNum;
	private boolean praised;
	private String bulletScreenId;
	private String nickName;
	private String comment;
	private String type;
	private String userid;
 

	public String getBulletScreenId() {
		return bulletScreenId;
	}

	public String getComment() {
		return comment;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public String getNickName() {
		return nickName;
	}

	public int getPraiseNum() {
		return praiseNum;
	}

	/**
	 * When no colour is set, white is stored in the field and returned. Later reads and
	 * serialization then see "#ffffff", and setTextColor(null) brings the default back on the next
	 * read.
	 */
	public String getTextColor() {
		if(textColor==null){
			textColor = "#ffffff";
		}
		return textColor;
	}

	public String getType() {
		return type;
	}

	public String getUserid() {
		return userid;
	}

	public boolean isPraised() {
		return praised;
	}

	public void setBulletScreenId(String bulletScreenId) {
		this.bulletScreenId = bulletScreenId;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;

	}

	public void setPraiseNum(int praiseNum) {
		this.praiseNum = praiseNum;
	}

	public void setPraised(boolean praised) {
		this.praised = praised;
	}

	public void setTextColor(String textColor) {
		this.textColor = textColor;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	/**
	 * The fixed UID keeps earlier serialized instances readable as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 3509238350618970363L;

}
