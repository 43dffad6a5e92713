/*
 * Holds process-wide state: the current user, remote config, update info and timing values, all
 * reached through the static instance set in onCreate. onCreate installs the default EventBus and
 * registers AppDataProvider in every process. Only in the main process does it then read the
 * channel and register the lifecycle callbacks and the crash handler. The callbacks keep
 * ActivityStackManager, a started-activity count and a screen phase up to date, and show
 * SplashAdActivity after a long enough time in the background. Remote config comes from
 * appConfig.json or from setRemoteAppConfig, which also starts StepService once.
 */
package com.veldalin.youli2;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.dranero.base.BaseDataManager;
import com.dranero.buryingpoint.AppExecutors;
import com.dranero.util.CanClearSpUtils;
import com.dranero.util.DateUtils;
import com.dranero.util.JsonUtils;
import com.dranero.util.LogUtils;
import com.dranero.util.SdcardUtil;
import com.dranero.util.ShareUtils;
import com.dranero.util.SharedPreferencesUtils;
import com.dranero.util.ToastUtils;
import com.dranero.util.Utils;
import com.dranero.util.net.RetrofitRequest;
import com.dranero.util.net.Subscriber;
import com.veldalin.youli2.Vo.AdConfigBean;
import com.veldalin.youli2.Vo.RemoteAppConfigVo;
import com.veldalin.youli2.Vo.UpdateVo;
import com.veldalin.youli2.Vo.UserVo;
import com.veldalin.youli2.activity.HomeActivity;
import com.veldalin.youli2.activity.MainActivity;
import com.veldalin.youli2.activity.SplashActivity;
import com.veldalin.youli2.activity.SplashAdActivity;
import com.veldalin.youli2.business.drink.activity.DrinkTipActivity;
import com.veldalin.youli2.step.StepPrefsHelper;
import com.veldalin.youli2.step.StepService;
import com.veldalin.youli2.treasure.TreasureBoxManager;
import com.veldalin.youli2.util.CrashHandler;

import base.app.BaseApplication;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusBuilder;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class McnApplication extends BaseApplication {
    /**
     * Set at the start of onCreate; getInstance returns null before that.
     */
    private static McnApplication instance;

    public static boolean showSplashAd = true;
    public static boolean showComeBackDialog = true;
    private UserVo user;
    /**
     * Holds the first non-null live data given to bindUserLiveData; later ones are ignored.
     */
    private MutableLiveData<UserVo> userLiveData;
    private UpdateVo updateInfo;
    private String magicTime = "";
    private RemoteAppConfigVo remoteConfig;
    /**
     * Caches three coefficients. Once getStepFormula fills it, the cache is returned as is for the
     * rest of the process.
     */
    private double[] stepFormula;
    /**
     * Lets only the first updateUser call in a process send the splash background time request.
     */
    private final AtomicBoolean remoteConfigRequested = new AtomicBoolean(false);
    /**
     * Set when the UI is hidden or the last started activity stops. onActivityResumed clears it
     * atomically, so each return from background checks the splash ad at most once.
     */
    private final AtomicBoolean wasInBackground = new AtomicBoolean(false);
    /**
     * Milliseconds of the last UI-hidden signal. 0 means there was none yet, which blocks the
     * splash ad.
     */
    private long backgroundTime = 0;
    private String channelId;
    private boolean configLoading = false;
    /**
     * The last resumed DrinkTipActivity; while it is not finishing, other resumes skip the splash
     * ad check.
     */
    private Activity drinkTipActivity;
    /**
     * 3 and 4 follow 2: MainActivity resumed at 2 gives 3, and HomeActivity resumed at 3 gives 4.
     * Any other resume resets the phase to 1, so SplashAd, Main, Home gives 2, 3, 4, but Main
     * alone gives 1.
     */
    public static AtomicInteger activityPhase = new AtomicInteger(1); // 1: 其他界面 2: Splash中

    /**
     * Replaces remoteConfig only when appConfig.json exists; a thrown failure is logged and leaves
     * the field as it was.
     */
    private void loadConfigFromFile() {
        String str = SdcardUtil.getAppExternalPath() + "appConfig.json";
        try {
            File file = new File(str);
            if (file.exists()) {
                remoteConfig = JsonUtils.getJsonBeanFromPath(str, RemoteAppConfigVo.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the global switch under app_is_check and returns it: true only when globalOnOff is 1,
     * and false when no config can be loaded. A failed write is logged and does not change the
     * result.
     */
    public boolean checkGlobalSwitch() {
        if (remoteConfig == null) {
            loadRemoteConfig();
        }
        if (remoteConfig != null) {
            boolean check = remoteConfig.getGlobalOnOff() == 1;
            try {
                StepPrefsHelper.put(this, "app_is_check", check);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return check;
        } else {
            try {
                StepPrefsHelper.put(this, "app_is_check", false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public boolean checkChannelSwitch() {
        // Channel 4 returns false at once, without loading config or writing app_is_check; other
        // channels follow the same rule as checkGlobalSwitch.
        if ("4".equals(Utils.getAppChannel())) {
            return false;
        }
        if (remoteConfig == null) {
            loadRemoteConfig();
        }
        if (remoteConfig != null) {
            boolean check = remoteConfig.getGlobalOnOff() == 1;
            try {
                StepPrefsHelper.put(this, "app_is_check", check);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return check;
        } else {
            try {
                StepPrefsHelper.put(this, "app_is_check", false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public int getVideoIntervalTime() {
        if (remoteConfig == null) {
            loadRemoteConfig();
        }
        // Returns 0 when no config can be loaded.
        return remoteConfig != null ? remoteConfig.getVideoIntervalTimeConfig() : 0;
    }

    public void updateUser(UserVo userVo) {
        // A null argument keeps the current user but still counts as the first call for the
        // request below.
        if (userVo != null) {
            this.user = userVo;
        }
        if (remoteConfigRequested.compareAndSet(false, true)) {
            requestSplashBgTime();
        }
    }

    private void requestSplashBgTime() {
        // A GET with no parameters. The value is stored in seconds, since showSplashAdIfNeeded
        // multiplies it by 1000.
        RetrofitRequest.INSTANCE.sendGetRequest("/home/data/v2/get/splashBgTime", new HashMap<String, String>(), new Subscriber<AdConfigBean>() {
            @Override
            public void onResult(AdConfigBean data) {
                try {
                    ShareUtils domain = new ShareUtils();
                    // A null result, a null field or non-numeric text throws here, and the catch
                    // stores 180 seconds instead.
                    domain.setLongValue("splash_background_time", Long.parseLong(data.getSplashBgTime()));
                    new HashMap<String, String>().put("newUser", String.valueOf(data.getNewUser()));
                } catch (Exception e) {
                    new ShareUtils().setLongValue("splash_background_time", 180);
                }
            }

            @Override
            public void onAfterFailure(int responeStatus, String debugMsg) {
                super.onAfterFailure(responeStatus, debugMsg);
                // Any request failure also falls back to 180 seconds.
                new ShareUtils().setLongValue("splash_background_time", 180);
            }
        });
    }

    public void setMagicTime(String magicTime) {
        this.magicTime = magicTime;
    }

    public void setRemoteAppConfig(RemoteAppConfigVo remoteConfig) {
        LogUtils.d("McnApplication", "========获取到远程配置 setRemoteAppConfigVoNet()===========");
        // A null argument is stored too; it then skips everything below except clearing
        // configLoading.
        this.remoteConfig = remoteConfig;

        // Writes only when no value is saved, so a user's choice is kept. A null config writes
        // nothing.
        if (remoteConfig != null && !StepPrefsHelper.contains(this, "lock_screen_open_key")) {
            StepPrefsHelper.put(this, "lock_screen_open_key", this.remoteConfig.getLockScreenSwitchConfig() > 0);
        }

        if (remoteConfig != null) {
            checkChannelSwitch();

            // 启动一次服务
            if (StepService.running.compareAndSet(false, true)) {
                // StepService.running lets only one caller per process start the service. API 26
                // and later use startForegroundService because of the platform's background start
                // limits, and a start failure is only logged.
                Intent service = new Intent(getApplicationContext(), StepService.class);
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        startForegroundService(service);
                    } else {
                        startService(service);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

        configLoading = false;
    }

    public void setUpdateInfo(UpdateVo updateInfo) {
        this.updateInfo = updateInfo;
    }

    public void bindUserLiveData(MutableLiveData<UserVo> livedata) {
        if (livedata == null) {
            return;
        }
        // Only the first live data is observed. observeForever has no lifecycle owner, so the
        // observer lasts as long as the process, and null emissions leave the user unchanged.
        if (userLiveData == null) {
            userLiveData = livedata;
            userLiveData.observeForever(new Observer<UserVo>() {
                @Override
                public void onChanged(UserVo userVo) {
                    if (userVo != null) {
                        user = userVo;
                    }
                }
            });
        }
    }

    public boolean isNewUser() {
        if (user != null) {
            return user.ifFirstTime >= 0;
        }
        return false;
    }

    public boolean isSignedIn() {
        if (user != null) {
            return user.signIn == 1;
        }
        return false;
    }

    public String getUserToken() {
        if (user != null) {
            return user.token;
        }
        return "";
    }

    public int getUserId() {
        if (user != null) {
            return user.userId;
        }
        return 0;
    }

    public String getMagicTime() {
        return magicTime;
    }

    public boolean isConfigLoading() {
        return configLoading;
    }

    /**
     * With no config held, reads appConfig.json on the calling thread. With a config already held,
     * returns it at once and re-reads the file on a background executor, which may replace the
     * field later. Returns null when there is no file and no config was set.
     */
    public RemoteAppConfigVo loadRemoteConfig() {
        if (remoteConfig == null) {
            String str = SdcardUtil.getAppExternalPath() + "appConfig.json";
            try {
                File file = new File(str);
                if (file.exists()) {
                    remoteConfig = JsonUtils.getJsonBeanFromPath(str, RemoteAppConfigVo.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            AppExecutors.getInstance().executeShortWork(() -> {
                loadConfigFromFile();
            });
        }
        return remoteConfig;
    }

    public double[] getStepFormula() {
        // Every array assigned below has three entries, so after the first call this returns the
        // cache, and later config changes are not picked up.
        if (stepFormula != null && stepFormula.length > 2) {
            return stepFormula;
        }
        if (remoteConfig == null) {
            loadRemoteConfig();
        }
        if (remoteConfig != null && remoteConfig.getStepFormula() != null) {
            try {
                stepFormula = new double[3];
                // The comma-separated values fill the slots in order. "0.001,0.02,0.004" gives
                // those three, and "0.001,0.02" leaves the third at 0.0. A fourth value or a
                // non-number throws, and the defaults are used instead.
                String[] sArr = remoteConfig.getStepFormula().split(",");

                for (int i = 0; i < sArr.length; i++) {
                    double v = Double.parseDouble(sArr[i]);
                    stepFormula[i] = v;
                }
            } catch (Exception e) {
                e.printStackTrace();
                stepFormula = new double[]{0.0005, 0.01, 0.003};
            }
        } else {
            // No config, or no formula string, also gives the defaults.
            stepFormula = new double[]{0.0005, 0.01, 0.003};
        }
        return stepFormula;
    }

    public static McnApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else, so AppDataProvider and any other getInstance caller sees this
        // object.
        instance = this;
        String processName = Utils.getProcessName(this, android.os.Process.myPid());
        // Runs before any WebView is created, because the data directory suffix must be set before
        // WebView starts.
        initWebViewDataDirectory();
        EventBusBuilder busBuilder = EventBus.builder();
        // The generated SubscriberIndex lets EventBus find subscriber methods without scanning by
        // reflection.
        busBuilder.addIndex(new SubscriberIndex());
        busBuilder.installDefaultEventBus();

        BaseDataManager.getInstance().init(AppDataProvider.getInstance());

        // Everything below runs only in the main process, so other processes keep channelId null
        // and have no lifecycle callbacks or crash handler.
        if (!isMainProcess()) {
            return;
        }

        initModules();

        channelId = Utils.getAppChannel();

        registerActivityLifecycleCallbacks(lifecycleCallbacks);

        CrashHandler.getInstance(instance).init();
    }

    public void initModules() {
    }

    public String getChannelId() {
        return channelId;
    }

    public boolean isMainProcess() {
        String packageName = getPackageName();
        String processName = Utils.getProcessName(this, android.os.Process.myPid());
        // A process name that cannot be read counts as the main process.
        return TextUtils.isEmpty(processName) || packageName.equals(processName);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // UI_HIDDEN comes when the app's UI is no longer shown; this is the only place
        // backgroundTime is set.
        if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            wasInBackground.set(true);
            recordBackgroundTime();
        }
    }

    public void initWebViewDataDirectory() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String packageName = this.getPackageName();
            String processName = Utils.getProcessName(this, android.os.Process.myPid());
            // Only secondary processes get a suffix, their own process name, so each keeps a
            // separate WebView data directory, as API 28 requires for WebView in several
            // processes. Each failure is only logged.
            if (!TextUtils.isEmpty(processName) && !packageName.equals(processName)) {//判断不等于默认进程名称
                try {
                    WebView.setDataDirectorySuffix(processName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    WebView.setDataDirectorySuffix(processName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public UpdateVo getUpdateInfo() {
        return updateInfo;
    }

    public MutableLiveData<UserVo> getUserLiveData() {
        return userLiveData;
    }

    // Named apart from the platform's ContextWrapper.getUser(), which returns the UserHandle.
    public UserVo getUserVo() {
        return user;
    }

    Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            ActivityStackManager.getInstance().pushActivity(activity);

            // A newly created activity allows exitWithMessage to show its toast again.
            comeBackDialogShown.set(false);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // A count going from 0 to 1 marks the app coming to the foreground.
            if (foregroundCount == 0) {
                TreasureBoxManager.getInstance().onResume();
                SharedPreferencesUtils.putBooleanWithApply("isForeground", true);
            }
            foregroundCount++;
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // A pending payload that names the resumed activity's class is dropped, so it is not
            // passed to a later splash ad.
            if (!TextUtils.isEmpty(pendingBodyJson) && pendingBodyJson.contains(activity.getClass().getName())) {
                pendingBodyJson = "";
            }

            if (activity instanceof DrinkTipActivity) {
                drinkTipActivity = activity;
            }

            if (activity instanceof SplashAdActivity) {
                activityPhase.set(2);
            } else if (activity instanceof MainActivity && activityPhase.get() == 2) {
                activityPhase.set(3);
            } else if (activity instanceof HomeActivity && activityPhase.get() == 3) {
                activityPhase.set(4);
            } else {
                activityPhase.set(1);
            }

            // The tip activity itself never triggers the splash check.
            if (activity instanceof DrinkTipActivity) {
                return;
            }

            // While an unfinished tip activity is remembered, return early and keep
            // wasInBackground set. Once it is finishing, forget it and go on.
            if (drinkTipActivity != null) {
                if (drinkTipActivity.isFinishing()) {
                    drinkTipActivity = null;
                } else {
                    return;
                }
            }
            if (wasInBackground.compareAndSet(true, false)) {
                // 回到前台时，展示开屏
                showSplashAdIfNeeded();
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            foregroundCount--;
            // A count going from 1 to 0 means no activity is started, and the app is treated as in
            // the background.
            if (foregroundCount == 0) {
                TreasureBoxManager.getInstance().onPause();
                SharedPreferencesUtils.putBooleanWithApply("isForeground", false);

                // The keys carry today's date in yyyyMMdd form, so each day has its own time and
                // flag.
                String today = DateUtils.formatNow("yyyyMMdd");
                CanClearSpUtils spFile = CanClearSpUtils.getInstance(getApplicationContext(), "ComeBackDialogTimeRecordSpName");
                spFile.putLongWithApply("ComeBackDialogTimeRecordKeyName" + today, System.currentTimeMillis());
                spFile.putBooleanWithApply("ComeBackDialogCompareKeyName" + today, true);
                // Marks the app as in the background without updating backgroundTime, which only
                // onTrimMemory sets.
                wasInBackground.set(true);
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            ActivityStackManager.getInstance().removeActivity(activity);
        }
    };

    /**
     * Started minus stopped activities; 0 means none is started.
     */
    private int foregroundCount;

    private void recordBackgroundTime() {
        backgroundTime = System.currentTimeMillis();
    }

    private void showSplashAdIfNeeded() {
        ShareUtils domain = new ShareUtils();
        long timeLimit = domain.getLongValue("splash_background_time");
        // Stored limits under 10 seconds become 60, so a stored 5 waits 60 seconds.
        if (timeLimit < 10) {
            timeLimit = 60;
        }
        // For example, a limit of 180 needs more than 180000 ms since backgroundTime; a zero
        // backgroundTime never passes.
        if (System.currentTimeMillis() - backgroundTime > timeLimit * 1000 && backgroundTime != 0) {
            // Shows no ad when there is no live tracked activity or when the newest one is a
            // SplashActivity.
            if (getTopActivity() != null && !(getTopActivity() instanceof SplashActivity)) {
                Intent intent = new Intent(getTopActivity(), SplashAdActivity.class);
                // NEW_TASK is needed because the start goes through the Application context rather
                // than an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("bodyJson", pendingBodyJson);

                startActivity(intent);

                // Cleared after use, so a later ad starts without this payload.
                pendingBodyJson = "";
            }
        }
    }

    public Activity getTopActivity() {
        return ActivityStackManager.getInstance().currentActivity();
    }

    public void exitWithMessage(final String message) {
        // Finishes every tracked activity without ending the process.
        ActivityStackManager.getInstance().finishAllAndExit(this, false);
        // Shows the message at most once until the next activity is created. An empty message
        // shows nothing but still uses up that once.
        if (comeBackDialogShown.compareAndSet(false, true)) {
            if (!TextUtils.isEmpty(message)) {
                ToastUtils.showToastLong(getInstance(), message);
            }
        }
    }

    private final AtomicBoolean comeBackDialogShown = new AtomicBoolean(false);
    /**
     * Null until assigned; TextUtils.isEmpty treats null as empty, so the resume check copes with
     * it.
     */
    private String pendingBodyJson;
}
