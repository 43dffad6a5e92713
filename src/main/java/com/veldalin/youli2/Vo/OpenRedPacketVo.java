/*
 * Groups a list of RedPacketVo entries with a user name and two gold figures held as strings. It
 * is a plain mutable holder with a getter and setter for each of its four fields.
 */
package com.veldalin.youli2.Vo;

import java.util.List;

public class OpenRedPacketVo {
    private List<RedPacketVo> list;
    private String todayGold;
    private String userName;
    private String yesterdayGold;

    /**
     * Stores the given list reference itself, so later changes to the caller's list show through
     * getList.
     */
    public OpenRedPacketVo(List<RedPacketVo> list, String todayGold, String userName, String yesterdayGold) {
        this.list = list;
        this.todayGold = todayGold;
        this.userName = userName;
        this.yesterdayGold = yesterdayGold;
    }

    public List<RedPacketVo> getList() {
        return list;
    }

    public String getTodayGold() {
        return todayGold;
    }

    public String getUserName() {
        return userName;
    }

    public String getYesterdayGold() {
        return yesterdayGold;
    }

    public void setList(List<RedPacketVo> list) {
        this.list = list;
    }

    public void setTodayGold(String todayGold) {
        this.todayGold = todayGold;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setYesterdayGold(String yesterdayGold) {
        this.yesterdayGold = yesterdayGold;
    }

    /**
     * Declared explicitly because the four-argument constructor removes the implicit no-argument
     * one.
     */
    public OpenRedPacketVo() {
    }

}
