/*
 * Holds one withdrawal leaderboard entry as plain fields with getters and setters, and is
 * serializable so it can be carried inside a result object. TixianRankAdapter reads the avatar
 * URL, nickname, amount and rank from it. In the header, a rank of -1 shows as empty and ranks
 * above 100 show as "100+".
 */
package com.veldalin.youli2.business.tixianrank;

import java.io.Serializable;

public class WithdrawRankItem implements Serializable {

    @Override
    public String toString() {
        // Prints all seven fields, with the string fields in quotes.
        return "TixianGoldRankItemVo{" +
                "amount='" + amount + '\'' +
                ", headUrl='" + headUrl + '\'' +
                ", id=" + id +
                ", mobile='" + mobile + '\'' +
                ", nickname='" + nickname + '\'' +
                ", rank=" + rank +
                ", status=" + status +
                '}';
    }

    public WithdrawRankItem() {
    }

    public WithdrawRankItem(String amount, String headUrl, int id, String mobile, String nickname, int rank, int status) {
        this.amount = amount;
        this.headUrl = headUrl;
        this.id = id;
        this.mobile = mobile;
        this.nickname = nickname;
        this.rank = rank;
        this.status = status;
    }

    /**
     * Kept as text; the adapter shows it unchanged with a currency suffix, so no number formatting
     * happens.
     */
    private String amount;
    private String headUrl;
    private int id;
    private String mobile;
    private String nickname;
    /**
     * -1 means no rank when shown in the header.
     */
    private int rank;
    private int status;

    public String getAmount() {
        return amount;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public int getId() {
        return id;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNickname() {
        return nickname;
    }

    public int getRank() {
        return rank;
    }

    public int getStatus() {
        return status;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
