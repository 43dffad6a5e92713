/*
 * An icon and a link for one entry; read-only.
 */
package com.veldalin.youli2.Vo;

public class HomeJumpVo {
    private String icon;
    private String link;

    public String getIcon() {
        return icon;
    }

    public String getLink() {
        return link;
    }
}
