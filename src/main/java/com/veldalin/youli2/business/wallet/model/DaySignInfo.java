/*
 * Holds the server's daily sign-in and withdraw data as a Serializable bean: the day and date
 * text, the almanac lines for what suits and what to avoid, the weekday and lunar labels, the
 * background and QR image URLs, and the gold and money amounts. Every accessor is a plain get or
 * set with no checks.
 */
package com.veldalin.youli2.business.wallet.model;

import java.io.Serializable;

public class DaySignInfo implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized instances readable as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 394639327244961480L;

    /**
     * Shown as-is in the large day text of both cards.
     */
    private String day;//日期
    /**
     * Starts at 0 until it is set. It fills the single argument of the continuity-days format
     * string.
     */
    private int continuityStepDay = 0;//连续天数
    /**
     * Drawn to a bitmap and shown rotated 90 degrees.
     */
    private String date;

    /**
     * May hold several items separated by ".", which the activity turns into double spaces.
     */
    private String suit;//宜(适合做什么)
    private String avoid;//忌(不适合做什么)
    private String weekday;//星期
    private String lunar;//农历日期
    private String lunarYear;// 农历年
    private String animalsYear;//生肖年
    private String bgUrl;//图片背景
    private String qrUrl;//二维码地址
    private String yearMonth;

    /**
     * Amounts are doubles and are shown through string concatenation, so a whole number such as 5
     * shows as "5.0".
     */
    private double rmb = 0.0;
    private int gold = 0;//金币数量
    private double sumRmb = 0.0;
    private double withdrawRmb = 0.0;
    /**
     * A wrapper that stays null until it is set. bindDayInfo branches on it through unboxing, so
     * it must be set before binding.
     */
    private Boolean isShare;//是否已分享

    public String getAnimalsYear() {
        return animalsYear;
    }

    public String getAvoid() {
        return avoid;
    }

    public String getBgUrl() {
        return bgUrl;
    }

    public int getContinuityStepDay() {
        return continuityStepDay;
    }

    public String getDate() {
        return date;
    }

    public String getDay() {
        return day;
    }

    public int getGold() {
        return gold;
    }

    /**
     * Returns the wrapper and not a primitive, so callers get null when no value has been set.
     */
    public Boolean getIsShare() {
        return isShare;
    }

    public String getLunar() {
        return lunar;
    }

    public String getLunarYear() {
        return lunarYear;
    }

    public String getQrUrl() {
        return qrUrl;
    }

    public double getRmb() {
        return rmb;
    }

    public String getSuit() {
        return suit;
    }

    public double getSumRmb() {
        return sumRmb;
    }

    public String getWeekday() {
        return weekday;
    }

    public double getWithdrawRmb() {
        return withdrawRmb;
    }

    public String getYearMonth() {
        return yearMonth;
    }

    public void setAnimalsYear(String animalsYear) {
        this.animalsYear = animalsYear;
    }

    public void setAvoid(String avoid) {
        this.avoid = avoid;
    }

    public void setBgUrl(String bgUrl) {
        this.bgUrl = bgUrl;
    }

    public void setContinuityStepDay(int continuityStepDay) {
        this.continuityStepDay = continuityStepDay;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public void setIsShare(Boolean isShare) {
        this.isShare = isShare;
    }

    public void setLunar(String lunar) {
        this.lunar = lunar;
    }

    public void setLunarYear(String lunarYear) {
        this.lunarYear = lunarYear;
    }

    public void setQrUrl(String qrUrl) {
        this.qrUrl = qrUrl;
    }

    public void setRmb(double rmb) {
        this.rmb = rmb;
    }

    public void setSuit(String suit) {
        this.suit = suit;
    }

    public void setSumRmb(double sumRmb) {
        this.sumRmb = sumRmb;
    }

    public void setWeekday(String weekday) {
        this.weekday = weekday;
    }

    public void setWithdrawRmb(double withdrawRmb) {
        this.withdrawRmb = withdrawRmb;
    }

    public void setYearMonth(String yearMonth) {
        this.yearMonth = yearMonth;
    }
}
