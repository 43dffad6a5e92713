/*
 * Stand-in for the novel-reading task wall (JuLiYm) that the app opens for a user. That service's
 * SDK is not available here, so both entries say that it is not available.
 */
package com.dranero.util;

import android.content.Context;

import com.dranero.base.BaseDataManager;

public class JuLiYmUtils {
    private static final JuLiYmUtils INSTANCE = new JuLiYmUtils();

    private JuLiYmUtils() {
    }

    public static JuLiYmUtils getInstance() {
        return INSTANCE;
    }

    /** Opens the task wall's home for the user. */
    public void jumpJuLiYmHome(Context context, String userId) {
        ToastUtils.showToast(context, "阅读任务暂未开放");
    }

    /** Opens one task of the wall, named by the link, for the user. */
    public void jumpJuLiYmOneTask(String userId, String url) {
        ToastUtils.showToast(BaseDataManager.getInstance().getApplicationContext(), "阅读任务暂未开放");
    }
}
