/*
 * Read-only description of one cup style: its id and name, image URLs for the cup layers, notice,
 * background, button and gold floor, and the colour strings paired with them. There is no setter
 * or constructor, so every field stays null or 0 unless it is filled from outside these methods.
 */
package com.veldalin.youli2.Vo;

public class DrinkConfigVo {
    private int cupId;
    private String cupName;
    private String cupUrl;
    private String cupBasicUrl;
    private String cupCoverUrl;
    private String cupDynamicOneUrl;
    private String cupDynamicTwoUrl;
    private String noticeUrl;
    /**
     * Colours are kept as strings, not ints, so a reader must parse each one before use.
     */
    private String noticeFontColor;
    /**
     * The field and its getter getBackgroudUrl share this spelling.
     */
    private String backgroudUrl;
    private String buttonUrl;
    private String buttonFontColor;
    private String bulletScreenFontColor;
    private String bulletScreenBgColor;
    private String goldFloorUrl;
    private String goldFloorFontColor;

    public int getCupId() {
        return cupId;
    }

    public String getCupName() {
        return cupName;
    }

    public String getCupUrl() {
        return cupUrl;
    }

    public String getCupBasicUrl() {
        return cupBasicUrl;
    }

    public String getCupCoverUrl() {
        return cupCoverUrl;
    }

    public String getCupDynamicOneUrl() {
        return cupDynamicOneUrl;
    }

    public String getCupDynamicTwoUrl() {
        return cupDynamicTwoUrl;
    }

    public String getNoticeUrl() {
        return noticeUrl;
    }

    public String getNoticeFontColor() {
        return noticeFontColor;
    }

    public String getBackgroudUrl() {
        return backgroudUrl;
    }

    public String getButtonUrl() {
        return buttonUrl;
    }

    public String getButtonFontColor() {
        return buttonFontColor;
    }

    public String getBulletScreenFontColor() {
        return bulletScreenFontColor;
    }

    public String getBulletScreenBgColor() {
        return bulletScreenBgColor;
    }

    public String getGoldFloorUrl() {
        return goldFloorUrl;
    }

    public String getGoldFloorFontColor() {
        return goldFloorFontColor;
    }
}
