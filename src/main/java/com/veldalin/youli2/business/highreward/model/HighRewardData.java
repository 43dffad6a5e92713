/*
 * Serializable holder for the high-reward page data: page title and subtitle, the list of task
 * items and two integer status fields. It has only plain getters and setters with no checks, so
 * any field may be null or zero when the data leaves it out.
 */
package com.veldalin.youli2.business.highreward.model;

import java.io.Serializable;
import java.util.List;

public class HighRewardData implements Serializable {
    private int idCardStatus;
    private String subTitle;
    private List<TaskAdItem> taskAdList;
    private String title;
    private int withdrawStatus;

    public int getIdCardStatus() {
        return idCardStatus;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public List<TaskAdItem> getTaskAdList() {
        return taskAdList;
    }

    public String getTitle() {
        return title;
    }

    public int getWithdrawStatus() {
        return withdrawStatus;
    }

    public void setIdCardStatus(int idCardStatus) {
        this.idCardStatus = idCardStatus;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTaskAdList(List<TaskAdItem> taskAdList) {
        this.taskAdList = taskAdList;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWithdrawStatus(int withdrawStatus) {
        this.withdrawStatus = withdrawStatus;
    }
}
