/*
 * Data for one welfare task from the list that /welfare/withdraw/list returns. Most fields are
 * public and read directly by MeterTaskListActivity and MeterTaskAdapter. Status, articleTimes and
 * the two private suspended texts are read through getters.
 */
package com.veldalin.youli2.business.fuli;

import java.io.Serializable;
import java.util.List;

public class WelfareTask implements Serializable {
    public int id;
    /**
     * Shown in the row after a plus sign, for example "50" as "+50米".
     */
    public String award;
    public String name;
    public String channel;
    /**
     * A URL starting with "http" opens the web task page, and only when detail is non-empty. Any
     * other value is passed to JumpUtils. An empty URL means no navigation.
     */
    public String url;
    public String describe;
    public String icon;
    /**
     * A click on a type-4 task with this status claims the reward directly instead of navigating.
     */
    public int status; //3: 任务成功
    public int awardType;
    /**
     * Seconds to wait before the reward toast that claimTaskReward shows.
     */
    public int articleTimes;
    public String btnTxt;
    /**
     * Must be non-empty for an http URL to open.
     */
    public List<TaskDetail> detail;
    /**
     * Types other than 4 and 5 only navigate to url.
     */
    public int type; //4: 跳转任务; 5: 视频任务
    /**
     * suspendedText and suspendedTextGold go to the custom toast shown four seconds after a video
     * ad for this task appears.
     */
    private String suspendedText;
    private String suspendedTextGold;

    public int getArticleTimes() {
        return articleTimes;
    }

    public String getAward() {
        return award;
    }

    public int getAwardType() {
        return awardType;
    }

    public String getBtnTxt() {
        return btnTxt;
    }


    public String getChannel() {
        return channel;
    }

    public String getDescribe() {
        return describe;
    }

    public List<TaskDetail> getDetail() {
        return detail;
    }

    public String getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }


    public int getStatus() {
        return status;
    }

    public String getSuspendedText() {
        return suspendedText;
    }

    public String getSuspendedTextGold() {
        return suspendedTextGold;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setArticleTimes(int articleTimes) {
        this.articleTimes = articleTimes;
    }

    public void setAward(String award) {
        this.award = award;
    }

    public void setAwardType(int awardType) {
        this.awardType = awardType;
    }

    public void setBtnTxt(String btnTxt) {
        this.btnTxt = btnTxt;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setDetail(List<TaskDetail> detail) {
        this.detail = detail;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }


    public void setStatus(int status) {
        this.status = status;
    }

    public void setSuspendedText(String suspendedText) {
        this.suspendedText = suspendedText;
    }

    public void setSuspendedTextGold(String suspendedTextGold) {
        this.suspendedTextGold = suspendedTextGold;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
