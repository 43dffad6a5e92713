/*
 * Read-only row of a gold ranking: user id, name, head image, gold, and the rank as given rather
 * than computed here.
 */
package com.veldalin.youli2.Vo;

public class GoldRankItemVo {
    private int uid;
    private String userName;
    private String headImg;
    private int gold;
    private int rank;

    public int getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public int getGold() {
        return gold;
    }

    public int getRank() {
        return rank;
    }
}
