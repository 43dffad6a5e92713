/*
 * Loads the saved user into the application, asks for the reward-ad configs without waiting on
 * them, and fetches appConfig.json. The callback of that fetch opens MainActivity, forwarding any
 * push body and the NOTIFY flag, and then finishes the splash.
 */
package com.veldalin.youli2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.MutableLiveData;

import com.dranero.util.JsonUtils;
import com.dranero.util.SdcardUtil;
import com.veldalin.youli2.McnApplication;
import com.veldalin.youli2.R;
import com.veldalin.youli2.Vo.UserVo;
import com.veldalin.youli2.ad.AppConfigLoader;
import com.veldalin.youli2.ad.RewardAdConfigManager;
import com.veldalin.youli2.callback.ResultCallback;
import com.veldalin.youli2.login.LoginHomeActivity;

import java.io.File;

/**
 * 启动页：拉取配置，载入用户，进入主界面
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        loadUser();
        // The null callback means nothing waits for the ad configs, so they never hold up the
        // splash.
        RewardAdConfigManager.getInstance().fetchAdConfigs(null);
        // The config answer, or its failure, opens the main screen.
        AppConfigLoader.fetchAppConfig("appConfig.json", new ResultCallback() {
            @Override
            public void onResult(Object result) {
                openMain();
            }
        });
    }

    /**
     * The user saved by the last login, or a guest (ifFirstTime -1).
     */
    private void loadUser() {
        UserVo user = null;
        // USER_FILE is appended to the app's external directory path to make the full file path.
        String path = SdcardUtil.getAppExternalPath() + LoginHomeActivity.USER_FILE;
        if (new File(path).exists()) {
            // A missing file and a parse that returns null both fall through to a fresh UserVo.
            user = JsonUtils.getJsonBeanFromPath(path, UserVo.class);
        }
        if (user == null) {
            user = new UserVo();
        }
        McnApplication app = McnApplication.getInstance();
        // A new MutableLiveData is bound on every launch and filled before updateUser, so
        // getUserLiveData holds this user from then on.
        app.bindUserLiveData(new MutableLiveData<UserVo>());
        app.getUserLiveData().setValue(user);
        app.updateUser(user);
    }

    private void openMain() {
        // The config answer can arrive after the user has left the splash; a finishing activity
        // opens nothing.
        if (isFinishing()) {
            return;
        }
        String bodyJson = getIntent().getStringExtra("bodyJson");
        Intent intent;
        // Without a "bodyJson" extra the main screen opens with jump value 1; with one, the JSON
        // is passed on to MainActivity.
        if (TextUtils.isEmpty(bodyJson)) {
            intent = MainActivity.createJumpIntent(this, 1);
        } else {
            intent = MainActivity.createBodyJsonIntent(this, bodyJson);
        }
        // Copied through, and false when the extra is absent.
        intent.putExtra("NOTIFY", getIntent().getBooleanExtra("NOTIFY", false));
        startActivity(intent);
        // Finishing takes the splash out of the back stack, so back from the main screen does not
        // return here.
        finish();
    }
}
