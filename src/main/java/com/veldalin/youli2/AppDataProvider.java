/*
 * Supplies session and environment values to BaseDataManager by reading them from the
 * McnApplication instance. The provider is built once, through the holder-class idiom, on the
 * first getInstance. Each McnApplication-backed call needs McnApplication.onCreate to have set
 * that instance first.
 */
package com.veldalin.youli2;

import android.app.Application;

import com.dranero.base.BaseDataProviderCallBack;
import com.dranero.util.BaseConstants;

public class AppDataProvider implements BaseDataProviderCallBack {

    private AppDataProvider() {
    }

    private static class InstanceHolder {
        private static final AppDataProvider INSTANCE = new AppDataProvider();
    }

    public static AppDataProvider getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public boolean isLogin() {
        // Reports McnApplication.isNewUser, which is true when a user is held and its ifFirstTime
        // is zero or more.
        return McnApplication.getInstance().isNewUser();
    }

    @Override
    public String getToken() {
        return McnApplication.getInstance().getUserToken();
    }

    @Override
    public String getChannelId() {
        return McnApplication.getInstance().getChannelId();
    }

    @Override
    public Application getApplicationContext() {
        return McnApplication.getInstance();
    }

    @Override
    public void exitApp(String msg) {
        McnApplication.getInstance().exitWithMessage(msg);
    }

    @Override
    public boolean isDebug() {
        // Always reports a non-debug environment.
        return false;
    }

    @Override
    public String getBaseUrl() {
        return BaseConstants.BaseUrl;
    }

    @Override
    public int getCurrentUserId() {
        return McnApplication.getInstance().getUserId();
    }

    @Override
    public String getMagicTime() {
        return McnApplication.getInstance().getMagicTime();
    }
}
