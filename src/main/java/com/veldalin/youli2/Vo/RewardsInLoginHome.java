/*
 * Holds a head image URL, a nick name and an rmb amount as a double, with accessors and two
 * constructors. It is Serializable with a JVM-derived serialVersionUID.
 */
package com.veldalin.youli2.Vo;

import java.io.Serializable;

public class RewardsInLoginHome implements Serializable {
    private String headUrl;
    private String nickName;
    /**
     * A double stores most decimal fractions inexactly; for example, 0.1 becomes a nearby binary
     * value, so display code should round.
     */
    private double rmb;

    public RewardsInLoginHome(String headUrl,String nickName,double rmb) {
        this.headUrl = headUrl;
        this.nickName = nickName;
        this.rmb = rmb;
    }


    public String getHeadUrl() {
        return headUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public double getRmb() {
        return rmb;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setRmb(double rmb) {
        this.rmb = rmb;
    }
    public RewardsInLoginHome() {
    }

}
