/*
 * One list item pairing an integer id and an icon URL with a nested ActiveEventVo that carries the
 * full activity settings.
 */
package com.veldalin.youli2.Vo;

public class ActiveListVo {

    private int activyId;
    private String icon;
    /**
     * May be null; it is only stored, never checked.
     */
    private ActiveEventVo activeSetting;

    public ActiveEventVo getActiveSetting() {
        return activeSetting;
    }

    public int getActivyId() {
        return activyId;
    }

    public String getIcon() {
        return icon;
    }

    public void setActiveSetting(ActiveEventVo activeSetting) {
        this.activeSetting = activeSetting;
    }

    public void setActivyId(int activyId) {
        this.activyId = activyId;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
