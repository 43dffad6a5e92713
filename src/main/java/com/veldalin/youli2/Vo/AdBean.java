/*
 * Plain data holder for one ad slot: a position, an image URL, a title, a description, a click
 * URL, an integer landing type and a deep link, with getters and setters only.
 */
package com.veldalin.youli2.Vo;

public class AdBean {
    /**
     * position and landingType are ints, so absent values read as 0.
     */
    private int position;
    private String imageUrl;
    private String title;
    private String desc;
    private String clickUrl;
    private int landingType;
    /**
     * Stored alongside clickUrl; this class does not choose between the two.
     */
    private String deepLink;

    public String getClickUrl() {
        return clickUrl;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public String getDesc() {
        return desc;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getLandingType() {
        return landingType;
    }

    public int getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLandingType(int landingType) {
        this.landingType = landingType;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
