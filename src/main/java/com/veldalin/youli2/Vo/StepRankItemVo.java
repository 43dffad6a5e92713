/*
 * Represents one row of a step ranking: user id, name and image, step totals, gold figures, rank,
 * upNum and an isUp flag, each with a getter and setter. Gson maps isUp through an explicit
 * @SerializedName, and the sixteen-argument constructor builds a row directly. StepRankVo holds a
 * list of these rows.
 */
package com.veldalin.youli2.Vo;

import com.google.gson.annotations.SerializedName;

public class StepRankItemVo {

    private String createTime;
    private int exchangeStepNum;
    private int goldCount;
    private int id;
    private int rank;
    private int status;
    /**
     * step1000 is a String while the other step counts are ints, so it must be parsed before any
     * arithmetic.
     */
    private String step1000;
    private int stepNumCount;
    private int stepNumDay;
    private int stepOfOneGold;
    private int uid;
    private int upNum;
    private String updateTime;
    private String userImg;
    private String userName;
    /**
     * Because the field is named isUp, bean tools derive the property up from isUp() and setUp().
     * The annotation keeps the JSON key isUp whatever naming policy Gson uses.
     */
    @SerializedName("isUp")
    private boolean isUp;

    public String getCreateTime() {
        return createTime;
    }

    public int getExchangeStepNum() {
        return exchangeStepNum;
    }

    public int getGoldCount() {
        return goldCount;
    }

    public int getId() {
        return id;
    }

    public int getRank() {
        return rank;
    }

    public int getStatus() {
        return status;
    }

    public String getStep1000() {
        return step1000;
    }

    public int getStepNumCount() {
        return stepNumCount;
    }

    public int getStepNumDay() {
        return stepNumDay;
    }

    public int getStepOfOneGold() {
        return stepOfOneGold;
    }

    public int getUid() {
        return uid;
    }

    public int getUpNum() {
        return upNum;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getUserImg() {
        return userImg;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * The boolean getter takes the field's own name, isUp, rather than isIsUp.
     */
    public boolean isUp() {
        return isUp;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setExchangeStepNum(int exchangeStepNum) {
        this.exchangeStepNum = exchangeStepNum;
    }

    public void setGoldCount(int goldCount) {
        this.goldCount = goldCount;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStep1000(String step1000) {
        this.step1000 = step1000;
    }

    public void setStepNumCount(int stepNumCount) {
        this.stepNumCount = stepNumCount;
    }

    public void setStepNumDay(int stepNumDay) {
        this.stepNumDay = stepNumDay;
    }

    public void setStepOfOneGold(int stepOfOneGold) {
        this.stepOfOneGold = stepOfOneGold;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    /**
     * The parameter up assigns isUp; there is no setIsUp.
     */
    public void setUp(boolean up) {
        isUp = up;
    }

    public void setUpNum(int upNum) {
        this.upNum = upNum;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserImg(String userImg) {
        this.userImg = userImg;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Declared explicitly because the full constructor removes the implicit no-argument one.
     */
    public StepRankItemVo() {
    }

    /**
     * Argument order differs from field order: status follows id, then come the step and user
     * fields, and isUp, upNum and rank come last. For example, the rank value must be the
     * sixteenth argument, not the fifth as the field order suggests.
     */
    public StepRankItemVo(String createTime, int exchangeStepNum, int goldCount, int id, int status, String step1000, int stepNumCount, int stepNumDay, int stepOfOneGold, int uid, String updateTime, String userImg, String userName, boolean isUp, int upNum, int rank) {
        this.createTime = createTime;
        this.exchangeStepNum = exchangeStepNum;
        this.goldCount = goldCount;
        this.id = id;
        this.status = status;
        this.step1000 = step1000;
        this.stepNumCount = stepNumCount;
        this.stepNumDay = stepNumDay;
        this.stepOfOneGold = stepOfOneGold;
        this.uid = uid;
        this.updateTime = updateTime;
        this.userImg = userImg;
        this.userName = userName;
        this.isUp = isUp;
        this.upNum = upNum;
        this.rank = rank;
    }
}
