/*
 * Plain data holder for one activity entry: a numeric id, a name, a description, a type, an icon,
 * a cover image, a page URL and a share URL, plus a health flag with its image. It has only
 * getters and setters, no constructor but the implicit one, and no checks.
 */
package com.veldalin.youli2.Vo;

public class ActiveEventVo {

    /**
     * A boxed Long, so id can be null when unset, unlike healthFlag, which defaults to 0.
     */
    private Long id;
    private String activeName;
    private String activeDes;
    private String activeUrl;
    /**
     * activeType is a free String; no set of allowed values is kept here.
     */
    private String activeType;
    private String activeIcon;
    /**
     * An int, so an absent value reads as 0 and cannot be told apart from an explicit 0.
     */
    private int healthFlag;
    private String healthImg;
    private String activeShareUrl;
    private String activeCover;

    public String getActiveCover() {
        return activeCover;
    }

    public String getActiveDes() {
        return activeDes;
    }

    public String getActiveIcon() {
        return activeIcon;
    }

    public String getActiveName() {
        return activeName;
    }

    public String getActiveShareUrl() {
        return activeShareUrl;
    }

    public String getActiveType() {
        return activeType;
    }

    public String getActiveUrl() {
        return activeUrl;
    }

    public int getHealthFlag() {
        return healthFlag;
    }

    public String getHealthImg() {
        return healthImg;
    }

    public Long getId() {
        return id;
    }

    public void setActiveCover(String activeCover) {
        this.activeCover = activeCover;
    }

    public void setActiveDes(String activeDes) {
        this.activeDes = activeDes;
    }

    public void setActiveIcon(String activeIcon) {
        this.activeIcon = activeIcon;
    }

    public void setActiveName(String activeName) {
        this.activeName = activeName;
    }

    public void setActiveShareUrl(String activeShareUrl) {
        this.activeShareUrl = activeShareUrl;
    }

    public void setActiveType(String activeType) {
        this.activeType = activeType;
    }

    public void setActiveUrl(String activeUrl) {
        this.activeUrl = activeUrl;
    }

    public void setHealthFlag(int healthFlag) {
        this.healthFlag = healthFlag;
    }

    public void setHealthImg(String healthImg) {
        this.healthImg = healthImg;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
