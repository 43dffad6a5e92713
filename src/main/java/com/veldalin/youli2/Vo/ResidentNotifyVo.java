/*
 * Holds one content string with a getter; nothing here sets it.
 */
package com.veldalin.youli2.Vo;

/**
 * One text of the resident step notification; the list is kept as JSON in the "NotifyInfo" prefs.
 */
public class ResidentNotifyVo {
    private String content;

    public String getContent() {
        return content;
    }
}
