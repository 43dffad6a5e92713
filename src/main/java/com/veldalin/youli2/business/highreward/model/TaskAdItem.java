/*
 * Serializable data for one high-reward task row, which HighRewardAdapter reads for display and
 * passes whole to its click listener. Its fields cover two display forms: an image with a pixel
 * width and height, or a text ad with title, subtitle, button text, id and link. title and
 * subtitle carry @JsonIgnore, so Jackson neither reads nor writes them, and they get values only
 * through their setters.
 */
package com.veldalin.youli2.business.highreward.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;

/**
 * 高额现金任务项
 */
public class TaskAdItem implements Serializable {
    private int flag;
    private String imgUrl;
    /**
     * Width and height matter only as a ratio; the adapter shows the image only when both are
     * above zero and showImgUrl is not empty.
     */
    private int showImgHeight;
    private String showImgUrl;
    private int showImgWidth;
    /**
     * Ignored by Jackson, so after parsing this stays null unless setSubTitle is called, and the
     * adapter then shows its default subtitle.
     */
    @JsonIgnore
    private String subTitle;
    private String thirdAdButtonText;
    private int thirdAdId;
    private String thirdAdLink;
    private String thirdAdSubtitle;
    private String thirdAdTitle;
    @JsonIgnore
    private String title;

    public int getFlag() {
        return flag;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getShowImgHeight() {
        return showImgHeight;
    }

    public String getShowImgUrl() {
        return showImgUrl;
    }

    public int getShowImgWidth() {
        return showImgWidth;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getThirdAdButtonText() {
        return thirdAdButtonText;
    }

    public int getThirdAdId() {
        return thirdAdId;
    }

    public String getThirdAdLink() {
        return thirdAdLink;
    }

    public String getThirdAdSubtitle() {
        return thirdAdSubtitle;
    }

    public String getThirdAdTitle() {
        return thirdAdTitle;
    }

    public String getTitle() {
        return title;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setShowImgHeight(int showImgHeight) {
        this.showImgHeight = showImgHeight;
    }

    public void setShowImgUrl(String showImgUrl) {
        this.showImgUrl = showImgUrl;
    }

    public void setShowImgWidth(int showImgWidth) {
        this.showImgWidth = showImgWidth;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setThirdAdButtonText(String thirdAdButtonText) {
        this.thirdAdButtonText = thirdAdButtonText;
    }

    public void setThirdAdId(int thirdAdId) {
        this.thirdAdId = thirdAdId;
    }

    public void setThirdAdLink(String thirdAdLink) {
        this.thirdAdLink = thirdAdLink;
    }

    public void setThirdAdSubtitle(String thirdAdSubtitle) {
        this.thirdAdSubtitle = thirdAdSubtitle;
    }

    public void setThirdAdTitle(String thirdAdTitle) {
        this.thirdAdTitle = thirdAdTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
