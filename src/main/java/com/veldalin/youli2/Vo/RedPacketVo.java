/*
 * Describes one red-packet entry as an int reward, a long showTime, a String sort and an int
 * status. OpenRedPacketVo holds a list of these, and unlike several neighbouring records it is not
 * Serializable.
 */
package com.veldalin.youli2.Vo;

public class RedPacketVo {
    private int rewardGold;
    private long showTime;
    private String sort;
    private int status;

    public RedPacketVo() {
    }

    public int getRewardGold() {
        return rewardGold;
    }

    public long getShowTime() {
        return showTime;
    }

    public String getSort() {
        return sort;
    }

    public int getStatus() {
        return status;
    }

    public void setRewardGold(int rewardGold) {
        this.rewardGold = rewardGold;
    }

    public void setShowTime(long showTime) {
        this.showTime = showTime;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Arguments follow field order: rewardGold, showTime, sort, status. An int passed for showTime
     * widens to long with no warning.
     */
    public RedPacketVo(int rewardGold, long showTime, String sort, int status) {
        this.rewardGold = rewardGold;
        this.showTime = showTime;
        this.sort = sort;
        this.status = status;
    }
}
