/*
 * Keeps one process-wide provider that the app installs through init, and answers every query by
 * forwarding to it. Until init runs, or after init(null), each query returns a fixed default
 * instead of failing: false, 0, an empty string or null.
 */
package com.dranero.base;

import android.content.Context;

/**
 * Holds the app's data provider for the base modules; the app sets it once at start.
 */
public class BaseDataManager {
    private static final BaseDataManager instance = new BaseDataManager();

    /**
     * Null until init, and replaced by each later init call.
     */
    private BaseDataProviderCallBack provider;

    private BaseDataManager() {
    }

    public static BaseDataManager getInstance() {
        return instance;
    }

    public void init(BaseDataProviderCallBack provider) {
        this.provider = provider;
    }

    public Context getApplicationContext() {
        return provider != null ? provider.getApplicationContext() : null;
    }

    public boolean isLogin() {
        return provider != null && provider.isLogin();
    }

    public int getCurrentUserId() {
        return provider != null ? provider.getCurrentUserId() : 0;
    }

    public String getToken() {
        return provider != null ? provider.getToken() : "";
    }

    public String getChannelId() {
        return provider != null ? provider.getChannelId() : "";
    }

    public String getBaseUrl() {
        return provider != null ? provider.getBaseUrl() : null;
    }
}
