/*
 * Runs the settings screen, routing taps on its rows to login, profile editing, notification
 * settings, cache clearing, and web pages for the agreement, privacy and about texts. Other rows
 * start a version check, logout, and, in debug builds, a server switch screen. The version check
 * caches the server's update info on the application object and shows an update dialog when the
 * offered version code is higher than the installed one. Starting the update hands the URL to
 * DownloadService, and DOWNLOAD_APK broadcasts then drive the dialog's progress until a value of
 * -1 triggers installation. Login and logout report back through a RESULT_OK result and EventBus
 * posts.
 */
package com.veldalin.youli2.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.dranero.buryingpoint.BuryingPointConstantUtils;
import com.dranero.update.ApkUtils;
import com.dranero.update.DownloadService;
import com.dranero.util.BaseConstants;
import com.dranero.util.DataCleanManager;
import com.dranero.util.DeviceUtils;
import com.dranero.util.SdcardUtil;
import com.dranero.util.ToastUtils;
import com.dranero.util.Utils;
import com.dranero.util.net.RetrofitRequest;
import com.dranero.util.net.Subscriber;
import com.veldalin.youli2.McnApplication;
import com.veldalin.youli2.R;
import com.veldalin.youli2.Vo.EventBusHomeVo;
import com.veldalin.youli2.Vo.EventBusMsgVo;
import com.veldalin.youli2.Vo.UpdateVo;
import com.veldalin.youli2.adapter.CommonWebViewActivity;
import com.veldalin.youli2.business.notice.NoticeSettingActivity;
import com.veldalin.youli2.login.LoginHomeActivity;
import com.veldalin.youli2.view.DoubleButtonDialog;
import com.veldalin.youli2.view.UpdateDialog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class SettingActivity extends BaseBusinessActivity implements View.OnClickListener, UpdateDialog.UpdateClickListener {

    @BindView(R.id.btn_act_splash_changeServer)
    Button btn_act_splash_changeServer;
    @BindView(R.id.setting_clear_cache_layout)
    RelativeLayout setting_clear_cache_layout;
    @BindView(R.id.setting_agreement_layout)
    RelativeLayout setting_agreement_layout;
    @BindView(R.id.setting_policy_layout)
    RelativeLayout setting_policy_layout;
    @BindView(R.id.setting_about_layout)
    RelativeLayout setting_about_layout;
    @BindView(R.id.setting_current_version_layout)
    ViewGroup setting_current_version_layout;
    @BindView(R.id.setting_current_version)
    TextView setting_current_version;
    @BindView(R.id.setting_login_out)
    TextView setting_login_out;
    @BindView(R.id.v_red_circular_point)
    View v_red_circular_point;
    @BindView(R.id.tv_act_setting_version)
    TextView tv_act_setting_version;
    @BindView(R.id.setting_info_print)
    TextView setting_info_print;
    /**
     * Created on first use by showLogoutDialog and reused for later taps.
     */
    DoubleButtonDialog logoutDialog;
    /**
     * At most one update dialog is kept: showUpdateDialog dismisses the previous one before
     * building a new one, and onDestroy dismisses whatever remains.
     */
    private UpdateDialog updateDialog;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it acts only while this screen
     * exists.
     */
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.veldalin.youli2.DOWNLOAD_APK".equals(action)) {
                // A missing extra reads as 0. The value -1 marks the end of the download; any
                // other value goes to the dialog as progress.
                int curProgress = intent.getIntExtra("curProgress", 0);
                // If the dialog is gone or hidden, the broadcast is ignored, including the final
                // -1, so nothing is installed from here in that case.
                if (updateDialog != null && updateDialog.isShowing()) {
                    if (curProgress == -1) {
                        updateDialog.finishProgress();
                        String apkFile = intent.getStringExtra("apkFile");
                        installApk(apkFile);
                    } else {
                        updateDialog.setProgress(curProgress);
                    }
                }
            }
        }
    };

    private void checkVersion() {
        Map<String, Object> requestParams = new HashMap<>();
        // Only the device id is sent; the reply decides whether an update is offered.
        requestParams.put("deviceId", DeviceUtils.getDeviceIMEI(this));

        RetrofitRequest.INSTANCE.sendGetRequest("/setting/version", requestParams, new Subscriber<UpdateVo>() {
            @Override
            public void onResult(UpdateVo result) {
                // Cached on the application object so that initViews can set the red dot on a
                // later visit without a request.
                McnApplication.getInstance().setUpdateInfo(result);
                showUpdateDialog(result);
            }

            @Override
            public void onAfterFailure(int code, String message) {
                super.onAfterFailure(code, message);
                // On failure the server's message text is shown as given.
                showMessage(message);
            }
        });

    }

    private void dismissLogoutDialog() {
        // Any exception from dismiss is printed and swallowed, so the network callbacks that call
        // this method carry on.
        try {
            if (logoutDialog != null) {
                logoutDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 安装apk
     *
     * @param apkFile apk文件的路径
     */
    private void installApk(String apkFile) {
        // An empty or null path is skipped, so a broadcast without apkFile installs nothing.
        if (!TextUtils.isEmpty(apkFile)) {
            File file = new File(apkFile);
            ApkUtils.installAPk(this, file);
        }
    }

    private void requestLogout() {
        RetrofitRequest.INSTANCE.sendPostRequest("/login/v1/logout", new HashMap<>(), new Subscriber<Object>() {
            @Override
            public void onResult(Object result) {
                // On success the result is set before finish() so the caller sees RESULT_OK. The
                // two events tell other screens that the user has logged out; the saved user is
                // removed so that the next start is a guest's.
                new File(SdcardUtil.getAppExternalPath() + LoginHomeActivity.USER_FILE).delete();
                showMessage("退出成功！");
                setResult(RESULT_OK);
                dismissLogoutDialog();
                EventBus.getDefault().post(new EventBusHomeVo(4));
                EventBus.getDefault().post(new com.veldalin.youli2.Vo.EventBusMsgVo("MainActivity", 1));
                finish();
                // finish() only schedules the close, so this tracking call still runs.
                BuryingPointConstantUtils.userLogoutEvent();
            }

            @Override
            public void onAfterFailure(int code, String message) {
                // On failure the user file and the result are left unchanged; only a message is
                // shown and the dialog is closed.
                super.onAfterFailure(code, message);
                showMessage("退出失败，请重试！");
                dismissLogoutDialog();
            }
        });
    }

    private void showLogoutDialog() {
        try {

            // The dialog and its listener are built once. The listener does not dismiss the dialog
            // on confirm; requestLogout closes it when the request answers.
            if (logoutDialog == null) {
                logoutDialog = new DoubleButtonDialog(this, "退出登录？", "确定", "取消");
                logoutDialog.setListener(new DoubleButtonDialog.OnDialogActionListener() {
                    @Override
                    public void onConfirm() {
                        requestLogout();
                    }

                    @Override
                    public void onCancel() {
                        dismissLogoutDialog();
                    }
                });
            }

            logoutDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showUpdateDialog(UpdateVo vo) {
        try {
            // 如果之前弹窗在，则关闭
            if (updateDialog != null) {
                updateDialog.dismiss();
                updateDialog = null;
            }
            // A null result, or a version code not above the installed one, shows the up-to-date
            // message. Example: with 12 installed, a server value of 13 shows the dialog, while 12
            // shows the message.
            if (vo != null && vo.getVersionCode() > DeviceUtils.getCurrentVersionCode(this)) {
                try {
                    if (vo.getVersionCode() > DeviceUtils.getCurrentVersionCode(activity)) {
                        // 需要更新显示红点
                        MainActivity.suppressTabJump = true;
                        // Tells other screens through EventBus, with code 8, to show their update
                        // dot.
                        EventBus.getDefault().post(new EventBusMsgVo("SettingActivity_show_update_point", 8));
                        // The null check guards against the dot view not being bound.
                        if (v_red_circular_point != null) {
                            v_red_circular_point.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // 版本相等 移除
                        MainActivity.suppressTabJump = false;
                        EventBus.getDefault().post(new EventBusMsgVo("SettingActivity_hide_update_point", 9));
                        if (v_red_circular_point != null) {
                            v_red_circular_point.setVisibility(View.GONE);
                        }
                    }
                    // This activity is the dialog's listener, so its start and cancel actions land
                    // in onStartUpdate and onCancel below.
                    updateDialog = new UpdateDialog(activity, vo);
                    updateDialog.setOnUpdateClickListener(this);
                    updateDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                showMessage("已是最新版本！");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void initViews() {
        // Without cached update info the dot keeps its layout visibility; otherwise it follows the
        // info that checkVersion cached.
        if (McnApplication.getInstance().getUpdateInfo() != null) {
            if (McnApplication.getInstance().getUpdateInfo().getVersionCode() > DeviceUtils.getCurrentVersionCode(activity)) {
                // 需要更新显示红点
                v_red_circular_point.setVisibility(View.VISIBLE);
            } else {
                v_red_circular_point.setVisibility(View.GONE);
            }
        }
        // These two rows have no bound field and are looked up by id.
        findViewById(R.id.setting_user_info_layout).setOnClickListener(this);
        setting_clear_cache_layout.setOnClickListener(this);
        setting_agreement_layout.setOnClickListener(this);
        findViewById(R.id.setting_notice_layout).setOnClickListener(this);
        setting_policy_layout.setOnClickListener(this);
        setting_about_layout.setOnClickListener(this);
        setting_current_version_layout.setOnClickListener(this);
        setting_login_out.setOnClickListener(this);
        tv_act_setting_version.setOnClickListener(this);
        setting_current_version.setText(DeviceUtils.getCurrentVersionName(getApplication()));
        if (Utils.isApkInDebug(activity)) {
            // 在debug模式下 显示切换服务器按钮
            btn_act_splash_changeServer.setVisibility(View.VISIBLE);
        } else {
            btn_act_splash_changeServer.setVisibility(View.GONE);
        }
        // The listener is set even when the button is hidden; a GONE view receives no taps.
        btn_act_splash_changeServer.setOnClickListener(this);
    }


    protected void updateLoginOutText() {
        // isNewUser() serves as the login state here: true shows the logout text and false the
        // login text.
        boolean isLogin = McnApplication.getInstance().isNewUser();

        if (!isLogin) {
            setting_login_out.setText(getString(R.string.setting_login));
        } else {
            setting_login_out.setText(getString(R.string.setting_logout));
        }
    }

    @Override
    public void onCancel(int reviewCode) {
        ToastUtils.showToast(getApplicationContext(), "现有版本已不可用，请更新到最新版！");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 0 is used by both login launches in onClick. After a successful login the
        // row text is refreshed and RESULT_OK is passed on to whoever opened this screen.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            updateLoginOutText();
            setResult(RESULT_OK);
        }
    }

    @Override
    public void onClick(View v) {
        // The base class sees the click first; the switch then handles this screen's own ids, and
        // any other id falls through unhandled.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.setting_user_info_layout:
                // 用户编辑
                if (McnApplication.getInstance().isNewUser()) {
                    startActivity(new Intent(this, UserInfoEditActivity.class));

                } else {
                    // Started with request code 0 so that onActivityResult refreshes the login
                    // text when login succeeds.
                    startActivityForResult(LoginHomeActivity.newIntent(this, "setting_page", 0), 0);
                }
                break;
            case R.id.setting_notice_layout:
                // 消息通知设置
                startActivity(new Intent(activity, NoticeSettingActivity.class));
                break;
            case R.id.setting_clear_cache_layout:
                // A new dialog is built on every tap, and its listener captures it in order to
                // dismiss it.
                DoubleButtonDialog clearCacheDialog = new DoubleButtonDialog(activity, "清除缓存？", "确定", "取消");
                clearCacheDialog.setListener(new DoubleButtonDialog.OnDialogActionListener() {
                    @Override
                    public void onConfirm() {
                        DataCleanManager.clearAllCache(SettingActivity.this.getApplication());
                        clearCacheDialog.dismiss();
                        com.dranero.util.ToastUtils.show(McnApplication.getInstance(), "缓存清除成功!");
                    }

                    @Override
                    public void onCancel() {
                        clearCacheDialog.dismiss();
                    }
                });
                clearCacheDialog.show();
                break;
            case R.id.setting_agreement_layout:
                // 协议声明
                Intent intent2 = new Intent(activity, CommonWebViewActivity.class);
                // checkChannelSwitch() chooses between two agreement URLs; the title is the same
                // either way.
                if (McnApplication.getInstance().checkChannelSwitch()){
                    intent2.putExtra("url", BaseConstants.USER_AGREEMENT_CHECK);
                } else {
                    intent2.putExtra("url", BaseConstants.CLOUD_AGREEMENT);
                }
                intent2.putExtra("title", getResources().getString(R.string.title_user_agreement));
                startActivity(intent2);
                break;
            case R.id.setting_policy_layout:
                // 隐私政策
                Intent intent3 = new Intent(activity, CommonWebViewActivity.class);
                // The same channel switch chooses the privacy URL.
                if (McnApplication.getInstance().checkChannelSwitch()){
                    intent3.putExtra("url", BaseConstants.USER_PRIVACY_CHECK);
                } else {
                    intent3.putExtra("url", BaseConstants.USER_PRIVACY);
                }
                intent3.putExtra("title", getResources().getString(R.string.title_privacy_policy));
                startActivity(intent3);
                break;
            case R.id.setting_about_layout:
                // 关于
                Intent intent4 = new Intent(activity, CommonWebViewActivity.class);
                intent4.putExtra("url", BaseConstants.ABOUT_US);
                intent4.putExtra("title", getResources().getString(R.string.title_about_us));
                startActivity(intent4);
                break;
            case R.id.setting_current_version_layout:
                // 当前版本
                checkVersion();
                break;
            case R.id.setting_login_out:
                // 登录 or 退出
                boolean isLogin = McnApplication.getInstance().isNewUser();
                if (!isLogin) {
                    // 未登录
                    startActivityForResult(LoginHomeActivity.newIntent(this, "setting_page", 0), 0);
                } else {
                    // 已登录
                    showLogoutDialog();
                }
                break;
            case R.id.btn_act_splash_changeServer:
                // 切换服务器
                Intent intent5 = new Intent(this, ServerActivity.class);
                startActivity(intent5);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Registered before any update can start, so progress broadcasts reach the dialog for the
        // whole life of the screen.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.veldalin.youli2.DOWNLOAD_APK");
        // Android 13 and later take an export flag. RECEIVER_NOT_EXPORTED lets only this app's
        // broadcasts reach the receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(downloadReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(downloadReceiver, filter);
        }

        setTitleText("设置");
        // initViews runs after setContentView because it reads views from the layout;
        // updateLoginOutText then sets the text of the login row.
        initViews();
        updateLoginOutText();
        initData();
    }

    private void initData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        if (downloadReceiver != null) {
            unregisterReceiver(downloadReceiver);
        }
        // Dismissed here so that the dialog window does not outlive the activity.
        if (updateDialog != null) {
            updateDialog.dismiss();
            updateDialog = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Hidden each time the screen leaves the foreground.
        setting_info_print.setVisibility(View.GONE);
    }

    @Override
    public void onStartUpdate(UpdateVo vo) {
        try {
            Intent intent = new Intent(activity.getApplicationContext(), DownloadService.class);
            intent.putExtra("downloadUrl", vo.getDownloadUrl());
            intent.putExtra("forceUpdate", vo.getForceUpdate());
            activity.startService(intent);
        } catch (Exception e) {
            // If the service cannot be started, the URL is opened with ACTION_VIEW instead,
            // leaving the download to whichever app handles the link.
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(vo.getDownloadUrl());
            intent.setData(content_url);
            startActivity(intent);
        }

        // A forceUpdate of 0 closes the dialog. Any other value keeps it open so progress
        // broadcasts can still update it, and a toast says the download is running.
        if (vo.getForceUpdate() == 0) {
            // 非强制更新，点击后自动消失
            updateDialog.dismiss();
        } else {
            showLongToast("新版本下载中...");
        }
    }
}
