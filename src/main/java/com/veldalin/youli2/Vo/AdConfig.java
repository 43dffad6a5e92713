/*
 * Holds an ad id and an ad name, both with getters only.
 */
package com.veldalin.youli2.Vo;

public class AdConfig {
    private String adId;
    private String adName;

    public String getAdId() {
        return adId;
    }

    public String getAdName() {
        return adName;
    }
}
