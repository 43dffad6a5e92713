/*
 * Carries one page of the withdrawal leaderboard response: myRank fills the list header and
 * wcRankList fills the rows. The activity reads myRank only on page 1.
 */
package com.veldalin.youli2.business.tixianrank;

import java.io.Serializable;
import java.util.List;

public class WithdrawRankResult implements Serializable {


    public WithdrawRankResult() {
    }

    public WithdrawRankResult(WithdrawRankItem myRank, List<WithdrawRankItem> wcRankList) {
        this.myRank = myRank;
        this.wcRankList = wcRankList;
    }

    private WithdrawRankItem myRank;
    /**
     * A null list, or an empty one past page 1, tells the activity there are no more pages.
     */
    private List<WithdrawRankItem> wcRankList;

    public WithdrawRankItem getMyRank() {
        return myRank;
    }

    public List<WithdrawRankItem> getWcRankList() {
        return wcRankList;
    }

    public void setMyRank(WithdrawRankItem myRank) {
        this.myRank = myRank;
    }

    public void setWcRankList(List<WithdrawRankItem> wcRankList) {
        this.wcRankList = wcRankList;
    }

    @Override
    public String toString() {
        return "TixianGoldRankVo{" +
                "myRank=" + myRank +
                ", wcRankList=" + wcRankList +
                '}';
    }
}
