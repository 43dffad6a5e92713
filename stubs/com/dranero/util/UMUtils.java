/*
 * Stand-in for the push and analytics service (Umeng) that the app reports its user to. That SDK
 * is not available here, so this keeps the user's alias in memory and logs it; nothing is sent.
 */
package com.dranero.util;

import android.app.Activity;

import com.dranero.base.BaseDataManager;

public class UMUtils {
    private static final UMUtils INSTANCE = new UMUtils();

    private String userAlias = "";

    private UMUtils() {
    }

    public static UMUtils getInstance() {
        return INSTANCE;
    }

    /** Registers the logged-in user's id as the push alias of this device. */
    public void setUserAlias(Activity activity) {
        userAlias = String.valueOf(BaseDataManager.getInstance().getCurrentUserId());
        LogUtils.d("UMUtils", "push alias: " + userAlias);
    }
}
