/*
 * Answers the BaseDataProviderCallBack questions with fixed values. Requests built through
 * BaseDataManager therefore carry token test-token, user id 7 and an empty channel, and go to the
 * base URL given at construction. isDebug is false, exitApp does nothing, and the context is the
 * Robolectric application.
 */
package com.veldalin.youli2;

import android.app.Application;

import com.dranero.base.BaseDataProviderCallBack;

import org.robolectric.RuntimeEnvironment;

/** The data the base modules ask the app for, in tests: the test application and a given server. */
public class TestDataProvider implements BaseDataProviderCallBack {
    private final String baseUrl;

    public TestDataProvider(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    @Override public boolean isLogin() { return true; }
    @Override public String getToken() { return "test-token"; }
    @Override public String getChannelId() { return ""; }
    @Override public Application getApplicationContext() { return RuntimeEnvironment.getApplication(); }
    @Override public void exitApp(String msg) { }
    @Override public boolean isDebug() { return false; }
    @Override public String getBaseUrl() { return baseUrl; }
    @Override public int getCurrentUserId() { return 7; }
    @Override public String getMagicTime() { return ""; }
}
