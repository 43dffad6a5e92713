/*
 * Holds the withdrawal account page as Gson binds it, and several Java names differ from their
 * JSON keys: binding fills bind, maxRmb fills rmbRpOneTime, and toDayrmb fills todayRmb. Money
 * values such as rmb, sumRmb, todayRmb and gold arrive as Strings and must be parsed before any
 * arithmetic. The flags mix int and String types. The two lists are stored as given and are null
 * when absent.
 */
package com.veldalin.youli2.Vo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 提现账户信息页面VO
 */
public class WalletAccountVo {

    // 用户绑定的账户列表
    @SerializedName("binding")
    private List<WalletBindTypeVo> bind;
    /**
     * The JSON key rate fills this int, while the field named rate below takes gold_rmb. Keep the
     * two apart when reading either getter.
     */
    @SerializedName("rate")
    private int exchangeRate;
    @SerializedName("gold")
    private String gold;
    /**
     * Both this and isWechat are String flags, unlike the int isWithdraw, so checks on them
     * compare text rather than numbers.
     */
    @SerializedName("is_zhifubao")
    private String isAlipay;
    @SerializedName("is_weixin")
    private String isWechat;
    // 是否可提现
    @SerializedName("is_withdraw")
    private int isWithdraw;
    // 剩余提现额度
    @SerializedName("rmb")
    private String rmb;
    // 单次最大提现额度
    @SerializedName("maxRmb")
    private int rmbRpOneTime;
    // 提现方式列表
    private List<WalletForwardMoneyVo> list;
    // 金币兑换人民币的比例
    @SerializedName("gold_rmb")
    private String rate;
    // 累计提现额度
    @SerializedName("sumRmb")
    private String sumRmb;
    // 用户当日额度
    @SerializedName("toDayrmb")
    private String todayRmb;
    // 用户今日是否进行提现
    private int is_withdraw_today;
    // 是否可修改身份证信息
    private int isModifyIdCard;

    public List<WalletBindTypeVo> getBind() {
        return bind;
    }

    public int getExchangeRate() {
        return exchangeRate;
    }

    public String getGold() {
        return gold;
    }

    public String getIsAlipay() {
        return isAlipay;
    }

    public int getIsModifyIdCard() {
        return isModifyIdCard;
    }

    public String getIsWechat() {
        return isWechat;
    }

    public int getIsWithdraw() {
        return isWithdraw;
    }

    public int getIs_withdraw_today() {
        return is_withdraw_today;
    }

    public List<WalletForwardMoneyVo> getList() {
        return list;
    }

    /**
     * Returns the gold_rmb ratio text, not the value of the rate key, which getExchangeRate
     * returns.
     */
    public String getRate() {
        return rate;
    }

    public String getRmb() {
        return rmb;
    }

    public int getRmbRpOneTime() {
        return rmbRpOneTime;
    }

    public String getSumRmb() {
        return sumRmb;
    }

    public String getTodayRmb() {
        return todayRmb;
    }

    public void setBind(List<WalletBindTypeVo> bind) {
        this.bind = bind;
    }

    public void setExchangeRate(int exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public void setIsAlipay(String isAlipay) {
        this.isAlipay = isAlipay;
    }

    public void setIsModifyIdCard(int isModifyIdCard) {
        this.isModifyIdCard = isModifyIdCard;
    }

    public void setIsWechat(String isWechat) {
        this.isWechat = isWechat;
    }

    public void setIsWithdraw(int isWithdraw) {
        this.isWithdraw = isWithdraw;
    }

    public void setIs_withdraw_today(int is_withdraw_today) {
        this.is_withdraw_today = is_withdraw_today;
    }

    public void setList(List<WalletForwardMoneyVo> list) {
        this.list = list;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public void setRmb(String rmb) {
        this.rmb = rmb;
    }

    public void setRmbRpOneTime(int rmbRpOneTime) {
        this.rmbRpOneTime = rmbRpOneTime;
    }

    public void setSumRmb(String sumRmb) {
        this.sumRmb = sumRmb;
    }

    public void setTodayRmb(String todayRmb) {
        this.todayRmb = todayRmb;
    }
}
