/*
 * Three public int fields, type, num and rmb, with no logic of its own.
 */
package com.veldalin.youli2.business.fuli;

public class RewardItem {
    public int type;
    public int num;
    public int rmb;
}
