/*
 * Login screen. The button asks WeChatAuth for an authorization code, and loginWithWX posts the
 * code to the server. A returned user goes to onLoggedIn, which puts it in memory, in the app's
 * LiveData and in USER_FILE on external storage, then routes on. When the screen opens,
 * loadRewards also fills a reward list from the server. The extras "tab", "jumpUrl" and "jumpData"
 * decide what follows the login; newIntent sets only "source" and "tab".
 */
package com.veldalin.youli2.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dranero.util.JsonUtils;
import com.dranero.util.SdcardUtil;
import com.dranero.util.net.RequestUrl;
import com.dranero.util.net.RetrofitRequest;
import com.dranero.util.net.Subscriber;
import com.veldalin.youli2.McnApplication;
import com.veldalin.youli2.R;
import com.veldalin.youli2.Vo.EventBusMsgVo;
import com.veldalin.youli2.Vo.RewardsInLoginHome;
import com.veldalin.youli2.Vo.UserVo;
import com.veldalin.youli2.activity.BaseBusinessActivity;
import com.veldalin.youli2.adapter.RewardsLoginAdapter;
import com.veldalin.youli2.util.AgreementSpanUtils;
import com.veldalin.youli2.util.navigation.JumpUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import wechat.WeChatAuth;

/**
 * 登录页：微信登录
 */
public class LoginHomeActivity extends BaseBusinessActivity {

    /**
     * The signed-in user, saved beside appConfig.json; SplashActivity restores it.
     */
    public static final String USER_FILE = "userInfo.json";

    /**
     * @param source 来源页
     * @param tab    登录后选中的主界面Tab（1首页 3中间 5我的），0不切换
     */
    public static Intent newIntent(Context context, String source, int tab) {
        Intent intent = new Intent(context, LoginHomeActivity.class);
        intent.putExtra("source", source);
        intent.putExtra("tab", tab);
        return intent;
    }

    /**
     * Builds the same intent as newIntent; the two names give identical results.
     */
    public static Intent createIntent(Context context, String source, int tab) {
        return newIntent(context, source, tab);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_home, LayoutType.LAYOUT_TYPE_HEADER);
        setHeaderTitle(getString(R.string.login_title));
        AgreementSpanUtils.setAgreementText(this, (TextView) findViewById(R.id.tv_login_agreement));
        findViewById(R.id.tv_login_wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WeChatAuth.authorize(new WeChatAuth.Callback() {
                    @Override
                    public void onCode(String code) {
                        loginWithWX(code);
                    }
                });
            }
        });
        loadRewards();
    }

    private void loadRewards() {
        RetrofitRequest.INSTANCE.sendPostRequest(RequestUrl.getRewardsInLoginHome, new HashMap<String, Object>(), new Subscriber<List<RewardsInLoginHome>>() {
            @Override
            public void onResult(List<RewardsInLoginHome> rewards) {
                // The list is set up only when a response arrives; after a failed request it has
                // no adapter.
                RecyclerView list = findViewById(R.id.rv_login_rewards);
                list.setLayoutManager(new LinearLayoutManager(LoginHomeActivity.this));
                list.setAdapter(new RewardsLoginAdapter(LoginHomeActivity.this, rewards));
            }
        });
    }

    private void loginWithWX(String code) {
        Map<String, Object> params = new HashMap<>();
        params.put("code", code);
        RetrofitRequest.INSTANCE.sendPostRequest("/login/v1/weixin", params, new Subscriber<UserVo>() {
            @Override
            public void onResult(UserVo user) {
                // A null user is dropped with no message, and the screen stays open.
                if (user != null) {
                    onLoggedIn(user);
                }
            }

            @Override
            public void onAfterFailure(int code, String msg) {
                super.onAfterFailure(code, msg);
                showMessage(msg);
            }
        });
    }

    /**
     * The user goes to McnApplication and is saved; the main screen switches to the tab asked
     * for, a link that waited for the login is opened, and the caller gets RESULT_OK.
     */
    private void onLoggedIn(UserVo user) {
        McnApplication app = McnApplication.getInstance();
        app.updateUser(user);
        // When the app holds a LiveData for the user, its observers are told of the new user as
        // well.
        if (app.getUserLiveData() != null) {
            app.getUserLiveData().setValue(user);
        }
        try {
            // USER_FILE is appended straight onto the app's external path, so that path must end
            // in a separator. A write failure is only printed, and the login still completes.
            JsonUtils.saveJsonBeanToFile(user, new File(SdcardUtil.getAppExternalPath() + USER_FILE));
        } catch (IOException e) {
            e.printStackTrace();
        }
        int tab = getIntent().getIntExtra("tab", 0);
        // Tab 0, the default, leaves the main screen's tab alone. Any other value is posted over
        // EventBus as an EventBusMsgVo addressed to "MainActivity".
        if (tab > 0) {
            EventBus.getDefault().post(new EventBusMsgVo("MainActivity", tab));
        }
        String jumpUrl = getIntent().getStringExtra("jumpUrl");
        if (!TextUtils.isEmpty(jumpUrl)) {
            // newIntent never sets jumpUrl or jumpData, so a caller that wants a link opened after
            // login must add them to the intent itself.
            JumpUtils.jumpWithExtras(this, jumpUrl, getIntent().getBundleExtra("jumpData"));
        }
        // Finishing after the jump lets the opened screen take this one's place in the back stack.
        setResult(RESULT_OK);
        finish();
    }
}
