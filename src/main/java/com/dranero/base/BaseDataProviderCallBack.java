/*
 * The contract the app implements and passes to BaseDataManager.init, so base modules can read
 * login state, user, token, channel, server address and the Application.
 */
package com.dranero.base;

import android.app.Application;

/**
 * What the base modules need from the app: user, token, channel and server address
 * (implemented by AppDataProvider).
 */
public interface BaseDataProviderCallBack {
    boolean isLogin();

    String getToken();

    String getChannelId();

    Application getApplicationContext();

    void exitApp(String msg);

    boolean isDebug();

    String getBaseUrl();

    int getCurrentUserId();

    String getMagicTime();
}
