/*
 * Describes an available app update in the shape Gson binds it. Each @SerializedName repeats its
 * field's Java name, so renaming a field in code keeps the JSON key unchanged. The class only
 * stores values and doesn't compare versions or act on forceUpdate itself.
 */
package com.veldalin.youli2.Vo;

import com.google.gson.annotations.SerializedName;

public class UpdateVo {

    /**
     * 版本号
     */
    @SerializedName("versionCode")
    private int versionCode;
    /**
     * 版本名称
     */
    @SerializedName("versionName")
    private String versionName;
    /**
     * 下载的url
     */
    @SerializedName("downloadUrl")
    private String downloadUrl;
    /**
     * 备注
     */
    @SerializedName("note")
    private String note;
    /**
     * 是否强制更新
     */
    @SerializedName("forceUpdate")
    private int forceUpdate;

    public String getDownloadUrl() {
        return downloadUrl;
    }

    /**
     * The flag is an int rather than a boolean, so callers compare it against the server's values.
     * It is 0 when the JSON omits it.
     */
    public int getForceUpdate() {
        return forceUpdate;
    }

    public String getNote() {
        return note;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setForceUpdate(int forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    /**
     * Prints every field, download URL and note included, in declaration order.
     */
    @Override
    public String toString() {
        return "UpdateVo{" +
                "versionCode=" + versionCode +
                ", versionName='" + versionName + '\'' +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", note='" + note + '\'' +
                ", forceUpdate=" + forceUpdate +
                '}';
    }
}
