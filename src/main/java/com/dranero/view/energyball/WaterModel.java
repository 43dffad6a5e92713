/*
 * Mutable holder for one reward ad request. Only whereIsDoubleCoin has a constructor. adId,
 * realDesc, showType and the cache flag have setters. No method here sets actionId, linkUrl or
 * homeTopGifId, so they keep null or 0 unless they are filled from outside these methods.
 */
package com.dranero.view.energyball;

/**
 * What a reward ad is played for: the place it was asked from (whereIsDoubleCoin), the ad id and
 * how its result is shown.
 */
public class WaterModel {
    private String whereIsDoubleCoin;
    private String adId;
    private String actionId;
    private String linkUrl;
    private String realDesc;
    private int homeTopGifId;
    /**
     * Starts at 1 rather than 0, so a model whose showType is never set reports 1.
     */
    private int showType = 1;
    /**
     * False until setVideoAdIsCache is called.
     */
    private boolean videoAdIsCache;

    public WaterModel() {
    }

    public WaterModel(String whereIsDoubleCoin) {
        this.whereIsDoubleCoin = whereIsDoubleCoin;
    }

    public String getWhereIsDoubleCoin() {
        return whereIsDoubleCoin;
    }

    public void setWhereIsDoubleCoin(String whereIsDoubleCoin) {
        this.whereIsDoubleCoin = whereIsDoubleCoin;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getActionId() {
        return actionId;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getRealDesc() {
        return realDesc;
    }

    public void setRealDesc(String realDesc) {
        this.realDesc = realDesc;
    }

    public int getHomeTopGifId() {
        return homeTopGifId;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public boolean isVideoAdIsCache() {
        return videoAdIsCache;
    }

    public void setVideoAdIsCache(boolean videoAdIsCache) {
        this.videoAdIsCache = videoAdIsCache;
    }
}
