/*
 * Hosts the app's bottom-tab shell on a TabHost and hands the actual tab switching to the
 * BottomTabController built in initTabs. Tab changes arrive by three routes: taps on the bottom
 * buttons (onClick), EventBus messages (onJumpPage), and launch or re-delivered intents.
 * handlePushIntent parses those intents after a delay, then opens a push target or selects a tab.
 * During onCreate it also registers package-install and exit broadcast receivers and sends several
 * configuration GET requests, whose results land in static fields, preferences or the clipboard.
 * On the first resume after creation it reads the clipboard for an invitation code or a tracking
 * token.
 */
package com.veldalin.youli2.activity;

import android.app.TabActivity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;

import com.dranero.buryingpoint.BuryingPointConstantUtils;
import com.dranero.buryingpoint.BusyPointForClickVo;
import com.dranero.util.BaseConstants;
import com.dranero.util.DeviceUtils;
import com.dranero.util.LogUtils;
import com.dranero.util.PLog;
import com.dranero.util.SpUtils;
import com.dranero.util.StatusBarUtils;
import com.dranero.util.ToastUtils;
import com.dranero.util.UMUtils;
import com.dranero.util.glide.GlideLoadUtils;
import com.dranero.util.net.RetrofitRequest;
import com.dranero.util.net.Subscriber;
import com.dranero.view.buryingpoint.TouchTextView;
import com.google.gson.Gson;
import com.veldalin.youli2.McnApplication;
import com.veldalin.youli2.R;
import com.veldalin.youli2.VideoAdManager;
import com.veldalin.youli2.Vo.EventBusMsgVo;
import com.veldalin.youli2.Vo.EventBusUIVo;
import com.veldalin.youli2.Vo.PushBodyVo;
import com.veldalin.youli2.Vo.ResidentNotifyVo;
import com.veldalin.youli2.Vo.UserVo;
import com.veldalin.youli2.ad.RewardAdConfigManager;
import com.veldalin.youli2.videoad2.AdSessionManager;
import com.veldalin.youli2.gold.SuperGoldTaskManager;
import com.veldalin.youli2.helper.ActivityHelper;
import com.veldalin.youli2.apkscan.PkgListManager;
import com.veldalin.youli2.Vo.JumpListVo;
import com.veldalin.youli2.Vo.WalkingCodeVo;
import com.veldalin.youli2.util2.WindowUtils;
import com.veldalin.youli2.login.LoginHomeActivity;
import com.veldalin.youli2.step.StepPrefsHelper;
import com.veldalin.youli2.util.BottomTabController;
import com.veldalin.youli2.util.MainCleanupManager;
import com.veldalin.youli2.util.navigation.JumpUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;

/**
 * @description: Tab 操作
 */

public class MainActivity extends TabActivity implements View.OnClickListener {
    /**
     * Static and public, so the token set by checkClipboardInvite can be read from anywhere and
     * keeps its last value for the life of the process.
     */
    public static String hdtUtmClick = "";
    private BroadcastReceiver packageReceiver;
    private BroadcastReceiver exitReceiver;
    private TabHost tabHost;
    private BottomTabController tabSwitcher;
    private PkgListManager installHandler;
    private ClipboardManager clipboardManager;
    private UserVo currentUser;
    /**
     * Gates the delayed clipboard check: onResume flips it from true to false, so the check runs
     * only on the first resume of each activity instance.
     */
    private AtomicBoolean shouldCheckClipboard = new AtomicBoolean(true);
    /**
     * Static flags read only by message type 9 in onJumpPage, which pauses the tabs only while
     * both are false.
     */
    public static boolean suppressJumpAll, suppressTabJump;
    /**
     * Static so it outlives this activity; it stays null until the fetchVideoLimitConfig response
     * arrives.
     */
    private static JumpListVo videoLimitTaskConfig;

    /**
     * The jumpSource extra is read only in onNewIntent, where a value of 1 selects the home tab; a
     * fresh launch through onCreate ignores it.
     */
    public static Intent createJumpIntent(Context context, int tabIndex) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("jumpSource",tabIndex);
        return intent;
    }

    /**
     * Builds the intent consumed by the jumpAction branch of handlePushIntent; without the index
     * extra, that branch reads the column index as 0.
     */
    public static Intent createTabJumpIntent(Context context, int tabIndex, String columnId) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("jumpAction", "jumpAndSelectedBottomTopTab");
        intent.putExtra("bottomTabIndexSelected", tabIndex);
        intent.putExtra("topTabColumnIdSelected", columnId);
        return intent;
    }

    public static Intent createTabJumpIntentWithIndex(Context context, int tabIndex, String columnId, int columnIndex) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("jumpAction", "jumpAndSelectedBottomTopTab");
        intent.putExtra("bottomTabIndexSelected", tabIndex);
        intent.putExtra("topTabColumnIdSelected", columnId);
        intent.putExtra("topTabColumnIdSelectedIndex", columnIndex);
        return intent;
    }

    /**
     * handlePushIntent checks bodyJson first, so this extra wins over any jumpAction carried on
     * the same intent.
     */
    public static Intent createBodyJsonIntent(Context context, String bodyJson) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("bodyJson",bodyJson);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //透明化状态栏
        StatusBarUtils.transparencyBar(this);
        setContentView(R.layout.activity_main);
        // EventBus throws if the same subscriber is registered twice, and this guard avoids that.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The receivers are registered without a handler, so onReceive runs on the main thread
        // only after onCreate returns, by which time installHandler below has been assigned.
        registerReceivers();
        SpUtils.put(this,"app_is_again_enter",true);
        currentUser = McnApplication.getInstance().getUserVo();
        AdSessionManager.getInstance().setActivity(this);
        String adId = RewardAdConfigManager.getInstance().getAdId("mainVideoAdCache");
        PLog.pi("首页激励广告缓存使用的统一广告位adId: " + adId);
        // With no configured ad slot, the session manager only has its activity set.
        if (!TextUtils.isEmpty(adId)) {
            AdSessionManager.getInstance().add(adId);
            AdSessionManager.getInstance().release();
        }
        WindowUtils.applyImmersive(this);
        // Must run before handlePushIntent and before onResume, because both call into
        // tabSwitcher.
        initTabs();
        LogUtils.d("MainActivity","=========push 准备进入推送方法========");
        // true selects the 1000 ms delay instead of the 1 ms delay that onNewIntent uses.
        handlePushIntent(getIntent(), true);
        initAfterCreate();
        fetchResidentNotify();
        installHandler = new PkgListManager();
        shouldCheckClipboard.set(true); // 进主界面允许剪切板检查
        UMUtils.getInstance().setUserAlias(this);
        //清除所有序列化对象缓存
        com.dranero.util.FileObjectUtils.clearAllSerializableObjectCache();
        // These application-wide flags are set true again on every creation of the main screen.
        McnApplication.showComeBackDialog = true;
        McnApplication.showSplashAd = true;
        trackNotifyClick(getIntent());
        initOnCreate();
        VideoAdManager.addDailyVideo("1");
        // Both fetches are asynchronous, so readers such as getVideoLimitTaskConfig can see null
        // or older values until the responses arrive.
        fetchVideoLimitConfig();
        fetchCoralLimitConfig();
        PLog.i("TMSDK_tmsdk_AdConfigManager","imei: " + DeviceUtils.getDeviceIMEI(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceivers in onCreate, so the receivers stop holding this activity
        // once it is destroyed.
        if (packageReceiver != null) unregisterReceiver(packageReceiver);
        if(exitReceiver != null) unregisterReceiver(exitReceiver);
        MainCleanupManager.getInstance().release();
        ActivityHelper.release(getApplicationContext());
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        initOnStart();
    }

    /**
     * Delivered on the main thread, so tabSwitcher is called on the UI thread whichever thread
     * posted the event. Types 1 to 5 use the same mapping as selectBottomTab, and types 6, 7 and
     * any unknown type are ignored.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void onJumpPage(EventBusMsgVo event) {
        if (event != null) {
            switch (event.getMsgType()) {
                case 1:
                    tabSwitcher.selectHomeTab();
                    break;
                case 2:
                    tabSwitcher.onStop();
                    break;
                case 3:
                    tabSwitcher.selectCenterTab();
                    break;
                case 4:
                    tabSwitcher.onResume();
                    break;
                case 5:
                    tabSwitcher.selectMineTab();
                    break;
                case 8:
                    tabSwitcher.onDestroy();
                    break;
                case 9:
                    // Either static flag alone blocks the pause; for example, suppressTabJump true
                    // with suppressJumpAll false still skips it.
                    if (!suppressJumpAll && !suppressTabJump) {
                        tabSwitcher.onPause();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils.d("MainActivity","=========push   onNewIntent"+intent);
        if (intent != null) {
          // A missing jumpSource extra defaults to 0 and selects nothing here.
          if (intent.getIntExtra("jumpSource",0) ==  1) {
              tabSwitcher.selectHomeIfReady();
          }
          // false selects a 1 ms delay, so parsing still happens in a later main-thread message,
          // after this method returns.
          handlePushIntent(intent, false);
          trackNotifyClick(intent);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, unlike the one-time clipboard check below.
        tabSwitcher.onStart();

        // 允许时延迟触发剪切板检查
        if (shouldCheckClipboard.compareAndSet(true, false)) {
            // Posted to a main-thread Handler 1200 ms after resume; checkClipboardInvite catches
            // and logs its own failures.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkClipboardInvite();
                }
            }, 1200);
        }
    }
    @Override
    public void onClick(View v) {

        // The tag is read before any switch, so it names the tab being left; for example, tapping
        // home while on VIDEO records source video_channel and target home_channel.
        String tabName = tabHost.getCurrentTabTag();
        if (TextUtils.isEmpty(tabName)) return;

        // The user is read again on every tap; a null user ends the click with a toast and no tab
        // change.
        currentUser = McnApplication.getInstance().getUserVo();
        if (currentUser == null) {
            ToastUtils.show(this,"您的应用出现异常，请重启应用");
            return;
        }
        String sourcePageValue = "";
        // An unrecognised tag leaves sourcePageValue empty, but the click is still handled.
        if ("HOME".equals(tabName)) {
            sourcePageValue = "home_channel";
        } else if ("VIDEO".equals(tabName)) {
            sourcePageValue = "video_channel";
        } else if ("CENTER".equals(tabName)) {
            sourcePageValue = "center_channel";
        } else if ("TASK".equals(tabName)) {
            sourcePageValue = "page_community_main_dynamic";
        } else if ("MINE".equals(tabName)) {
            sourcePageValue = "my_page";
        }

        switch (v.getId()) {
            case R.id.rb_btm_tab_home:
                tabSwitcher.selectHomeTab();
                BusyPointForClickVo homeVo = BusyPointForClickVo.createBusyPointForClickVo(sourcePageValue,
                        "home_channel", "home_page", getClass());
                BuryingPointConstantUtils.buttonClick(getApplicationContext(),homeVo);
                // Tapping home while already on HOME also posts a refresh event; every home tap
                // posts the isLeft event.
                if ("HOME".equals(tabName)) {
                    EventBus.getDefault().post(new EventBusUIVo("refresh",1));
                }
                EventBus.getDefault().post(new EventBusUIVo("isLeft",16));
                break;

            case R.id.rb_btm_tab_center:
                // 登录校验：未登录则跳登录页
                if (!McnApplication.getInstance().isNewUser()) {
                    startActivityForResult(LoginHomeActivity.newIntent(this, "video_detail", 3), 8000);
                    return;
                }
                tabSwitcher.selectCenterTab();
                BusyPointForClickVo videoVo = BusyPointForClickVo.createBusyPointForClickVo(sourcePageValue,
                        "center_channel", "center_page", getClass());
                BuryingPointConstantUtils.buttonClick(getApplicationContext(),videoVo);
                break;

            case R.id.rb_btm_tab_mine:
                tabSwitcher.selectMineTab();
                BusyPointForClickVo mineVo = BusyPointForClickVo.createBusyPointForClickVo(sourcePageValue,
                        "my_page", "my_page", getClass());
                BuryingPointConstantUtils.buttonClick(getApplicationContext(),mineVo);
                break;

            default:
                break;
        }
    }
    /**
     * 初始化
     */
    private void initAfterCreate() {

    }

    /**
     * 初始化
     */
    private void initOnStart() {

    }

    private void initOnCreate() {

    }

    /**
     * Copies every entry with a non-null key as a string extra, null values included. A null or
     * empty map returns the intent unchanged, and a null intent returns null.
     */
    private Intent putMapExtras(Map<String, String> map, Intent intent) {
        if (intent != null) {
            if (map != null && map.size() > 0) {
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    if (key != null) {
                        intent.putExtra(key, value);
                    }
                }
            }
            return intent;
        }
        return null;
    }

    /**
     * The NOTIFY flag comes from getIntent(), the activity's current intent, while the tab index
     * comes from the argument. Index 1 gives page_home and 5 gives my_page; 0 or any value outside
     * 1 to 5 leaves the source unset.
     */
    private void trackNotifyClick(Intent intent) {
        if (intent == null) return;
        if (this.getIntent().getBooleanExtra("NOTIFY", false)) {
            BusyPointForClickVo notifyVo = BusyPointForClickVo.createBusyPointForClickVo();
            notifyVo.setReferer("page_notify_action");
            int tabIndex = intent.getIntExtra("bottomTabIndexSelected", 0);
            if (tabIndex == 1) notifyVo.setSource("page_home");
            else if (tabIndex == 2) notifyVo.setSource("page_little_video");
            else if (tabIndex == 3) notifyVo.setSource("page_act_web");
            else if (tabIndex == 4) notifyVo.setSource("page_cm_game");
            else if (tabIndex == 5) notifyVo.setSource("my_page");
            notifyVo.setButtonType("button_notify_intent");
            notifyVo.setPageClazz(getClass());
            BuryingPointConstantUtils.buttonClick(this, notifyVo);
        }
    }

    private void registerReceivers() {
        IntentFilter packageFilter = new IntentFilter();
        packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        // Package broadcasts carry a package: URI, so without this data scheme the filter matches
        // none of them.
        packageFilter.addDataScheme("package");
        packageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String dataString = intent.getDataString();
                // Strips the scheme, so package:com.example.app becomes com.example.app; a missing
                // or differently prefixed data string yields an empty name, which is still passed
                // on.
                String pkgName = (!TextUtils.isEmpty(dataString) && dataString.startsWith("package:")) ? dataString.substring("package:".length()) : "";
                SuperGoldTaskManager.getInstance().setTargetPackage(pkgName);
                PLog.pi("MainActivity --> " + "installBroadcastReceiver --> " + "安装成功的包名: " + pkgName);
                installHandler.scanAndRecord(pkgName);
            }
        };
        registerReceiver(packageReceiver, packageFilter);

        exitReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if("exit_app".equals(action)) {
                    finish();
                }
            }
        };
        // Connectivity changes also reach this receiver, but only the exit_app action finishes the
        // activity.
        final IntentFilter filter = new IntentFilter("exit_app");
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(exitReceiver, filter);
    }

    private void setupBottomButtons() {
        TouchTextView homeBtn = findViewById(R.id.rb_btm_tab_home);
        homeBtn.setOnClickListener(this);
        ImageView watchBtn = findViewById(R.id.rb_btm_tab_center);
        watchBtn.setOnClickListener(this);
        // The centre button shows an animated GIF through the Glide helper, while the other two
        // are TouchTextViews; all three share this activity as click listener.
        GlideLoadUtils.getInstance().glideLoadGif(this,R.drawable.click_star,watchBtn);
        TouchTextView myBtn = findViewById(R.id.rb_btm_tab_mine);
        myBtn.setOnClickListener(this);

    }

    /**
     * Only the text of the first clip item is examined. Text starting with BaseConstants.prefix is
     * sent as an invitation code with place 0, and text starting with WzmhUpdate- is stored in
     * hdtUtmClick and reported. Both responses are ignored.
     */
    private void checkClipboardInvite() {
        try {
            if (clipboardManager == null) {
                clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            }
            if (clipboardManager != null) {
                android.content.ClipData cd = clipboardManager.getPrimaryClip();
                String content = "";
                if (cd != null && cd.getItemCount() > 0) {
                    android.content.ClipData.Item item = cd.getItemAt(0);
                    if (item != null) {
                        content = TextUtils.isEmpty(item.getText()) ? "" : item.getText().toString();
                    }
                }
                if (!TextUtils.isEmpty(content)) {
                    if (content.startsWith(BaseConstants.prefix)) {
                        // The code is everything after the prefix, so a clip that is exactly the
                        // prefix sends an empty code.
                        String invitationCode = content.substring(BaseConstants.prefix.length());
                        Map<String, Object> map = new HashMap<>();
                        map.put("invitationCode", invitationCode);
                        map.put("place", 0);
                        RetrofitRequest.INSTANCE.sendPostRequest("/loveStep/invite/inputInvitationCode", map, new Subscriber<Object>() {
                            @Override
                            public void onResult(Object result) {
                            }
                        });
                    } else if (content.startsWith("WzmhUpdate-")) {
                        // 提取 utm_click / hdtUtmClick
                        hdtUtmClick = content.substring("WzmhUpdate-".length());
                        // hdtUtmClick is assigned even when the remainder is empty, replacing any
                        // earlier value, but the report goes out only for a non-empty token.
                        if (!TextUtils.isEmpty(hdtUtmClick)) {
                            Map<String, Object> map = new HashMap<>();
                            map.put("utmClick", hdtUtmClick);
                            RetrofitRequest.INSTANCE.sendPostRequest("/hdt/info/reportHdtInfo", map, new Subscriber<Object>() {
                                @Override
                                public void onResult(Object result) {
                                }
                            });
                        }
                    }
                }
            }
            // Runs only after the clipboard has been read, because this response may overwrite the
            // clipboard; an exception earlier in the try skips this fetch.
            fetchTipsConfig();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void fetchCoralLimitConfig() {
        Map<String, Object> params = new HashMap<>();
        params.put("key", "shanhu_limit_config");

        // Uses the same endpoint as the other config fetches, with the key parameter choosing the
        // value; a null response keeps the previous allCountOfCoralOpen.
        RetrofitRequest.INSTANCE.sendGetRequest("/sysEnt/getVal", params, new Subscriber<Integer>() {
            @Override
            public void onResult(Integer num) {
                if (num != null) {
                    BaseConstants.allCountOfCoralOpen = num;
                }
            }
        });
    }

    /**
     * Returns null until the fetchVideoLimitConfig response arrives; every caller in the process
     * shares the value.
     */
    public static JumpListVo getVideoLimitTaskConfig() {
        return videoLimitTaskConfig;
    }
    /**
     * 获取常驻通知内容
     */
    private void fetchResidentNotify() {
        Map<String, Object> params = new HashMap<>();
        params.put("key", "info_icon_context");

        RetrofitRequest.INSTANCE.sendGetRequest("/sysEnt/getVal", params, new Subscriber<List<ResidentNotifyVo>>() {
            @Override
            public void onResult(List<ResidentNotifyVo> entities) {
                if (entities != null) {
                    // The list is stored as JSON under NotifyInfo, so an empty list is stored as
                    // [] while a null response keeps the earlier stored value.
                    String gson = new Gson().toJson(entities);
                    StepPrefsHelper.put(MainActivity.this,"NotifyInfo",gson);
                }
            }
        });
    }

    /**
     * The posted runnable captures the intent and parses it later on the main thread. A non-empty
     * bodyJson is handled as a push payload; otherwise a jumpAction of jumpAndSelectedBottomTopTab
     * selects a bottom tab, and anything else does nothing.
     */
    private void handlePushIntent(Intent intent, boolean firstLaunch) {
        //首次创建延迟1000ms，onNewIntent延迟1ms
        final long delay = firstLaunch ? 1000 : 1;
        //组装推送数据
        LogUtils.d("MainActivity","==========push 准备推送解析========");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //组装推送数据，springbody为推送体
                if (intent != null) {
                    String bodyJson = intent.getStringExtra("bodyJson");
                    LogUtils.d("MainActivity","=========push bodyJson="+bodyJson);
                    //跳转详情页
                    if (!TextUtils.isEmpty(bodyJson)) {
                        com.fasterxml.jackson.databind.ObjectMapper mapper = new com.fasterxml.jackson.databind.ObjectMapper();
                        try {
                            // Parse failures surface as IOException and are only logged, as is a
                            // target that cannot be started; other runtime exceptions are not
                            // caught.
                            PushBodyVo springBodyVo = mapper.readValue(bodyJson, PushBodyVo.class);
                            if (springBodyVo != null) {
                                String activity = "";
                                if (springBodyVo.getBody() != null){
                                    activity = springBodyVo.getBody().getActivity();
                                }
                                LogUtils.d("MainActivity","==========push activity="+activity);
                                Map<String, String> extra = springBodyVo.getExtra();
                                // A umJumpMark key takes priority over the activity name and
                                // passes every extra to JumpUtils as a string bundle entry. The
                                // method returns even when the mark is empty, so in that case
                                // nothing opens.
                                if (extra != null && extra.containsKey("umJumpMark")) {
                                    String umJumpMark = extra.get("umJumpMark");
                                    LogUtils.d("MainActivity","============push activity="+activity +"  umJumpMark="+umJumpMark);
                                    if (!TextUtils.isEmpty(umJumpMark)) {
                                        Bundle paramsBundle = new Bundle();
                                        for (Map.Entry<String, String> entry : extra.entrySet()) {
                                            paramsBundle.putString(entry.getKey(), entry.getValue());
                                        }
                                        JumpUtils.jumpWithExtras(MainActivity.this, umJumpMark, paramsBundle);
                                    }
                                    return;
                                }

                                // A payload with no body or a blank activity name opens nothing.
                                if (activity == null || TextUtils.isEmpty(activity.trim())) {
                                    return;
                                }
                                // Any activity name containing ActWebActivity goes through its
                                // factory and needs a non-empty webViewPageUrl; actionId defaults
                                // to empty.
                                if (activity.contains("ActWebActivity")) {
                                    String actionId = "";
                                    String webViewPageUrl = "";
                                    if (extra != null) {
                                        webViewPageUrl = extra.containsKey("webViewPageUrl") ? extra.get("webViewPageUrl") : "";
                                        actionId = extra.containsKey("actionId") ? extra.get("actionId") : "";
                                    }
                                    if (TextUtils.isEmpty(webViewPageUrl)) {
                                        return;
                                    }
                                    startActivity(ActWebActivity.createIntent(MainActivity.this,webViewPageUrl,actionId));
                                } else {
                                    // Any other name is started as an explicit class in this app's
                                    // package, with the push extras copied by putMapExtras; an
                                    // unknown class ends in the ActivityNotFoundException handler.
                                    Intent newIntent = new Intent();
                                    newIntent.setClassName(MainActivity.this, activity);
                                    newIntent = putMapExtras(extra, newIntent);
                                    startActivity(newIntent);
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }else if("jumpAndSelectedBottomTopTab".equals(intent.getStringExtra("jumpAction"))){
                        int bIndex = intent.getIntExtra("bottomTabIndexSelected", 0);
                        // When this boolean extra is true, CmGameActivity.autoScrollPending is set
                        // before the tab is selected.
                        boolean isNoneLoginScene = intent.getBooleanExtra("zouluyouli://cmgame_baoqu?Login=1", false);
                        String tColumnId = intent.getStringExtra("topTabColumnIdSelected");
                        int tIndex = intent.getIntExtra("topTabColumnIdSelectedIndex", 0);
                        if (isNoneLoginScene) {
                            CmGameActivity.autoScrollPending = true;
                        }
                        selectBottomTab(bIndex, tColumnId, tIndex);
                    }
                }
            }
        }, delay);
    }

    /**
     * An index of 0 or below becomes 1, so an intent without bottomTabIndexSelected lands on the
     * home tab, and indexes above 5 do nothing. The mapping matches message types 1 to 5 in
     * onJumpPage.
     */
    private void selectBottomTab(int bIndex, String tColumnId, int tIndex){
        if (bIndex <= 0) bIndex = 1;
        switch (bIndex) {
            case 1:
                tabSwitcher.selectHomeTab();
                break;
            case 3:
                tabSwitcher.selectCenterTab();
                break;
            case 4:
                tabSwitcher.onResume();
                break;
            case 2:
                tabSwitcher.onStop();
                break;
            case 5:
                tabSwitcher.selectMineTab();
                break;
        }
    }

    private void fetchTipsConfig() {
        Map<String, Object> params = new HashMap<>();
        params.put("key", "tips_onoff_config");
        RetrofitRequest.INSTANCE.sendGetRequest("/sysEnt/getVal", params, new Subscriber<WalkingCodeVo>() {
            @Override
            public void onResult(WalkingCodeVo resp) {
                try {
                    // Only a switched-on config with non-empty text writes to the clipboard,
                    // replacing whatever was copied there.
                    if (resp != null && resp.isOnoff() && !TextUtils.isEmpty(resp.getTxtMsg())) {
                        if (clipboardManager == null) {
                            clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        }
                        if (clipboardManager != null) {
                            clipboardManager.setText(resp.getTxtMsg());
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void fetchVideoLimitConfig() {
        Map<String, Object> params = new HashMap<>();
        params.put("key", "video_limit_other_task_config");

        RetrofitRequest.INSTANCE.sendGetRequest("/sysEnt/getVal", params, new Subscriber<JumpListVo>() {
            @Override
            public void onResult(JumpListVo entity) {
                // Assigned whatever the response, so a null response clears any earlier config.
                videoLimitTaskConfig = entity;
            }
        });
    }

    private void initTabs() {
        // Must run after setContentView so getTabHost finds the layout's TabHost; the controller
        // is created before the buttons are wired because their click handler uses it.
        tabHost = getTabHost();
        tabSwitcher = new BottomTabController(this, tabHost);
        setupBottomButtons();
    }
}
