/*
 * Read-only entry of a text, an image, a url and an action id; nothing here sets them.
 */
package com.veldalin.youli2.Vo;

public class HotActionVo {
    private String text;
    private String image;
    private String url;
    private String actionId;

    public String getText() {
        return text;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }

    public String getActionId() {
        return actionId;
    }
}
