/*
 * Read-only holder of one gold amount.
 */
package com.veldalin.youli2.Vo;

public class GetNormalBallRewardVo {
    private int gold;

    public int getGold() {
        return gold;
    }
}
