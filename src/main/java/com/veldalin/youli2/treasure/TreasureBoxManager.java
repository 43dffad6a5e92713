/*
 * Shows four timed treasure boxes and a progress bar driven by how many minutes the app has been
 * in the foreground today, and lets the user claim finished boxes for coins. loadTreasureBox
 * fetches the config. A valid one (switch "on", exactly four items) is stored, and setupView binds
 * the views and calls updateBoxStates, which paints each box. It then starts a timer whose
 * one-minute ticks go through WeakHandler back to updateBoxStates. onResume and onPause record
 * session time under a per-day preference key that getTodayUsageMinutes reads. A click calls
 * requestAward, which blocks repeat taps, shows the coin dialog and reloads the config.
 */
package com.veldalin.youli2.treasure;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dranero.util.AnimUtils;
import com.dranero.util.DateUtils;
import com.dranero.util.SharedPreferencesUtils;
import com.dranero.util.glide.GlideLoadUtils;
import com.dranero.util.net.RetrofitRequest;
import com.dranero.util.net.Subscriber;
import com.veldalin.youli2.McnApplication;
import com.veldalin.youli2.R;
import com.veldalin.youli2.Vo.EventBusHomeVo;
import com.veldalin.youli2.activity.MainActivity;
import com.veldalin.youli2.ad.RewardAdConfigManager;
import com.veldalin.youli2.reward.AfterTaskDialog;
import com.veldalin.youli2.reward.DoubleCoinController;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 宝箱管理类 - 单例模式
 * 管理宝箱的显示、动画、领取逻辑
 */
public class TreasureBoxManager implements View.OnClickListener {
    /**
     * Last config accepted from the server. It stays null until the first valid response and is
     * replaced on each reload.
     */
    private TreasureBoxConfig config;
    private static TreasureBoxManager instance;

    private Timer timer;

    private ProgressBar progressBar;
    private ImageView finalBoxIcon;
    /**
     * True between onResume and onPause. While it is true, getTodayUsageMinutes adds the running
     * session since startTime to the stored total.
     */
    private boolean resumed = true;
    private long startTime = 0L;
    /**
     * Index i in boxIcons, shakeAnimators and boxLabels matches position i in config.getList().
     */
    private final ImageView[] boxIcons = new ImageView[4];
    private final ObjectAnimator[] shakeAnimators = new ObjectAnimator[4];
    private Activity activity;
    private View containerView;
    private DoubleCoinController rewardAd;
    private final TextView[] boxLabels = new TextView[4]; // 宝箱时长标签
    /**
     * Cleared when an award request starts and set again later, so at most one award request is in
     * flight.
     */
    private final AtomicBoolean awardReady = new AtomicBoolean(true);

    private TreasureBoxManager() {}
    private AfterTaskDialog dialog = null;

    /**
     * Holds the manager only weakly. Any message it receives triggers updateBoxStates on the
     * looper of the thread that created the manager.
     */
    public static class WeakHandler extends Handler {
        WeakReference<TreasureBoxManager> outerRef;
        public WeakHandler(TreasureBoxManager manager) {
            this.outerRef = new WeakReference<>(manager);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            TreasureBoxManager manager = outerRef.get();
            if (manager != null){
                manager.updateBoxStates();
            }
        }
    }

    /**
     * refresh clears this before reloading and only release sets it again, so refresh reloads at
     * most once between release calls.
     */
    private final AtomicBoolean requestAllowed = new AtomicBoolean(true);
    /**
     * Starts at 1. The first refresh moves it to 2 and returns; only later calls do any work.
     */
    private final AtomicInteger resumeState = new AtomicInteger(1);

    private final WeakHandler handler = new WeakHandler(this);

    /**
     * 获取单例实例
     * 
     * @return TreasureBoxManager实例
     */
    public static TreasureBoxManager getInstance() {
        // Lazy creation, re-checked under the class lock so that two threads racing here build a
        // single instance.
        if (instance == null) {
            synchronized (TreasureBoxManager.class) {
                if (instance == null) {
                    instance = new TreasureBoxManager();
                }
            }
        }
        return instance;
    }

    /**
     * Stored usage is in milliseconds and each part is floored to whole minutes on its own.
     * Example: 1,800,000 ms saved gives 30, and a live session of 5.5 minutes adds 5, for 35.
     */
    private int getTodayUsageMinutes() {
        String today = DateUtils.formartDate(System.currentTimeMillis(), "yyyyMMdd");
        long saved = SharedPreferencesUtils.getLong("UseLengthOfTime_"+today, 0L);
        int savedMin = (int) (saved / 1000 / 60);
        if (resumed){
            long current = System.currentTimeMillis();
            int curMin = (int) ((current - startTime) / 1000 / 60);
            return savedMin + curMin;
        }
        return savedMin;
    }

    /**
     * Views are looked up while progressBar is still null or belongs to another container. Later
     * calls just refresh state and restart the timer.
     */
    private void setupView(Activity fragment, View root) {
        // Views are rebound when nothing is bound yet or when root holds a different progress bar
        // than the cached one.
        if (root == null || fragment.isFinishing()) return;
        if (progressBar == null || root.findViewById(R.id.progressBar) != progressBar){
            // Applies the same validity rules as loadTreasureBox before any view is bound.
            if (config == null || !"on".equals(config.getOnOff()) || config.getList() == null || config.getList().size() != 4) {
                root.setVisibility(View.GONE);
                return;
            }

            progressBar = root.findViewById(R.id.progressBar);
            finalBoxIcon = root.findViewById(R.id.ivFinalBox);
            boxIcons[0] = root.findViewById(R.id.ivTask1);
            boxIcons[1] = root.findViewById(R.id.ivTask2);
            boxIcons[2] = root.findViewById(R.id.ivTask3);
            boxIcons[3] = root.findViewById(R.id.ivTask4);
            for (int i = 0; i < boxIcons.length; i++){
                boxIcons[i].setOnClickListener(this);
                // The old animator is cancelled before it is replaced, so an infinite animation on
                // a previous view does not keep running.
                if (shakeAnimators[i] != null) shakeAnimators[i].cancel();
                ObjectAnimator tada = AnimUtils.tada(boxIcons[i], 0.8f, 1000);
                tada.setRepeatCount(ValueAnimator.INFINITE);
                shakeAnimators[i] = tada;
            }

            boxLabels[0] = root.findViewById(R.id.tvTaskLabel1);
            boxLabels[1] = root.findViewById(R.id.tvTaskLabel2);
            boxLabels[2] = root.findViewById(R.id.tvTaskLabel3);
            boxLabels[3] = root.findViewById(R.id.tvTaskLabel4);
        }

        // Runs after binding, so views stay cached even when the container is hidden for a user
        // who is not new.
        if (!McnApplication.getInstance().isNewUser()) {
            root.setVisibility(View.GONE);
            return;
        }

        // Paints right away, because the timer's first tick only comes after one minute.
        updateBoxStates();
        startTimer();
    }

    private void updateBoxStates() {
        if (activity == null || activity.isFinishing() || containerView == null) return;
        // Also hides the container when a reload has replaced config with an invalid one.
        if (config == null || !"on".equals(config.getOnOff()) || config.getList().size() != boxIcons.length) {
            containerView.setVisibility(View.GONE);
            return;
        }

        int todayMinutes = getTodayUsageMinutes();
        List<TreasureBoxItem> list = config.getList();
        // The bar's maximum is the last item's minutes. Example: with times 5, 10, 20 and 30 and
        // 12 minutes used, the bar shows 12 of 30.
        int finalTime = list.get(list.size()-1).getTime();
        // 设置进度条，最大值为最后一个宝箱所需时长
        progressBar.setMax(finalTime);
        progressBar.setProgress(Math.min(todayMinutes, finalTime)); // 确保不超过

        // Each box takes one of three states: status 1 means claimed, a time at or below today's
        // minutes means claimable, and anything else means in progress.
        for (int i = 0; i < boxIcons.length; i++){
            // 如果是最后一个宝箱
            if (i == boxIcons.length-1){
                // The extra final-box icon follows the last item only and is hidden once that box
                // is claimed.
                finalBoxIcon.setVisibility(list.get(i).getStatus() == 1 ? View.GONE : View.VISIBLE);
            }

            boxLabels[i].setText(list.get(i).getTime()+"分钟");

            // 已领取宝箱
            if (list.get(i).getStatus() == 1) {
                boxIcons[i].setClickable(false);
                if (i == 0)
                    GlideLoadUtils.getInstance().glideLoadImg(activity, R.drawable.icon_task_box_1_opened, boxIcons[i]);
                else if (i == 1)
                    GlideLoadUtils.getInstance().glideLoadImg(activity, R.drawable.icon_task_box_2_opened, boxIcons[i]);
                else if (i == 2)
                    GlideLoadUtils.getInstance().glideLoadImg(activity, R.drawable.icon_task_box_3_opened, boxIcons[i]);
                else if (i == 3)
                    GlideLoadUtils.getInstance().glideLoadImg(activity, R.drawable.icon_task_box_4_opened, boxIcons[i]);
                // A claimed box stops shaking and no longer takes clicks.
                shakeAnimators[i].cancel();
            }
            // 已完成未领取
            else if (list.get(i).getTime() <= todayMinutes) {
                boxIcons[i].setClickable(true);
                if (i == 0)
                    GlideLoadUtils.getInstance().glideLoadImg(activity, R.drawable.icon_task_box_1_done, boxIcons[i]);
                else if (i == 1)
                    GlideLoadUtils.getInstance().glideLoadImg(activity, R.drawable.icon_task_box_2_done, boxIcons[i]);
                else if (i == 2)
                    GlideLoadUtils.getInstance().glideLoadImg(activity, R.drawable.icon_task_box_3_done, boxIcons[i]);
                else if (i == 3)
                    GlideLoadUtils.getInstance().glideLoadImg(activity, R.drawable.icon_task_box_4_done, boxIcons[i]);
                // start() on an animator that is already running restarts it, so each minute's
                // tick restarts the shake.
                shakeAnimators[i].start();
            }
            // 正在进行中
            else{
                boxIcons[i].setClickable(false);
                if (i == 0)
                    GlideLoadUtils.getInstance().glideLoadImg(activity, R.drawable.icon_task_box_1, boxIcons[i]);
                else if (i == 1)
                    GlideLoadUtils.getInstance().glideLoadImg(activity, R.drawable.icon_task_box_2, boxIcons[i]);
                else if (i == 2)
                    GlideLoadUtils.getInstance().glideLoadImg(activity, R.drawable.icon_task_box_3, boxIcons[i]);
                else if (i == 3)
                    GlideLoadUtils.getInstance().glideLoadImg(activity, R.drawable.icon_task_box_4, boxIcons[i]);
                shakeAnimators[i].cancel();
            }

        }

        // The container is made visible only after every box has been painted.
        containerView.setVisibility(View.VISIBLE);
    }

    private void showCoinReward(int coinValue) {
        // When the activity's parent is a MainActivity, the dialog is hosted by the parent.
        Activity act = (activity.getParent() instanceof MainActivity) ? activity.getParent() : activity;
        // The controller is built once and reused, so it keeps the host activity chosen on the
        // first award.
        if (rewardAd == null){
            rewardAd = new DoubleCoinController(act, RewardAdConfigManager.getInstance().getAdId("mainVideoAdCache"), 3, 50020, "", "UseTimeHelper");
            rewardAd.setVideoAdIsCache(true);
        }

        rewardAd.showLuckyGoldDialog("恭喜获取" + coinValue + "金币", 3, "", "");
    }

    private void startTimer() {
        // Stopping first leaves at most one timer, even though setupView runs on every reload.
        stopTimer();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // 每分钟更新一次进度
                handler.sendEmptyMessage(1);
            }
        }, 60 * 1000, 60*1000); // 1分钟间隔
    }

    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void onResume(){
        resumed = true;
        // A new session starts counting from now.
        startTime = System.currentTimeMillis();
    }

    /**
     * Adds the session to the day it ends on. If the session crossed midnight, only the part after
     * local midnight is added. Example: from 23:50 to 00:10, ten minutes go to the new day's key.
     */
    public void onPause(){
        resumed = false;
        long endTime = System.currentTimeMillis();
        String today = DateUtils.formartDate(endTime, "yyyyMMdd");
        if (today.equals(DateUtils.formartDate(startTime, "yyyyMMdd"))){
            long duration = endTime - startTime;
            long existing = SharedPreferencesUtils.getLong("UseLengthOfTime_"+today, 0L);
            SharedPreferencesUtils.putLongWithApply("UseLengthOfTime_"+today, existing + duration);
        }else {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
            try {
                // Parsing the "yyyyMMdd" string gives 00:00 of that day in the default time zone.
                Date date = simpleDateFormat.parse(today);
                long time = date.getTime();
                long duration = endTime-time;
                long existing = SharedPreferencesUtils.getLong("UseLengthOfTime_"+today, 0L);
                SharedPreferencesUtils.putLongWithApply("UseLengthOfTime_"+today, existing + duration);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * 加载宝箱（从服务端获取宝箱数据）
     * 
     * @param activity Activity上下文
     * @param containerView 宝箱容器View
     */
    public void loadTreasureBox(Activity activity, View containerView) {
        // activity and containerView are kept for later use by award reloads, refresh and
        // updateBoxStates.
        if (activity == null || activity.isFinishing() || containerView == null) return;
        this.activity = activity;
        this.containerView = containerView;

        RetrofitRequest.INSTANCE.sendPostRequest("/treasure/box/treasureBox", new HashMap<>(), new Subscriber<TreasureBoxConfig>() {
            @Override
            public void onAfterFailure(int code, String msg) {
                super.onAfterFailure(code, msg);
                // A failed request hides the whole container.
                containerView.setVisibility(View.GONE);
            }

            @Override
            public void onResult(TreasureBoxConfig treasureBoxConfig) {
                if ( treasureBoxConfig == null || !"on".equals(treasureBoxConfig.getOnOff()) || treasureBoxConfig.getList() == null || treasureBoxConfig.getList().size() != 4) {
                    containerView.setVisibility(View.GONE);
                    return;
                }
                // A config that arrives after the activity starts finishing is dropped and not
                // stored.
                if (activity.isFinishing()) return;
                config = treasureBoxConfig;
                setupView(activity, containerView);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The view id picks the list position whose item id is sent to the server.
        if (v.getId() == R.id.ivTask1){
            requestAward(config.getList().get(0).getId());
        }else if (v.getId() == R.id.ivTask2){
            requestAward(config.getList().get(1).getId());
        }else if (v.getId() == R.id.ivTask3){
            requestAward(config.getList().get(2).getId());
        }else if (v.getId() == R.id.ivTask4){
            requestAward(config.getList().get(3).getId());
        }
    }

    private void requestAward(int id) {
        // compareAndSet lets only one tap start a request; later taps do nothing until the flag is
        // set again.
        if (awardReady.compareAndSet(true, false)) {
            Map<String, Object> params = new HashMap<>();
            params.put("id", id);
            RetrofitRequest.INSTANCE.sendPostRequest("/treasure/box/award", params, new Subscriber<Integer>() {
                @Override
                public void onResult(Integer coinValue) {
                    // Only a positive amount shows the dialog and posts the home event; the config
                    // is reloaded either way.
                    if (coinValue > 0) {
                        if (!activity.isFinishing()) {
                            // 如果有正在展示的dialog
                            if (dialog != null && dialog.isShowing()){
                                // While a dialog is showing, the flag is released at once and the
                                // method returns before the event, the reload and the delayed
                                // release.
                                awardReady.set(true); // 重置请求状态
                                return;
                            }
                            showCoinReward(coinValue);
                        }

                        EventBus.getDefault().post(new EventBusHomeVo(4));
                    }
                    // Reloading pulls the box statuses from the server, so a claimed box repaints
                    // as opened.
                    loadTreasureBox(activity, containerView);
                    // After a success, the next claim is allowed after three seconds; after a
                    // failure, after one second.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            awardReady.set(true); // 早点释放，允许下次触发
                        }
                    }, 3000);
                }

                @Override
                public void onAfterFailure(int code, String msg) {
                    super.onAfterFailure(code, msg);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            awardReady.set(true); // 早点释放，允许下次触发
                        }
                    }, 1000);
                }
            });
        }
    }

    /**
     * Drops pending timer ticks. Delayed flag resets still run.
     */
    public void clearPendingMessages() {
        handler.removeMessages(1);
    }

    /**
     * Stops the animations and the minute timer and lets refresh reload again. Views, activity and
     * config stay cached for the next setupView.
     */
    public void release() {
        requestAllowed.set(true);
        // 停止所有动画
        for (ObjectAnimator anim : shakeAnimators) {
            if (anim != null) {
                anim.cancel();
            }
        }

        stopTimer();

    }

    public void refresh() {
        // 首次调用时跳过
        if (resumeState.compareAndSet(1, 2)) return;

        // Each refresh checks the new-user state again, so the container is hidden as soon as the
        // user is no longer new.
        if (!McnApplication.getInstance().isNewUser()) {
            if (containerView != null){
                containerView.setVisibility(View.GONE);
            }
            return;
        }

        // A reload starts only while requestAllowed is set, which release restores.
        if (requestAllowed.compareAndSet(true, false)) {
            loadTreasureBox(activity, containerView);
        }
    }
}
