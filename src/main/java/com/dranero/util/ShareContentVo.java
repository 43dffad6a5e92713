/*
 * A plain bean that the share code fills through setters; the enum gives each kind of share a
 * fixed number.
 */
package com.dranero.util;

/** What the share dialog shares: a link with its title and description, and what kind of share it is. */
public class ShareContentVo {

    public enum ShareContentType {
        /**
         * The numbers are set explicitly rather than taken from the ordinal. Reordering the
         * constants leaves getValue unchanged, but changing a number changes what getValue
         * reports.
         */
        INVIATION(1),
        INCOME(2),
        ACTION(3);

        private final int value;

        ShareContentType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private String shareId;
    private String title;
    private String des;
    private String url;
    private String channelId;
    /**
     * Null until setShareType is called.
     */
    private ShareContentType shareType;

    public String getShareId() {
        return shareId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public ShareContentType getShareType() {
        return shareType;
    }

    public void setShareType(ShareContentType shareType) {
        this.shareType = shareType;
    }
}
