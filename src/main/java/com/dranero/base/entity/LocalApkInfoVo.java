/*
 * Holds one apk file found on the device. Everything except the platform comes from the
 * constructor and is then only read through getters.
 */
package com.dranero.base.entity;

import android.graphics.drawable.Drawable;

/**
 * An apk file found on the device: path, package, time, install state, label and platform.
 */
public class LocalApkInfoVo {
    private String localApkFilePath;
    private String apkFilePackageName;
    private long apkFileLastModified;
    /**
     * Whether the package was installed when this object was built; it is not refreshed later.
     */
    private boolean installed;
    private CharSequence title;
    private CharSequence description;
    private Drawable icon;
    /**
     * The constructor does not set this, so it is 0 until setPlatform is called.
     */
    private int platform;

    public LocalApkInfoVo(String localApkFilePath, String apkFilePackageName, long apkFileLastModified, boolean installed,
                          CharSequence title, CharSequence description, Drawable icon) {
        this.localApkFilePath = localApkFilePath;
        this.apkFilePackageName = apkFilePackageName;
        this.apkFileLastModified = apkFileLastModified;
        this.installed = installed;
        this.title = title;
        this.description = description;
        this.icon = icon;
    }

    public String getLocalApkFilePath() {
        return localApkFilePath;
    }

    public String getApkFilePackageName() {
        return apkFilePackageName;
    }

    public long getApkFileLastModified() {
        return apkFileLastModified;
    }

    public boolean isInstalled() {
        return installed;
    }

    public CharSequence getTitle() {
        return title;
    }

    /**
     * The only setter; call it after construction, because the constructor leaves platform at 0.
     */
    public void setPlatform(int platform) {
        this.platform = platform;
    }
}
