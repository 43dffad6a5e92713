/*
 * Answers whether a user is logged in through the shared data manager, which gives false until its
 * provider is set.
 */
package base.app;

import android.app.Application;

import com.dranero.base.BaseDataManager;

/**
 * The app's Application base.
 */
public class BaseApplication extends Application {

    /**
     * Answered by the app's data provider (AppDataProvider.isLogin).
     */
    public boolean isLogin() {
        return BaseDataManager.getInstance().isLogin();
    }
}
