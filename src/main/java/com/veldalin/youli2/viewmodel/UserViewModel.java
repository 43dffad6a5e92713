/*
 * Gives screens the application-wide user LiveData, creating it and binding it on McnApplication
 * the first time anyone asks. loadData fetches only when no user is held. refreshData always posts
 * to the user endpoint and replaces the value whenever the answer is non-null.
 */
package com.veldalin.youli2.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.dranero.util.net.RetrofitRequest;
import com.dranero.util.net.Subscriber;
import com.veldalin.youli2.McnApplication;
import com.veldalin.youli2.Vo.UserVo;

import java.util.HashMap;

/**
 * The logged-in user for the screens. The LiveData is the application's own, so every screen and
 * McnApplication see the same user.
 */
public class UserViewModel extends ViewModel {

    public MutableLiveData<UserVo> getUserLiveData() {
        McnApplication app = McnApplication.getInstance();
        // Created lazily, so whichever screen asks first installs the one instance every later
        // caller gets.
        if (app.getUserLiveData() == null) {
            app.bindUserLiveData(new MutableLiveData<UserVo>());
        }
        return app.getUserLiveData();
    }

    /**
     * Loads the user unless one is already there.
     */
    public void loadData() {
        if (getUserLiveData().getValue() == null) {
            refreshData();
        }
    }

    /**
     * Asks the server for the current user and publishes it.
     */
    public void refreshData() {
        RetrofitRequest.INSTANCE.sendPostRequest("/home/data/v1/get/user/token", new HashMap<String, Object>(), new Subscriber<UserVo>() {
            @Override
            public void onResult(UserVo userVo) {
                if (userVo != null) {
                    // setValue must run on the main thread, and RetrofitRequest posts onResult
                    // there. A null obj leaves the previous user in place.
                    getUserLiveData().setValue(userVo);
                }
            }
        });
    }
}
