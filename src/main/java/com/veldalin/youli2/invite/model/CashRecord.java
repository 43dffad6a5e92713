/*
 * Serializable record of one cash entry, holding its creation time, day and RMB amount as strings
 * plus an integer status.
 */
package com.veldalin.youli2.invite.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so adding or removing fields changes the computed one, and
 * previously serialized copies can no longer be read.
 */
public class CashRecord implements Serializable {
        private String createTime;
        private String day;
        private String rmb ;
        private int status;

    public String getCreateTime() {
        return createTime;
    }

    public String getDay() {
        return day;
    }

    public String getRmb() {
        return rmb;
    }

    public int getStatus() {
        return status;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setRmb(String rmb) {
        this.rmb = rmb;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
