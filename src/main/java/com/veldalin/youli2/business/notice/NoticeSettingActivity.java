/*
 * Settings screen with four switches restored from saved preferences. The main switch is stored
 * through SharedPreferencesUtils, and the notify, lock-screen and drink-reminder switches are read
 * from StepPrefsHelper. Turning lock-screen on without background permission first offers to open
 * the permission settings. A flag set before leaving for settings makes onResume check the
 * permission again, then either start StepService with its notification shown or switch
 * lock-screen off. The lock-screen row is hidden when the application's channel switch check
 * returns true.
 */
package com.veldalin.youli2.business.notice;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.dranero.util.SharedPreferencesUtils;
import com.veldalin.youli2.McnApplication;
import com.veldalin.youli2.R;
import com.veldalin.youli2.activity.BaseBusinessActivity;
import com.veldalin.youli2.step.StepPrefsHelper;
import com.veldalin.youli2.step.StepService;
import com.veldalin.youli2.util.PermissionUtils;
import com.veldalin.youli2.view.DoubleButtonDialog;

public class NoticeSettingActivity extends BaseBusinessActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_notice_setting);
        setTitleText("通知设置");

        initViews();
    }

    Switch mainSwitch;
    Switch notifySwitch, lockScreenSwitch, drinkTipSwitch;
    protected void initViews() {
        mainSwitch = findViewById(R.id.mainSwitch);
        // Defaults to off when nothing has been saved yet; every switch below uses the same false
        // default.
        boolean mainSwitchOpen = SharedPreferencesUtils.getBoolean("switchSetting", false);
        // setChecked runs before the listener is attached, so restoring the saved state does not
        // write it back.
        mainSwitch.setChecked(mainSwitchOpen);
        mainSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // 保存
                SharedPreferencesUtils.putBoolean("switchSetting", isChecked);
            }
        });

        // notifySwitch has no change listener here; it only shows the saved state.
        notifySwitch = findViewById(R.id.notifySwitch);
        // The cast requires a Boolean to be stored under this key; a value of any other type would
        // throw ClassCastException.
        boolean notifyOpen = (boolean) StepPrefsHelper.get(this, "notify_open_key", false);
        notifySwitch.setChecked(notifyOpen);

        lockScreenSwitch = findViewById(R.id.lockScreenSwitch);
        boolean lockScreenOpen = (boolean) StepPrefsHelper.get(this, "lock_screen_open_key", false);
        lockScreenSwitch.setChecked(lockScreenOpen);
        lockScreenSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The dialog appears only when turning the switch on without permission. The pref
                // below is written in every case, so the switch stays on even if the user picks
                // "否".
                if (isChecked && !PermissionUtils.checkBackgroundPermission(NoticeSettingActivity.this)) {
                    DoubleButtonDialog dialog = new DoubleButtonDialog(NoticeSettingActivity.this, "是否开启锁屏权限", "是", "否");
                    dialog.setListener(new DoubleButtonDialog.OnDialogActionListener() {
                        @Override
                        public void onConfirm() {
                            dialog.dismiss();
                            // Set before leaving the screen so that onResume knows the return
                            // comes from the settings page.
                            awaitingPermission = true;
                            PermissionUtils.openPermissionSettings(NoticeSettingActivity.this);
                        }
                        @Override
                        public void onCancel() {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }

                StepPrefsHelper.put(NoticeSettingActivity.this, "lock_screen_open_key", isChecked);
            }
        });

        // 喝水提醒
        drinkTipSwitch = findViewById(R.id.drinkTipSwitch);
        boolean drinkTipOpen = (boolean) StepPrefsHelper.get(this, "drink_tip_open_key", false);
        drinkTipSwitch.setChecked(drinkTipOpen);
        drinkTipSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                StepPrefsHelper.put(activity, "drink_tip_open_key", isChecked);
            }
        });

        // 锁屏相关内容
        View lockContent1 = findViewById(R.id.lockContent1);
        View line1 = findViewById(R.id.line1);
        // When the channel check is true, the lock-screen row and its divider line are both
        // hidden; each branch sets both views.
        if (McnApplication.getInstance().checkChannelSwitch()) {
            lockContent1.setVisibility(View.GONE);
            line1.setVisibility(View.GONE);
        }else{
            lockContent1.setVisibility(View.VISIBLE);
            line1.setVisibility(View.VISIBLE);
        }
    }

    boolean awaitingPermission;

    @Override
    protected void onResume() {
        super.onResume();
        if (awaitingPermission) {
            awaitingPermission = false;
            // The background permission that the lock-screen switch asked for is checked again.
            // The switch and its pref are on already (its listener saved them); without the
            // permission the switch, and through its listener the pref, turn off.
            if (PermissionUtils.checkBackgroundPermission(this)) {
                Intent intent = new Intent(this, StepService.class);
                intent.putExtra("step_show_notify", true);
                try {
                    // From Android 8.0 (O), startForegroundService is required to start a service
                    // from here, and the service must then call startForeground soon after.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        startForegroundService(intent);
                    } else {
                        startService(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else{
                lockScreenSwitch.setChecked(false);
            }
        }
    }
}
