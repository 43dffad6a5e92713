/*
 * Serializable holders for invite detail data: the user's id, nickname, avatar URL and current RMB
 * amount, plus a list of InviteConfig rows, each with a level and string rate, label, RMB and
 * result values. Amounts are kept as strings, so any arithmetic on them needs parsing first.
 */
package com.veldalin.youli2.invite.model;

import java.io.Serializable;
import java.util.List;

public class InviteDetail implements Serializable {
    private int userId;
    private String nickName;
    private String currenRmb;
    private String headUrl;
    private List<InviteConfig> configList;

    /**
     * Returns the stored list itself, so changes made through it change this object; it is null
     * until set.
     */
    public List<InviteConfig> getConfigList() {
        return configList;
    }

    public String getCurrenRmb() {
        return currenRmb;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public int getUserId() {
        return userId;
    }

    public void setConfigList(List<InviteConfig> configList) {
        this.configList = configList;
    }

    public void setCurrenRmb(String currenRmb) {
        this.currenRmb = currenRmb;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
    /**
     * Has getters only, and the shown code never assigns these fields, so they stay 0 or null
     * unless written directly, for example by reflection.
     */
    public static class InviteConfig implements Serializable {
        private int level;
        private String rate;
        private String label;
        private String rmb;
        private String rmbResult;

        public int getLevel() {
            return level;
        }

        public String getRate() {
            return rate;
        }

        public String getLabel() {
            return label;
        }

        public String getRmb() {
            return rmb;
        }

        public String getRmbResult() {
            return rmbResult;
        }
    }
}
