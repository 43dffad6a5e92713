/*
 * Describes one withdrawal option as Gson binds it: the amount, gold cost, availability text, ad
 * and identity requirements, and a service charge. Only isWithdraw is renamed, from is_withdraw,
 * and every other field binds by its Java name. Besides the server data it carries isSelected, a
 * selection flag that setSelected writes and that stays false when the JSON has no such key.
 * toString prints every field for logging.
 */
package com.veldalin.youli2.Vo;

import com.google.gson.annotations.SerializedName;

public class WalletForwardMoneyVo {

    private int id;
    /**
     * The amount is a String, like gold, so it must be parsed before comparing or summing.
     */
    private String rmb;
    private String numDay;
    // 跳转链接
    private String redirectUrl;
    // 金币数
    private String gold;
    // 提现方式是否可用
    @SerializedName("is_withdraw")
    private String isWithdraw;
    // 提现不可用时提示文字
    private String remark;
    /**
     * allGold and taskGold are ints while gold is a String, so combining them needs a parse step.
     */
    private int allGold;
    private int taskGold;
    /**
     * Stored as one String, and nothing here splits it into separate types.
     */
    private String taskTypes;
    private String continueDocument;
    // 优惠券图片地址
    private String couponImg;
    // 标题
    private String title;
    // 是否选中
    private boolean isSelected;
    // 身份认证类型
    private String identityType;
    // 是否需要观看激励广告
    private boolean adVideo;
    /**
     * A boolean with no comment or annotation. It binds by its field name and is false when
     * absent.
     */
    private boolean progress;
    // 广告位id
    private String adIds;
    // 手续费
    private double serviceCharge;

    public String getAdIds() {
        return adIds;
    }

    public int getAllGold() {
        return allGold;
    }

    public String getContinueDocument() {
        return continueDocument;
    }

    public String getCouponImg() {
        return couponImg;
    }

    public String getGold() {
        return gold;
    }

    public int getId() {
        return id;
    }

    public String getIdentityType() {
        return identityType;
    }

    /**
     * Availability comes as a String, so a check compares text rather than testing a boolean.
     * remark holds the message shown when the option is unavailable.
     */
    public String getIsWithdraw() {
        return isWithdraw;
    }

    public String getNumDay() {
        return numDay;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public String getRemark() {
        return remark;
    }

    public String getRmb() {
        return rmb;
    }

    /**
     * A double, so fee amounts are binary approximations and should be rounded before showing
     * currency.
     */
    public double getServiceCharge() {
        return serviceCharge;
    }

    public int getTaskGold() {
        return taskGold;
    }

    public String getTaskTypes() {
        return taskTypes;
    }

    public String getTitle() {
        return title;
    }

    public boolean isAdVideo() {
        return adVideo;
    }

    public boolean isProgress() {
        return progress;
    }

    /**
     * Follows bean naming for a boolean whose field name already starts with is.
     */
    public boolean isSelected() {
        return isSelected;
    }

    public void setAdIds(String adIds) {
        this.adIds = adIds;
    }

    public void setAdVideo(boolean adVideo) {
        this.adVideo = adVideo;
    }

    public void setAllGold(int allGold) {
        this.allGold = allGold;
    }

    public void setContinueDocument(String continueDocument) {
        this.continueDocument = continueDocument;
    }

    public void setCouponImg(String couponImg) {
        this.couponImg = couponImg;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIdentityType(String identityType) {
        this.identityType = identityType;
    }

    public void setIsWithdraw(String isWithdraw) {
        this.isWithdraw = isWithdraw;
    }

    public void setNumDay(String numDay) {
        this.numDay = numDay;
    }

    public void setProgress(boolean progress) {
        this.progress = progress;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRmb(String rmb) {
        this.rmb = rmb;
    }

    /**
     * Assigns the field without this., which works only because the parameter is named selected
     * and not isSelected.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setServiceCharge(double serviceCharge) {
        this.serviceCharge = serviceCharge;
    }

    public void setTaskGold(int taskGold) {
        this.taskGold = taskGold;
    }

    public void setTaskTypes(String taskTypes) {
        this.taskTypes = taskTypes;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Fields appear in declaration order, so a new field must be added here to show up in log
     * output.
     */
    @Override
    public String toString() {
        return "WalletForwardMoneyVo{" +
                "id=" + id +
                ", rmb='" + rmb + '\'' +
                ", numDay='" + numDay + '\'' +
                ", redirectUrl='" + redirectUrl + '\'' +
                ", gold='" + gold + '\'' +
                ", isWithdraw='" + isWithdraw + '\'' +
                ", remark='" + remark + '\'' +
                ", allGold=" + allGold +
                ", taskGold=" + taskGold +
                ", taskTypes='" + taskTypes + '\'' +
                ", continueDocument='" + continueDocument + '\'' +
                ", couponImg='" + couponImg + '\'' +
                ", title='" + title + '\'' +
                ", isSelected=" + isSelected +
                ", identityType='" + identityType + '\'' +
                ", adVideo=" + adVideo +
                ", progress=" + progress +
                ", adIds='" + adIds + '\'' +
                ", serviceCharge=" + serviceCharge +
                '}';
    }
}
