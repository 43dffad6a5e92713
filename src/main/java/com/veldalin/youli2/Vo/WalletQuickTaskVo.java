/*
 * Holds one item of the quick-earning task list. It stores the task's own ids and status, its
 * reward as gold or yuan, its progress and claim status, the related app, and a group of thirdAd
 * text, link and id fields. It has no annotations, constructors or logic. A name-based binder
 * therefore looks for these exact field names as keys, including the underscore in
 * thirdAdButton_text. All ints start at 0 and all Strings null.
 */
package com.veldalin.youli2.Vo;

/**
 * 快速赚钱页面item实体类
 */
public class WalletQuickTaskVo {

    // 任务状态
    private int status;
    private int gold;

    // 应用名称
    private String appName;

    private int appId;

    private String thirdAdTitle;

    private int id;
    /**
     * createTime and updateTime are kept as Strings, not parsed timestamps, so ordering by them
     * compares text.
     */
    private String createTime;
    private String updateTime;
    // 标题
    private String title;
    /**
     * An int, unlike the double rmb in TaskRewardVo, so fractional yuan can't be held here.
     */
    private int rmb;
    private int awardType;
    private String thirdAdLink;
    // 任务当前进度
    private int taskProgress;
    private String subTitle;
    /**
     * The underscore is part of the name, which gives the accessors getThirdAdButton_text and
     * setThirdAdButton_text.
     */
    private String thirdAdButton_text;
    private String thirdAdId;
    // 领取状态
    private int reStatus;
    private String thirdAdSubtitle;
    /**
     * A further id beside id and appId. The three are independent ints, and no link between them
     * is enforced here.
     */
    private int ownTaskId;

    public int getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public int getAwardType() {
        return awardType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getGold() {
        return gold;
    }

    public int getId() {
        return id;
    }

    public int getOwnTaskId() {
        return ownTaskId;
    }

    /**
     * reStatus is a separate int from status, so one task carries both a task state and a claim
     * state.
     */
    public int getReStatus() {
        return reStatus;
    }

    public int getRmb() {
        return rmb;
    }

    public int getStatus() {
        return status;
    }

    public String getSubTitle() {
        return subTitle;
    }

    /**
     * Returned as stored with no range check, so values past any target pass straight through.
     */
    public int getTaskProgress() {
        return taskProgress;
    }

    public String getThirdAdButton_text() {
        return thirdAdButton_text;
    }

    public String getThirdAdId() {
        return thirdAdId;
    }

    public String getThirdAdLink() {
        return thirdAdLink;
    }

    public String getThirdAdSubtitle() {
        return thirdAdSubtitle;
    }

    public String getThirdAdTitle() {
        return thirdAdTitle;
    }

    public String getTitle() {
        return title;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAwardType(int awardType) {
        this.awardType = awardType;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOwnTaskId(int ownTaskId) {
        this.ownTaskId = ownTaskId;
    }

    public void setReStatus(int reStatus) {
        this.reStatus = reStatus;
    }

    public void setRmb(int rmb) {
        this.rmb = rmb;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTaskProgress(int taskProgress) {
        this.taskProgress = taskProgress;
    }

    public void setThirdAdButton_text(String thirdAdButton_text) {
        this.thirdAdButton_text = thirdAdButton_text;
    }

    public void setThirdAdId(String thirdAdId) {
        this.thirdAdId = thirdAdId;
    }

    public void setThirdAdLink(String thirdAdLink) {
        this.thirdAdLink = thirdAdLink;
    }

    public void setThirdAdSubtitle(String thirdAdSubtitle) {
        this.thirdAdSubtitle = thirdAdSubtitle;
    }

    public void setThirdAdTitle(String thirdAdTitle) {
        this.thirdAdTitle = thirdAdTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
