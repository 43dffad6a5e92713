/*
 * An image and a url for one entry; read-only.
 */
package com.veldalin.youli2.Vo;

public class JumpItemVo {
    private String img;
    private String url;

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }
}
