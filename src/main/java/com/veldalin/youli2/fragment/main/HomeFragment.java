package com.veldalin.youli2.fragment.main;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dranero.base.BaseDataManager;
import com.dranero.buryingpoint.BuryingPointConstantUtils;
import com.dranero.buryingpoint.BusyPointForClickVo;
import com.dranero.util.AnimUtils;
import com.dranero.util.BaseConstants;
import com.dranero.util.BaseUtils;
import com.dranero.util.LogUtils;
import com.dranero.util.PLog;
import com.dranero.util.ScreenUtils;
import com.dranero.util.ToastUtils;
import com.dranero.util.UnitConvertUtils;
import com.dranero.util.enums.VideoAdStatus;
import com.dranero.util.glide.GlideLoadUtils;
import com.dranero.util.net.RetrofitRequest;
import com.dranero.util.net.Subscriber;
import com.dranero.view.ball.walk.WalkWaterView;
import com.dranero.view.ball.walk.entity.BallActionVo;
import com.dranero.view.ball.walk.entity.WalkWaterData;
import com.dranero.view.ball.walk.entity.WalkWaterEntity;
import com.dranero.view.textbanner.DisplayUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.veldalin.youli2.McnApplication;
import com.veldalin.youli2.R;
import com.veldalin.youli2.VideoAdManager;
import com.veldalin.youli2.Vo.AlarmEventVo;
import com.veldalin.youli2.Vo.EasyTaskBean;
import com.veldalin.youli2.Vo.EventBusHomeVo;
import com.veldalin.youli2.Vo.EventBusMsgVo;
import com.veldalin.youli2.Vo.GetNormalBallRewardVo;
import com.veldalin.youli2.Vo.HomeJumpDataVo;
import com.veldalin.youli2.Vo.HomeJumpVo;
import com.veldalin.youli2.Vo.HomeTouTiaoAdConfigVo;
import com.veldalin.youli2.Vo.MineAdConfigVo;
import com.veldalin.youli2.Vo.OpenRedPacketVo;
import com.veldalin.youli2.Vo.RedPacketVo;
import com.veldalin.youli2.Vo.StepRecordVo;
import com.veldalin.youli2.Vo.WalkControlVo;
import com.veldalin.youli2.Vo.WalletAccountVo;
import com.veldalin.youli2.activity.ActWebActivity;
import com.veldalin.youli2.activity.BaseBusinessActivity;
import com.veldalin.youli2.activity.MainActivity;
import com.veldalin.youli2.activity.MyWalletActivity;
import com.veldalin.youli2.activity.WalletForwardActivity;
import com.veldalin.youli2.adapter.AdConfigAdapter;
import com.veldalin.youli2.adapter.BaseListAdapter;
import com.veldalin.youli2.adapter.EasyTaskAdapter;
import com.veldalin.youli2.ad.RewardAdConfigManager;
import com.veldalin.youli2.videoad2.AdDisplayHelper;
import com.veldalin.youli2.business.fly.FlyAdModelView;
import com.veldalin.youli2.business.fly.FlyRewardVo;
import com.veldalin.youli2.business.highreward.click.AdClickHandler;
import com.veldalin.youli2.business.rank.StepRankActivity;
import com.veldalin.youli2.callback.AdCallback;
import com.veldalin.youli2.dialog.base.BaseDialog;
import com.veldalin.youli2.dialog.base.size.Size;
import com.veldalin.youli2.helper.ActivityHelper;
import com.veldalin.youli2.fragment.LazyLoadFragment;
import com.veldalin.youli2.gift.LuxuryGiftController;
import com.veldalin.youli2.gold.SuperGoldTaskManager;
import com.veldalin.youli2.dialog2.DialogInfo;
import com.veldalin.youli2.callback.ResultCallback;
import com.veldalin.youli2.login.LoginHomeActivity;
import com.veldalin.youli2.reward.AdDialogConfig;
import com.veldalin.youli2.reward.AfterTaskDialog;
import com.veldalin.youli2.reward.DoubleCoinController;
import com.veldalin.youli2.speedup.RedPacketDialog;
import com.veldalin.youli2.step.StepUtil;
import com.veldalin.youli2.step.StepUtils;
import com.veldalin.youli2.util.DialogUtils;
import com.veldalin.youli2.util.LoadingDialog;
import com.veldalin.youli2.util.VideoAdLoader;
import com.veldalin.youli2.util.navigation.JumpUtils;
import com.veldalin.youli2.videoad.VideoAdTaskListActivity;
import com.veldalin.youli2.videoad.VideoAdTaskVo;
import com.veldalin.youli2.view.ChoiceDialog;
import com.veldalin.youli2.view.RedPacketLayout;
import com.veldalin.youli2.view.WithdrawDayLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页分类（金币赚钱）
 */
public class HomeFragment extends LazyLoadFragment {
    /**
     * Pull-to-refresh wrapper around mScrollView; the account and red-packet requests started by
     * refreshAll call finishRefresh on it when they end, and scrollToTop triggers a refresh from
     * code.
     */
    private SmartRefreshLayout mRefreshLayout;
    private NestedScrollView mScrollView;

    private RelativeLayout rlTopContainer;
    private TextView tvStepCount;
    private TextView tvTopLabel;
    private TextView tvStepExchange;
    private WalkWaterView waterView;

    private ImageView ivSlideAd;
    private RelativeLayout rlWallet;
    private TextView tvGoldCount;
    private ImageView ivFloatJump;
    private ViewGroup vgWithdraw;
    private ImageView ivWithdrawIcon;
    private TextView tvWithdrawAmount;
    private TextView tvWithdrawLabel;

    private TextView tvRankEntry;
    private ViewGroup vgWalkArea;
    private TextView tvDistanceToday, tvDistanceDiffYesterday;
    private TextView tvHourToday, tvMinuteToday, tvHourDiffYesterday;

    private TextView tvCalorieToday;
    private TextView tvCalorieDiffYesterday;

    private RelativeLayout rlSlideAdContainer;
    private TextView tvBoostPercent;
    private TextView tvBoostSteps;

    private LinearLayout redPacketContainer;
    private TextView tvRedPacketTip;
    private RedPacketLayout redPacketLayout;
    private FlyAdModelView flyAdView;

    private RecyclerView adRecyclerView;

    //预约活动链接
    private static final String ACTION_RESERVE_FOR_GOLD = "zouluyouli://YuYueTuiCpa?Login=1";

    private WithdrawDayLayout withdrawDayLayout;

    /**
     * Loading dialogs are kept in fields so that the network callbacks, which finish later,
     * dismiss the same instance that was shown; loadingDialog also carries the dismiss listener
     * that gives back rewardRequestLock.
     */
    private LoadingDialog loadingDialog, stepLoadingDialog, exchangeLoadingDialog;
    /**
     * Countdown dialog for the timed coin ball. At most one is kept, because the click handler
     * dismisses and clears the old one before it builds another, and onTick closes it when the
     * countdown ends.
     */
    private RedPacketDialog redPacketDialog;
    /**
     * Latest super-gold window config; it is passed to the ad helpers for red-packet (type 0) ads
     * and video-ball ads, and handed to SuperGoldTaskManager and withdrawDayLayout.
     */
    private DialogInfo superGoldConfig;
    /**
     * Ball action configs from the entrance request; onResume applies them to the water view again
     * whenever the list is non-empty.
     */
    private List<BallActionVo> ballActionList;
    /**
     * Latest timed-ball data from requestStepRandomGold. onTick overwrites its seconds field on
     * every tick, so a click can tell whether the ball is ready (0 seconds) or still counting
     * down.
     */
    private WalkWaterData walkWaterData;
    //步数兑换奖励点击兑换金币
    private ChoiceDialog exchangeDialog;

    /**
     * Static, so it outlives this fragment instance. Value 1 means steps can be exchanged for
     * coins and 4 means they cannot; it is written only through setWalkMode and picks the exchange
     * button background.
     */
    private static int walkDisplayMode = 1;

    //领取金币奖励对话框
    private DoubleCoinController normalBallDialog, relaxedTaskDialog;

    /**
     * Rows of the ad grid. updateAdGrid stores the list even when the RecyclerView is missing, so
     * adItemListener always indexes the list the adapter was last given.
     */
    private List<MineAdConfigVo> adConfigList;
    private AdConfigAdapter adConfigAdapter;

    private HomeTouTiaoAdConfigVo ttAdConfig = null;
    /**
     * Last red-packet response. showRedPacketList stores it before any view checks, so
     * packetClickListener can map a tapped position back to a RedPacketVo.
     */
    private OpenRedPacketVo openRedPacketVo;
    /**
     * Guards handleRedPacketReward (true means idle). It is given back on every early return, when
     * the loading dialog is dismissed, and on the ad close, error, verify and reset statuses.
     */
    private final AtomicBoolean rewardRequestLock = new AtomicBoolean(true);
    /**
     * Guards requestStepRandomGold and is given back in both onResult and onAfterFailure. While a
     * request is out, further calls are dropped, not queued, so two refreshes started back to back
     * produce one request.
     */
    private final AtomicBoolean stepGoldLock = new AtomicBoolean(true);
    /**
     * Guards the ball click handler as a whole; the handler gives it back at its own end, after
     * any ad or request it starts has only been launched.
     */
    private final AtomicBoolean ballItemLock = new AtomicBoolean(true);
    /**
     * Guards the speed-up button of the countdown dialog; onSpeedUp gives it back right after it
     * starts the ad, not when the ad result comes in.
     */
    private final AtomicBoolean speedUpLock = new AtomicBoolean(true);
    /**
     * Entry shown on the float jump icon; updateFloatJumpIcon compares its icon with the new list
     * to find the entry that comes after it.
     */
    private HomeJumpVo homeJumpVo;
    /**
     * Ad slot id requested for the current speed-up; the ad callbacks accept only a result whose
     * adId equals this value.
     */
    private String speedUpAdId = "";

    /**
     * Static flag set by checkStepReward and updateStepReward whenever at least one coin can be
     * bought with today's steps; getWalkMode turns it into mode 1 or 4.
     */
    private static boolean hasExchangeReward;
    /**
     * Action the next tap on a jump ball will open; handleBallClick moves it along the ball's
     * config list after each tap.
     */
    private BallActionVo lastBallAction;
    /**
     * Set at the end of the first onResume; the entrance response refreshes the red bag only after
     * that, since onResume itself refreshes it.
     */
    private boolean hasResumed = false;

    /**
     * Static cache of the last step-compare response, shared across fragment instances. It
     * supplies exchanged steps and steps per coin to checkStepReward and updateStepReward; while
     * it is null, those use 0 and 13.
     */
    private static StepRecordVo stepRecordCache;

    /**
     * updateStepReward leaves the id-4 ball alone until this is true; initStepCompare sets it on
     * success and on failure, so a failed request still lets the ball update from defaults.
     */
    private boolean stepCompareLoaded = false;
    /**
     * Step boost ratio from StepUtil; a value above 1.0 shows the boost banner. For example, 1.25
     * is shown as a 25% boost.
     */
    private float boostRatio;
    /**
     * Real screen width in pixels, read in initViews before computeBaseSizes and
     * createSpeedUpAnimator use it; the banner slides in and out by this distance.
     */
    private int screenWidth;
    /**
     * Banner animator, rebuilt on every updateSpeedUpAnim call; the banner click replays it unless
     * it is still running.
     */
    private AnimatorSet speedUpAnimator;

    /**
     * Guards the login check in handleBallNormalReward; when the login screen is opened it is
     * given back one second later.
     */
    private final AtomicBoolean ballClickLock = new AtomicBoolean(true);
    /**
     * Guards the direct ball-claim request so a second tap cannot send another claim while the
     * first is out; given back on success and failure.
     */
    private final AtomicBoolean normalBallRewardLock = new AtomicBoolean(true);

    /**
     * Guards handleVideoBall; given back in every onAdResult callback.
     */
    private final AtomicBoolean videoBallLock = new AtomicBoolean(true);

    /**
     * loadFloatBallConfig() sends its request only while this is above 0, so it starts at 1 for
     * the first load; every response overwrites it with the size of the returned list.
     */
    private int floatBallConfigCount = 1;
    /**
     * Taken when the float icon is tapped and given back right away on a login redirect, otherwise
     * when loadFloatBallConfig's request reaches onComplete.
     */
    private final AtomicBoolean floatJumpLock = new AtomicBoolean(true);

    /**
     * Time of the last red-packet ad request; handleRedPacketReward drops a call made less than
     * 2000 ms after it.
     */
    private long lastAdRequestTime;
    /**
     * True between onPause/onStop and onResume; alarmEvent does not restyle the header while it is
     * set.
     */
    private boolean isStopped;

    /**
     * Last formatted countdown from onTick, handed to a newly built RedPacketDialog so it opens
     * with the current remaining time.
     */
    private String countdownText;
    /**
     * Set in onPause and onStop; when it is true, onResume reloads ads, the float config, video
     * tasks and ball data.
     */
    private boolean isPaused = false;
    /**
     * Activity captured in onAttach; getSafeContext tries it first.
     */
    private Activity m;
    /**
     * Last account response; the withdraw click reads its rmb and isWithdraw fields.
     */
    private WalletAccountVo walletAccount;

    private EasyTaskAdapter taskAdapter;//任务列表
    /**
     * Video task list; when no step exchange is available, the id-4 ball opens
     * VideoAdTaskListActivity with it.
     */
    private ArrayList<VideoAdTaskVo> videoAdTaskList;//视频任务，兑换奖励
    private BaseDialog downloadDialog;
    private View viewTaskContainer;//包含任务的容器
    /**
     * Set in onPause for isNewUser users and taken back in onResume to reload the red packets
     * once; initViews clears it because it requests them itself.
     */
    private final AtomicBoolean needRefreshOnResume = new AtomicBoolean(false);

    //简易任务列表
    private final List<EasyTaskBean> easyTasks = new ArrayList<>();

    /**
     * Only pull-down is enabled. refreshAll fires the account and red-packet requests, and their
     * callbacks stop the spinner; an exception thrown while starting them is printed and
     * swallowed, and the spinner is then left running.
     */
    private void setupRefresh() {
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                try {
                    refreshAll();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void setupDimens(Context context2) {
        UnitConvertUtils.dip2px(context2, 32.0f);
    }

    /**
     * Shows today's total steps and wires the exchange button. In mode 1 the button starts the
     * exchange flow and in mode 4 it shows a toast; when isNewUser() is false it opens the login
     * screen instead.
     */
    private void setupStepViews() {
        int step = StepUtil.getTotalStep(getSafeContext());
        tvStepCount.setText(String.valueOf(step));
        AnimUtils.scaleAnim(tvStepExchange, 600, 1.0f, 1.2f, 1.0f);
        if (tvStepExchange != null) {
            tvStepExchange.setVisibility(View.VISIBLE);
            tvStepExchange.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (McnApplication.getInstance().isNewUser()) {
                        int mode = getWalkMode();
                        if (mode == 1) {
                            exchangeStepsForRewardDialog();
                        } else if (mode == 4) {
                            ToastUtils.showToast(McnApplication.getInstance(), "继续走路可获得奖励");
                        }
                    } else {
                        gotoLogin();
                    }
                }
            });
            // Applies the background for the mode left over from earlier, since walkDisplayMode is
            // static and may already be set by another instance.
            setStepButtonBg(walkDisplayMode);
        }

        // Pads the header by the status bar height so its content starts below the bar.
        rlTopContainer.setPadding(0, BaseBusinessActivity.statusBarHeight, 0, 0);

        setTextColors(isNightMode());

    }

    /**
     * Fills distance, time and calorie figures from the same total step count, shows the rank
     * entry, and makes the data area log a click event before jumping to the step curve route.
     */
    private void setupWalkArea() {
        int totalStep = StepUtil.getTotalStep(getSafeContext());
        setDistanceText(getSafeContext(), totalStep, tvDistanceToday, tvDistanceDiffYesterday);
        setTimeText(getSafeContext(), totalStep, tvHourToday, tvMinuteToday, tvHourDiffYesterday);
        setCalorieText(getSafeContext(), totalStep, tvCalorieToday, tvCalorieDiffYesterday);
        if (tvRankEntry != null) {
            tvRankEntry.setVisibility(View.VISIBLE);
            tvRankEntry.setOnClickListener(rankClickListener);
        }
        vgWalkArea.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                //数据埋点
                BusyPointForClickVo busyPointForClickVo = BusyPointForClickVo.createBusyPointForClickVo();
                busyPointForClickVo.setReferer("page_home");
                busyPointForClickVo.setSource("page_home");
                busyPointForClickVo.setButtonType("button_walk_data_area");
                busyPointForClickVo.setPageClazz(getClass());
                BuryingPointConstantUtils.buttonClick(getSafeContext(), busyPointForClickVo);

                JumpUtils.jump(getSafeContext(), "zouluyouli://stepCurve?Login=1");
            }
        });
        // Shows or hides the step boost banner now that the step views exist.
        updateSpeedUpAnim();
    }

    /**
     * The icon stays hidden until the config response yields an entry with both icon and link.
     * Each tap jumps to the current entry and then reloads the config, and updateFloatJumpIcon
     * then moves the icon on to the next entry.
     */
    private void setupFloatJump() {
        loadFloatBallConfig();
        ivFloatJump.setVisibility(View.GONE);
        ivFloatJump.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The compareAndSet drops taps that arrive while the previous tap's config reload
                // is still out.
                if (floatJumpLock.compareAndSet(true, false)) {
                    if (!McnApplication.getInstance().isNewUser()) {
                        startActivity(LoginHomeActivity.newIntent(getSafeContext(), "home_channel", 0));
                        floatJumpLock.set(true);
                        return;
                    }
                    if (homeJumpVo != null && !TextUtils.isEmpty(homeJumpVo.getLink())) {
                        JumpUtils.jump(getSafeContext(), homeJumpVo.getLink());
                    }
                    loadFloatBallConfig();
                    //数据埋点
                    BusyPointForClickVo busyPointForClickVo = BusyPointForClickVo.createBusyPointForClickVo();
                    busyPointForClickVo.setReferer("home_channel");
                    busyPointForClickVo.setSource("page_act_web");
                    busyPointForClickVo.setItemName(homeJumpVo == null ? "" : homeJumpVo.getLink());
                    busyPointForClickVo.setButtonType("button_home_top_jump_task");
                    busyPointForClickVo.setPageClazz(getClass());
                    BuryingPointConstantUtils.buttonClick(getSafeContext(), busyPointForClickVo);
                }
            }
        });
    }

    /**
     * Wires the wallet badge to MyWalletActivity (tab 0) and the withdraw badge to
     * WalletForwardActivity. Both log a click event, and both send users for whom isNewUser() is
     * false to login.
     */
    private void setupWallet() {
        rlWallet.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (McnApplication.getInstance().isNewUser()) {
                    Intent intent = new Intent(getActivity(), MyWalletActivity.class);
                    intent.putExtra("tabIndex", 0);
                    startActivity(intent);
                } else {
                    gotoLogin();
                }

                //数据埋点
                BusyPointForClickVo busyPointForClickVo = BusyPointForClickVo.createBusyPointForClickVo();
                busyPointForClickVo.setReferer("page_home");
                busyPointForClickVo.setSource("mywallet_page");
                busyPointForClickVo.setButtonType("button_home_gold");
                busyPointForClickVo.setPageClazz(getClass());
                BuryingPointConstantUtils.buttonClick(getSafeContext(), busyPointForClickVo);
            }
        });
        vgWithdraw.setOnClickListener(new View.OnClickListener() {
            /**
             * 点击提现入口
             * @param view
             */
            @Override
            public void onClick(View view) {
                String itemName = "未登录";
                if (!McnApplication.getInstance().isNewUser()) {
                    gotoLogin();
                } else {
                    // The withdraw screen opens only when the account is loaded with a non-empty
                    // rmb and isWithdraw is 0; a non-zero isWithdraw shows a toast instead.
                    if (walletAccount != null && !TextUtils.isEmpty(walletAccount.getRmb())) {
                        if (walletAccount.getIsWithdraw() == 0) {
                            Intent intent = new Intent(getSafeContext(), WalletForwardActivity.class);
                            intent.putExtra("money", walletAccount.getRmb());
                            startActivity(intent);
                        } else {
                            ToastUtils.show(getSafeContext(), "您正在提现, 不可重复提现");
                        }
                    }
                    itemName = "已经登录";
                }
                //数据埋点
                BusyPointForClickVo busyPointForClickVo = BusyPointForClickVo.createBusyPointForClickVo();
                busyPointForClickVo.setReferer("page_home");
                busyPointForClickVo.setSource("withdraw_cash");
                busyPointForClickVo.setItemName(itemName);
                busyPointForClickVo.setButtonType("button_home_tixian");
                busyPointForClickVo.setPageClazz(getClass());
                BuryingPointConstantUtils.buttonClick(getSafeContext(), busyPointForClickVo);
            }
        });

        // On the first call walletAccount is still null, so for isNewUser users both badges start
        // hidden until refreshUserData answers; for other users zero placeholders are shown.
        updateWalletUI(walletAccount);
    }

    /**
     * Loads the ball actions, sizes the water view to the full screen width by 220 dp, registers
     * the click and countdown listeners, then draws the current data and requests fresh ball data.
     * The initSuccess callback requests ball data as well; stepGoldLock drops whichever of the two
     * calls arrives while the other is out.
     */
    private void setupWalkWater() {
        RetrofitRequest.INSTANCE.sendPostRequest("/step/indexPageEntrance", new HashMap<>(), new Subscriber<List<BallActionVo>>() {
            @Override
            public void onResult(List<BallActionVo> result) {
                ballActionList = result;
                setBallActions(ballActionList);
                if (hasResumed) {
                    updateRedBagState(null);
                }
            }
        });

        if (waterView != null) {
            waterView.setVisibility(View.VISIBLE);
            waterView.setSize(ScreenUtils.getScreenWidth(getSafeContext()), UnitConvertUtils.dip2px(getSafeContext(), 220), new WalkWaterView.OnInitListener() {
                @Override
                public void initSuccess() {
                    requestStepRandomGold(0);
                }
            });
            waterView.setOnWaterItemListener(new WalkWaterView.OnWaterItemListener() {
                @Override
                public void onItemClick(View view, WalkWaterEntity entity, int index) {
                    PLog.pi("onItemClick: 第" + index + "球被点击");
                    // Only one ball click is handled at a time; the lock is given back at the end
                    // of this handler whatever branch ran.
                    if (ballItemLock.compareAndSet(true, false)) {
                        LoadingDialog loadingDialog = DialogUtils.showLoading(getActivity(), "正在加载", true);
                        if (!McnApplication.getInstance().isNewUser()) {
                            gotoLogin();
                            DialogUtils.dismissLoading(loadingDialog);
                            ballItemLock.set(true);
                            return;
                        }
                        if (entity != null) {
                            //数据埋点
                            BusyPointForClickVo busyPointForClickVo = BusyPointForClickVo.createBusyPointForClickVo();
                            busyPointForClickVo.setReferer("page_home");
                            busyPointForClickVo.setSource("mywallet_page");
                            busyPointForClickVo.setButtonType("button_home_walk_ball");
                            busyPointForClickVo.setPageClazz(getClass());
                            busyPointForClickVo.setItemName("被点击球id: " + entity.getId());

                            // The id-4 ball is the step-exchange ball built by addWaterViewFour,
                            // so it goes to onWalkBallTaskClick rather than a claim.
                            if (entity.getId() == 4) { //key为4时特殊处理
                                onWalkBallTaskClick();
                                busyPointForClickVo.setItemName(getWalkMode() == 1 ? "步数金币球" : "没步数金币, 现在是活动球");
                                BuryingPointConstantUtils.buttonClick(getSafeContext(), busyPointForClickVo);
                            } else if (entity.getBallType() == 0) { //ballType为0时为倒计时金币球, 否则为跳转球
                                if (walkWaterData != null) {
                                    int time = walkWaterData.getSecond();
                                    // walkWaterData's seconds are kept current by onTick; 0 means
                                    // the countdown has finished and the coins can be claimed.
                                    if (time == 0) {//说明可以点了
                                        handleBallEntity(entity, index);
                                        busyPointForClickVo.setItemName("开始准备播放激励视频");
                                    } else { //说明时间没到不让点
                                        // Dismisses any earlier dialog before building a new one,
                                        // so only one countdown dialog is on screen.
                                        if (redPacketDialog != null) {
                                            redPacketDialog.dismiss();
                                            redPacketDialog = null;
                                        }
                                        if (getActivity() != null && !getActivity().isFinishing()) {
                                            redPacketDialog = new RedPacketDialog(getActivity(), walkWaterData);
                                            redPacketDialog.setOnSpeedUpListener(speedUpListener);
                                            if (!TextUtils.isEmpty(countdownText)) {
                                                redPacketDialog.setCountdownText(countdownText);
                                            }
                                            redPacketDialog.show();
                                        }
                                        busyPointForClickVo.setItemName("悬浮球正在倒计时中, 可加速");
                                    }
                                    //数据埋点
                                    BuryingPointConstantUtils.buttonClick(getSafeContext(), busyPointForClickVo);
                                } else {
                                    ToastUtils.debugShow(McnApplication.getInstance(), "球点击: 球列表数据源为空");
                                }
                            } else {
                                handleBallClick(entity);
                            }
                        } else {
                            ToastUtils.debugShow(McnApplication.getInstance(), "球点击: entity为空");
                        }
                        DialogUtils.dismissLoading(loadingDialog);
                        ballItemLock.set(true);
                    } else {
                        ToastUtils.debugShow(McnApplication.getInstance(), "球点击: 上个球点击逻辑未完成");
                    }
                }

                @Override
                public void onRedBagClick(BallActionVo vo) {
                    String itemName = "未登录";
                    if (McnApplication.getInstance().isNewUser()) {
                        if (McnApplication.getInstance().isSignedIn()) {
                            String link = vo != null ? vo.getLink() : "";
                            if (!TextUtils.isEmpty(link)) {
                                itemName = "已经登录跳转:" + link;
                                JumpUtils.jump(getActivity(), link);
                            } else {
                                itemName = "已经登录跳转链接为空";
                            }
                        } else {
                            EventBus.getDefault().post(new EventBusMsgVo("HomeChildContentAdapter", 5));
                            itemName = "已经登录未签到";
                        }
                    } else {
                        if (getActivity() != null) {
                            getActivity().startActivityForResult(LoginHomeActivity.newIntent(getActivity(), "home_channel", 0), 8050);
                        }
                    }
                    //数据埋点
                    BusyPointForClickVo busyPointForClickVo = BusyPointForClickVo.createBusyPointForClickVo();
                    busyPointForClickVo.setReferer("page_home");
                    busyPointForClickVo.setSource("page_home");
                    busyPointForClickVo.setItemName(itemName);
                    busyPointForClickVo.setButtonType("button_home_sign_in_bag");
                    busyPointForClickVo.setPageClazz(getClass());
                    BuryingPointConstantUtils.buttonClick(getActivity(), busyPointForClickVo);
                }

                @Override
                public void onTick(long millisUntilFinished, int stepStatus) {
                    if (stepStatus == 2) { //倒计时结束完成
                        requestStepRandomGold(1);
                        if (redPacketDialog != null) {
                            redPacketDialog.dismiss();
                            redPacketDialog = null;
                        }
                    } else if (stepStatus == 1) { //正在倒计时中
                        int time = 0;
                        if (walkWaterData != null) {
                            time = (int) (millisUntilFinished / 1000);
                            walkWaterData.setSecond(time);
                        }
                        countdownText = BaseUtils.getTimeFormat(millisUntilFinished);
                        if (redPacketDialog != null) {
                            redPacketDialog.setCountdownText(countdownText);
                        }
                        // Recomputed on every tick so the exchange button background follows
                        // hasExchangeReward.
                        refreshWalkMode();
                    }
                }
            });
            // Stops any running countdown before the cached data is drawn; checkStepReward then
            // puts back the id-4 ball from the cached step record.
            waterView.stopCountDown();
            checkStepReward();
            waterView.setModelList(walkWaterData);
            waterView.showRedBag(!McnApplication.getInstance().isSignedIn());
            requestStepRandomGold(0);
        }
    }

    /**
     * Mode 1 starts the step exchange; otherwise the ball opens the video task list, but only if
     * that list has been loaded and is non-empty.
     */
    private void onWalkBallTaskClick() {
        if (getWalkMode() == 1) {
            exchangeStepsForRewardDialog();
        } else {
            if (videoAdTaskList != null && videoAdTaskList.size() > 0) {
                startActivity(VideoAdTaskListActivity.newIntent(getActivity(), videoAdTaskList));
            }
        }
    }

    //加载信息流广告配置
    private void loadAdvertising(final Context context2) {

        // Skips the request when the fragment is detached or its activity is finishing, since the
        // result would only update views.
        if (isDetached()) return;

        if (getActivity() == null || getActivity().isFinishing()) return;

        Map<String, Object> params = new HashMap<>();
        RetrofitRequest.INSTANCE.sendGetRequest("/v1/advertising", params, new Subscriber<List<MineAdConfigVo>>() {

            @Override
            public void onResult(List<MineAdConfigVo> result) {
                updateAdGrid(context2, result);
            }
        });
    }

    /**
     * 更新信息流广告条目
     *
     * @param context
     * @param mineAdConfigVoList
     */
    private void updateAdGrid(Context context, List<MineAdConfigVo> mineAdConfigVoList) {
        adConfigList = mineAdConfigVoList;
        if (adRecyclerView == null) {
            return;
        }
        if (mineAdConfigVoList != null && mineAdConfigVoList.size() > 0) {
            adRecyclerView.setVisibility(View.VISIBLE);
            adRecyclerView.setLayoutManager(new GridLayoutManager(context, 2));
            if (adConfigAdapter == null) {
                adConfigAdapter = new AdConfigAdapter(context, adConfigList);
                adConfigAdapter.setOnRecyclerViewOptionListener(adItemListener);
            } else {
                adConfigAdapter.replaceItems(adConfigList);
            }
            adRecyclerView.setAdapter(adConfigAdapter);
        } else {
            adRecyclerView.setVisibility(View.GONE);
        }
    }

    private final BaseListAdapter.OnRecyclerViewOptionListener adItemListener = new BaseListAdapter.OnRecyclerViewOptionListener() {
        @Override
        public void onItemClick(View view, int position, MotionEvent event) {
            // Bounds check against the stored list, so a tap arriving after the list shrank is
            // ignored.
            if (adConfigList != null && position >= 0 && adConfigList.size() > position) {
                onAdItemClick(adConfigList.get(position));
            }
        }

        @Override
        public void onItemLongClick(View view, int position) {
        }
    };

    /**
     * Pull-to-refresh action: reloads the account and the red-packet list with type 0, so no
     * reward is shown.
     */
    private void refreshAll() {
        refreshUserData();
        requestOpenRedPacket(0, null, null, 0);
    }

    /**
     * Opens the step ranking for isNewUser users; everyone else goes to the login screen with
     * source page_home.
     */
    private final View.OnClickListener rankClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (McnApplication.getInstance().isNewUser()) {
                startActivity(new Intent(getSafeContext(), StepRankActivity.class));
            } else {
                startActivity(LoginHomeActivity.newIntent(getSafeContext(), "page_home", 0));
            }
        }
    };

    /**
     * 设置球的配置信息
     * @param list
     */
    private void setBallActions(List<BallActionVo> list) {
        if (waterView != null) {
            waterView.setBallActionVoList(list);
        }
    }

    /**
     * 展示红包列表信息
     * @param vo
     */
    private void showRedPacketList(OpenRedPacketVo vo) {
        this.openRedPacketVo = vo;
        if (redPacketContainer == null || redPacketLayout == null) {
            return;
        }
        if (vo == null || vo.getList() == null || vo.getList().isEmpty()) {
            redPacketContainer.setVisibility(View.GONE);
            return;
        }
        List<RedPacketVo> list = vo.getList();
        redPacketLayout.setPackets(list, packetClickListener);
        if (!TextUtils.isEmpty(vo.getTodayGold()) && !"0".equals(vo.getTodayGold())) {
            SpannableString spannableString = new SpannableString(" (今天拆得");
            // Each segment gets its colour through a span across its whole length; only the number
            // segment uses the main colour.
            spannableString.setSpan(new ForegroundColorSpan(getSafeContext().getResources().getColor(R.color.red_packet_text_sub)), 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            SpannableString spannableString2 = new SpannableString(vo.getTodayGold());
            spannableString2.setSpan(new ForegroundColorSpan(getSafeContext().getResources().getColor(R.color.red_packet_text_main)), 0, spannableString2.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            SpannableString spannableString3 = new SpannableString("金币)");
            spannableString3.setSpan(new ForegroundColorSpan(getSafeContext().getResources().getColor(R.color.red_packet_text_sub)), 0, spannableString3.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            tvRedPacketTip.setText(spannableString);
            tvRedPacketTip.append(spannableString2);
            tvRedPacketTip.append(spannableString3);
        } else {
            String userName = vo.getUserName();
            if (userName == null) {
                return;
            }
            if (userName.length() > 4) {
                userName = userName.substring(0, 4) + "...";
            }
            SpannableString spannableString = new SpannableString(" (" + userName + "昨日拆得");
            spannableString.setSpan(new ForegroundColorSpan(getSafeContext().getResources().getColor(R.color.red_packet_text_sub)), 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            SpannableString spannableString2 = new SpannableString(vo.getYesterdayGold());
            spannableString2.setSpan(new ForegroundColorSpan(getSafeContext().getResources().getColor(R.color.red_packet_text_main)), 0, spannableString2.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            SpannableString spannableString3 = new SpannableString("金币)");
            spannableString3.setSpan(new ForegroundColorSpan(getSafeContext().getResources().getColor(R.color.red_packet_text_sub)), 0, spannableString3.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            tvRedPacketTip.setText(spannableString);
            tvRedPacketTip.append(spannableString2);
            tvRedPacketTip.append(spannableString3);
        }
        redPacketContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Packets with status 1 or 2 do not react to taps; other packets need isNewUser() to be true
     * and then go through the ad flow as type 0, with the packet's sort value and position.
     */
    private final RedPacketLayout.OnPacketClickListener packetClickListener = new RedPacketLayout.OnPacketClickListener() {
        @Override
        public void onPacketClick(int position) {
            if (openRedPacketVo == null || openRedPacketVo.getList() == null) {
                return;
            }
            if (position < 0 || openRedPacketVo.getList().size() <= position) {
                return;
            }
            RedPacketVo redPacketVo = openRedPacketVo.getList().get(position);
            if (redPacketVo.getStatus() == 1 || redPacketVo.getStatus() == 2) {
                return;
            }
            if (!McnApplication.getInstance().isNewUser()) {
                gotoLogin();
                return;
            }
            handleRedPacketReward(0, McnApplication.getInstance().getUserId(), redPacketVo.getSort(), position);
        }
    };

    /**
     * Type 0 opens a red packet and type 1 exchanges steps; both run through a rewarded video.
     * Before the ad, the call is dropped if the lock is held, if the daily video limit is reached,
     * or if the last request was under 2 s ago (a tap 1500 ms after the previous one is ignored).
     */
    private void handleRedPacketReward(final int type, int userId, final String sort, final int position) {
        if (!rewardRequestLock.compareAndSet(true, false)) {
            return;
        }
        if (VideoAdManager.checkVideoLimit(getActivity())) {
            rewardRequestLock.set(true);
            return;
        }
        if (lastAdRequestTime > 0 && System.currentTimeMillis() - lastAdRequestTime < 2000) {
            rewardRequestLock.set(true);
            return;
        }
        loadingDialog = DialogUtils.showLoading(getActivity(), "正在加载", true);
        // Dismissing the loading dialog by any route gives the lock back, so a cancelled load does
        // not leave red packets blocked.
        loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                rewardRequestLock.set(true);
            }
        });

        lastAdRequestTime = System.currentTimeMillis();
        final String adId = RewardAdConfigManager.getInstance().getAdId("mainVideoAdCache");
        if (type == 0) {
            //数据埋点
            BusyPointForClickVo busyPointForClickVo = BusyPointForClickVo.createBusyPointForClickVo();
            busyPointForClickVo.setReferer("page_home");
            busyPointForClickVo.setSource("page_home");
            busyPointForClickVo.setItemId(sort);
            busyPointForClickVo.setItemName(adId);
            busyPointForClickVo.setButtonType("button_home_red_packet");
            busyPointForClickVo.setPageClazz(getClass());
            BuryingPointConstantUtils.buttonClick(getActivity(), busyPointForClickVo);
        }
        // Both flags are cleared per attempt; the reward request runs only after the ad has
        // reported both verification and completion.
        rewardVerified = false;
        adFinished = false;
        adClickFlag.set(false);
        // The ad is shown only through a parent activity; without one, the else branch sets both
        // flags and asks for the reward straight away, with no ad.
        if (getActivity() != null && getActivity().getParent() != null) {
            DialogUtils.dismissLoading(loadingDialog);
            AdDisplayHelper.showAd(getActivity().getParent(), adId, false, ttAdConfig, type == 0 ? superGoldConfig : null, "正在加载", new AdCallback() {
                @Override
                public void onAdStatus(VideoAdStatus videoAdStatus) {
                    super.onAdStatus(videoAdStatus);
                    if (videoAdStatus == VideoAdStatus.AD_LOAD) {
                        DialogUtils.dismissLoading(loadingDialog);

                    } else if (videoAdStatus == VideoAdStatus.AD_CLOSE) {
                        DialogUtils.dismissLoading(loadingDialog);
                        adFinished = true;
                        // Closing and verifying can arrive in either order; each calls
                        // onRedPacketAdResult, and the reward request goes out on the call that
                        // finds both flags set.
                        onRedPacketAdResult(type, userId, sort, adId, position);
                        rewardRequestLock.set(true);
                        //保存观看激励广告的次数
                        VideoAdManager.addDailyVideo("");

                    } else if (videoAdStatus == VideoAdStatus.AD_ERROR) {
                        DialogUtils.dismissLoading(loadingDialog);
                        // An ad error sets both flags, so the reward is still requested when the
                        // ad fails to play.
                        rewardVerified = true;
                        adFinished = true;
                        onRedPacketAdResult(type, userId, sort, adId, position);
                        rewardRequestLock.set(true);
                    } else if (videoAdStatus == VideoAdStatus.REWARD_VERIFY) {
                        DialogUtils.dismissLoading(loadingDialog);
                        ToastUtils.debugShow(getContext(), "广告播放有效");
                        rewardVerified = true;
                        onRedPacketAdResult(type, userId, sort, adId, position);
                        rewardRequestLock.set(true);
                    } else if (videoAdStatus == VideoAdStatus.AD_VIEW_SHOW) {
                        DialogUtils.dismissLoading(loadingDialog);
                        // Reports the impression once the ad view is shown.
                        reportAdOperational(1);
                    } else if (videoAdStatus == VideoAdStatus.AD_VIEW_CLICK) {
                        // adClickFlag limits click reporting to one per ad play; it is cleared
                        // when the next attempt starts.
                        if(adClickFlag.compareAndSet(false, true)){
                            reportAdOperational(2);
                        }
                    } else if (videoAdStatus == VideoAdStatus.RESET) {
                        DialogUtils.dismissLoading(loadingDialog);
                        rewardVerified = false;
                        adFinished = false;
                        rewardRequestLock.set(true);
                    }
                }

                @Override
                public void onAdResult(String adId, boolean isAdLoaded, boolean isRewardVerify, boolean shouldProceed) {

                }
            });

        } else {
            DialogUtils.dismissLoading(loadingDialog);
            rewardVerified = true;
            adFinished = true;
            onRedPacketAdResult(type, userId, sort, adId, position);
            rewardRequestLock.set(true);
        }
    }

    private boolean rewardVerified = false;

    private final AtomicBoolean adClickFlag = new AtomicBoolean(false);

    /**
     * Sends an impression (1) or click (2) report without a result callback, and only when
     * isNewUser() is true.
     */
    private void reportAdOperational(int type) {

        if (!McnApplication.getInstance().isNewUser()) return;

        Map<String, Object> params = new HashMap<>();
        params.put("type", type); //type=1 广告展示上报、type=2 广告点击上报
        RetrofitRequest.INSTANCE.sendPostRequest("/ad/reportAdOperational", params, null);
    }

    private boolean adFinished = false;

    /**
     * Runs the follow-up only once both rewardVerified and adFinished are true: type 0 reopens the
     * red packet list with its sort to claim it, and type 1 exchanges the steps.
     */
    private void onRedPacketAdResult(final int type, final int userId, final String sort, final String adId, final int position) {
        // 验证激励+广告完成
        if (rewardVerified && adFinished) {
            if (type == 0) {
                //领取红包金币奖励
                requestOpenRedPacket(1, sort, adId, position);
            } else if (type == 1) {
                //兑换步数奖励
                exchangeStepsForGold();
            }
        }
    }

    /**
     * 领取红包开宝箱
     *
     * @param type
     * @param sort
     */
    private void requestOpenRedPacket(final int type, String sort, String adId, final int position) {
        Map<String, Object> params = new HashMap<>();
        params.put("userid", BaseDataManager.getInstance().getCurrentUserId());
        if (!TextUtils.isEmpty(sort)) {
            params.put("sort", sort);
        }
        RetrofitRequest.INSTANCE.sendGetRequest("/openRedPacket/handle/info", params, new Subscriber<OpenRedPacketVo>() {
            @Override
            public void onResult(OpenRedPacketVo result) {
                showRedPacketList(result);
                if (type == 1 && result != null && result.getList() != null && position < result.getList().size()) {
                    RedPacketVo redPacketVo = result.getList().get(position);
                    showGoldReward(redPacketVo.getRewardGold());
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (mRefreshLayout != null) {
                    mRefreshLayout.finishRefresh();
                }
            }
        });
    }

    /**
     * Users for whom isNewUser() is false see a generic coin text and no wallet reload. Others see
     * "N金币", can get an interstitial after the dialog, and have their wallet reloaded so the new
     * total appears.
     */
    private void showGoldReward(int rewardGold) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (!McnApplication.getInstance().isNewUser()) {
            showRewardDialog(getActivity(), "海量金币", "", false);
        } else {
            String goldTxt = rewardGold + "金币";
            showRewardDialog(getActivity(), goldTxt, "", true);
            refreshUserData();
        }
    }

    /**
     * Shows an AfterTaskDialog; when it closes with result -1 and showInterstitial is true,
     * showInterstitialAd runs.
     */
    private void showRewardDialog(Activity activity, String goldText, String source, final boolean showInterstitial) {
        if (activity != null && !activity.isFinishing()) {
            AfterTaskDialog afterTaskDialog = new AfterTaskDialog(activity, goldText, 3, source);
            afterTaskDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    PLog.pi("通用模板关闭, isShowInterstitialNativeAd: " + showInterstitial);
                    if (dialog instanceof AfterTaskDialog) {
                        AfterTaskDialog closedDialog = (AfterTaskDialog) dialog;
                        PLog.pi("通用模板关闭, isShowInterstitialNativeAd: dialog instanceof DoubleCoinAfterDialog1 ===>"
                                + closedDialog.getResult());
                        if (closedDialog.getResult() == -1 && showInterstitial) {
                            showInterstitialAd();
                        }
                    }
                }
            });
            // Checks the activity again just before show, because it may have started finishing
            // while the dialog was being built.
            if (activity.isFinishing()) {
                return;
            }
            afterTaskDialog.show();
        }
    }

    /**
     * For isNewUser users the account is fetched and the badges redrawn; detached or finishing
     * states stop the spinner and return. Other users get the spinner stopped and the zero
     * placeholders. Every exit path stops the spinner, so a pull-to-refresh cannot stay spinning
     * because of this request.
     */
    private void refreshUserData() {
        if (McnApplication.getInstance().isNewUser()) {
            if (isDetached()) {
                if (mRefreshLayout != null) {
                    mRefreshLayout.finishRefresh();
                }
                return;
            }
            if (getActivity() == null || getActivity().isFinishing()) {
                if (mRefreshLayout != null) {
                    mRefreshLayout.finishRefresh();
                }
                return;
            }
            HashMap<String, Object> params = new HashMap<>();
            RetrofitRequest.INSTANCE.sendPostRequest("/home/data/v1/get/user/account", params, new Subscriber<WalletAccountVo>() {
                @Override
                public void onResult(WalletAccountVo result) {
                    if (mRefreshLayout != null) {
                        mRefreshLayout.finishRefresh();
                    }
                    // A null context means the fragment has been detached since the request
                    // started, so the views are left untouched.
                    if (getContext() == null) {
                        return;
                    }
                    if (result != null) {
                        walletAccount = result;
                        updateWalletUI(result);
                    }
                }

                @Override
                public void onAfterFailure(int status, String message) {
                    super.onAfterFailure(status, message);
                    if (mRefreshLayout != null) {
                        mRefreshLayout.finishRefresh();
                    }
                }
            });
        } else {
            if (mRefreshLayout != null) {
                mRefreshLayout.finishRefresh();
            }
            if (isDetached()) {
                return;
            }
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            updateWalletUI(null);
        }
    }

    /**
     * Prefers the activity captured in onAttach, then the current context, and falls back to the
     * application instance, so callers receive a Context even while the fragment is detached.
     */
    private Context getSafeContext() {
        Context activity = m;
        if (activity == null) {
            if ((activity = getContext()) == null) {
                activity = McnApplication.getInstance();
            }
        }
        return activity;
    }

    /**
     * ifShowVideo of 0 claims the coins directly; any other value plays a rewarded video first.
     */
    private void handleBallEntity(WalkWaterEntity entity, int index) {
        if (entity.getIfShowVideo() == 0) { // 0 直接领取，其余先看视频
            handleBallNormalReward(entity, index);
        } else {
            handleVideoBall(entity, index);
        }
    }

    /**
     * Rotates a jump ball through its config list. The first tap uses item 0 and queues item 1,
     * with a single-item list repeating. Later taps open lastBallAction and queue the next item
     * after its match that has both icon and link. For a list [A, B, C]: tap 1 opens A and queues
     * B, tap 2 opens B and queues C, and tap 3 opens C and wraps to A.
     */
    private void handleBallClick(WalkWaterEntity entity) {
        if (!McnApplication.getInstance().isNewUser()) { //未登录
            gotoLogin();
            return;
        }
        List<BallActionVo> configList = entity.getConfigList();
        if (configList != null && configList.size() > 0) { //配置不为空
            BallActionVo nextAction = null;
            BallActionVo currentAction = lastBallAction;
            int loopIndex = 0;
            if (currentAction == null) {
                currentAction = configList.get(0);
                if (configList.size() > 1) {
                    nextAction = configList.get(1);
                } else {
                    nextAction = currentAction;
                }
                if (configList.size() > 1) {
                    loopIndex = 1;
                } else {
                    loopIndex = 0;
                }
            } else {
                if (configList.size() == 1) {
                    nextAction = configList.get(0);
                } else {
                    int startIndex = -1;
                    int foundIndex = 0;
                    for (int i = 0; i < configList.size(); i++) {
                        BallActionVo actionVo = configList.get(i);
                        if (actionVo != null) {
                            // An item matches when its icon equals the last action's icon and its
                            // name is empty or equal to the last action's name; only the first
                            // match counts.
                            if (startIndex == -1 && TextUtils.equals(actionVo.getIcon(), lastBallAction.getIcon()) && (TextUtils.isEmpty(actionVo.getName()) || actionVo.getName().equals(lastBallAction.getName()))) {
                                startIndex = i;
                                continue;
                            }
                            if (startIndex >= 0) {
                                if (!TextUtils.isEmpty(actionVo.getIcon()) && !TextUtils.isEmpty(actionVo.getLink())) {
                                    nextAction = actionVo;
                                    foundIndex = i;
                                    break;
                                }
                            }
                        }
                    }
                    // When the match is the final item, the rotation wraps to item 0 whatever was
                    // found after it.
                    if (startIndex == configList.size() - 1) {
                        nextAction = configList.get(0);
                        foundIndex = 0;
                    }
                    loopIndex = foundIndex;

                    // If the last action no longer matches any item (for example after the config
                    // changed), the first item with both icon and link is used.
                    if (nextAction == null) {
                        for (int j = 0; j < configList.size(); j++) {
                            BallActionVo ballActionVo = configList.get(j);
                            if (ballActionVo != null) {
                                if (!TextUtils.isEmpty(ballActionVo.getIcon())) {
                                    if (!TextUtils.isEmpty(ballActionVo.getLink())) {
                                        nextAction = ballActionVo;
                                        loopIndex = j;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // The jump happens only when the current action has a link; the ball's look changes to
            // loopIndex two seconds later.
            if (currentAction != null && !TextUtils.isEmpty(currentAction.getLink())) {
                JumpUtils.jump(getActivity(), currentAction.getLink());
                delayChangeActionBall(entity, loopIndex);
            }
            if (nextAction != null) {
                lastBallAction = nextAction;
            }

            BusyPointForClickVo busyPointForClickVo = BusyPointForClickVo.createBusyPointForClickVo();
            busyPointForClickVo.setReferer("home_channel");
            busyPointForClickVo.setSource("page_act_web");
            busyPointForClickVo.setItemId(currentAction == null ? "" : currentAction.getName());
            busyPointForClickVo.setItemName(currentAction != null ? currentAction.getLink() : "");
            busyPointForClickVo.setButtonType("button_home_ball_jump_task");
            busyPointForClickVo.setPageClazz(getClass());
            BuryingPointConstantUtils.buttonClick(getContext(), busyPointForClickVo);
        }
    }

    //延迟替换球配置
    private void delayChangeActionBall(final WalkWaterEntity entity, final int position) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                changeActionBallUI(entity, position);
            }
        }, 2000);
    }

    private void changeActionBallUI(final WalkWaterEntity entity, final int position) {
        if (waterView != null) {
            waterView.changeActionBallUI(entity, position);
        }
    }

    /**
     * Shows the ad through the parent activity when there is one, and otherwise through
     * VideoAdLoader on the fragment's activity. The claim request is sent when the reward was
     * verified on a loaded ad or when the helper says to go ahead anyway, and the lock is given
     * back on every result.
     */
    private void handleVideoBall(final WalkWaterEntity entity, final int index) {
        if (videoBallLock.compareAndSet(true, false)) {
            String adId = RewardAdConfigManager.getInstance().getAdId("mainVideoAdCache");
            if (getActivity() != null && getActivity().getParent() != null) {
                AdDisplayHelper.showAd(getActivity().getParent(), adId, true, ttAdConfig, superGoldConfig, "正在加载视频..", new AdCallback() {
                    @Override
                    public void onAdResult(String adId, boolean isAdLoaded, boolean isRewardVerify, boolean shouldProceed) {
                        if ((isRewardVerify && isAdLoaded) || shouldProceed) {
                            requestNormalBallReward(entity, index);
                        }
                        videoBallLock.set(true);
                    }
                });
            } else {
                VideoAdLoader.loadAdWithConfig(getActivity(), adId, ttAdConfig, superGoldConfig, "正在加载视频..", new AdCallback() {
                    @Override
                    public void onAdResult(String adId, boolean isAdLoaded, boolean isRewardVerify, boolean shouldProceed) {
                        if ((isRewardVerify && isAdLoaded) || shouldProceed) {
                            requestNormalBallReward(entity, index);
                        }
                        videoBallLock.set(true);
                    }
                });
            }
        }
    }

    //领取普通球金币
    private void handleBallNormalReward(WalkWaterEntity entity, final int index) {
        if (ballClickLock.compareAndSet(true, false)) {
            // When isNewUser() is false the user goes to login and the lock stays held for one
            // second, so repeated taps do not open several login screens.
            if (!McnApplication.getInstance().isNewUser()) {
                gotoLogin();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ballClickLock.set(true);
                    }
                }, 1000);
                return;
            } else {
                ballClickLock.set(true);
            }
        }
        if (entity != null) {
            // Shows a loading dialog and posts the ball id. On success the ball data is reloaded
            // and a positive gold amount opens the double-coin dialog; both success and failure
            // give back the lock and dismiss the dialog.
            if (normalBallRewardLock.compareAndSet(true, false)) {
                stepLoadingDialog = DialogUtils.showLoading(getActivity(), "正在加载", true);

                Map<String, Object> params = new HashMap<>();
                params.put("ballId", entity.getId());

                RetrofitRequest.INSTANCE.sendPostRequest("/step/clickRandomGold", params, new Subscriber<GetNormalBallRewardVo>() {
                    @Override
                    public void onResult(GetNormalBallRewardVo data) {
                        if (data != null) {
                            requestStepRandomGold(0);
                            if (data.getGold() > 0) {
                                showNormalBallReward(data.getGold(), index);
                            } else {
                                ToastUtils.debugShow(McnApplication.getInstance(), "领取普通金币奖励: 奖励金币为0");
                            }
                        } else {
                            ToastUtils.debugShow(McnApplication.getInstance(), "领取普通金币奖励: 接口报错");
                        }
                        normalBallRewardLock.set(true);
                        DialogUtils.dismissLoading(stepLoadingDialog);
                    }

                    @Override
                    public void onAfterFailure(int status, String string) {
                        super.onAfterFailure(status, string);
                        ToastUtils.debugShow(McnApplication.getInstance(), "领取普通金币奖励: 接口报错");
                        normalBallRewardLock.set(true);
                        DialogUtils.dismissLoading(stepLoadingDialog);
                    }
                });
            } else {
                ToastUtils.debugShow(McnApplication.getInstance(), "领取普通金币奖励: 上次领取未完成, 请稍等");
            }
        } else {
            ToastUtils.debugShow(McnApplication.getInstance(), "领取普通金币奖励: entity为空, 请联系李明");
        }
    }

    /**
     * 领取金币奖励
     * @param entity    原球的数据
     * @param index
     */
    private void requestNormalBallReward(WalkWaterEntity entity, final int index) {
        Map<String, Object> params = new HashMap<>();
        params.put("ballId", entity.getId());

        RetrofitRequest.INSTANCE.sendPostRequest("/step/clickRandomGold", params, new Subscriber<GetNormalBallRewardVo>() {
            @Override
            public void onResult(GetNormalBallRewardVo data) {
                if (data != null) {
                    requestStepRandomGold(0);
                    if (data.getGold() > 0) {
                        if (!McnApplication.getInstance().checkChannelSwitch()) {
                            showRewardDialog(getActivity(), data.getGold() + "金币", "", true);
                            refreshUserData();
                        }
                    } else {
                        ToastUtils.debugShow(McnApplication.getInstance(), "领取普通金币奖励: 奖励金币为0");
                    }
                }
            }

            @Override
            public void onAfterFailure(int status, String string) {
                super.onAfterFailure(status, string);
                ToastUtils.debugShow(McnApplication.getInstance(), "领取普通金币奖励: 接口报错");
            }
        });
    }

    /**
     *
     * @param gold
     * @param index
     */
    private void showNormalBallReward(int gold, int index) {
        Activity adShowActivity;
        if (normalBallDialog == null) {
            String adId = RewardAdConfigManager.getInstance().getAdId("mainVideoAdCache");
            if (TextUtils.isEmpty(adId)) {
                adId = "";
            }
            if (getActivity() != null && getActivity().getParent() != null) {
                adShowActivity = getActivity().getParent();
            } else {
                adShowActivity = getActivity();
            }
            normalBallDialog = new DoubleCoinController(adShowActivity, adId, 3, 30034, "normalBall" + index, "normalBall" + index);
            normalBallDialog.setVideoAdIsCache(true);
            normalBallDialog.setAfterCallback(new DoubleCoinController.OnAfterDismissCallback() {
                @Override
                public void onAfterDismiss(int action, String mark) {
                    PLog.pi("通用模板关闭, action: " + action + ", mark: " + mark);
                    if (action == -1 && "after".equals(mark)) {
                        showInterstitialAd();
                    }
                }
            });
        }
        if (!McnApplication.getInstance().checkChannelSwitch()) {
            normalBallDialog.showLuckyGoldDialog("恭喜获得" + gold + "金币", 3, "", "");
            //金币奖励改变，需要刷新用户数据
            refreshUserData();
        }
    }

    /**
     * 领取任务奖励金币
     * @param goldPrice
     */
    private void showTaskReward(final String goldPrice) {
        Activity adShowActivity;
        Activity activity = getActivity();
        if (activity != null) {
            if (activity.getParent() instanceof MainActivity) {
                adShowActivity = activity.getParent();
            } else {
                adShowActivity = activity;
            }
            if (relaxedTaskDialog == null) {
                RewardAdConfigManager rewardAdConfigManager = RewardAdConfigManager.getInstance();
                relaxedTaskDialog = new DoubleCoinController(adShowActivity, rewardAdConfigManager.getAdId("mainVideoAdCache"), 3, 50022, "", "relaxedTask");
                relaxedTaskDialog.setVideoAdIsCache(true);
            }
            String price = "恭喜获取" + goldPrice;
            relaxedTaskDialog.showLuckyGoldDialog(price, 3, "", "");
        }
    }

    /**
     * Returns early when popups are turned off or no interstitial slot id is configured; otherwise
     * it resolves the host activity, preferring a MainActivity parent, and logs that loading
     * starts.
     */
    private void showInterstitialAd() {
        if (!AdDialogConfig.getInstance().isShowPopup()) {
            return;
        }
        RewardAdConfigManager adConfigManager = RewardAdConfigManager.getInstance();
        String adId = adConfigManager.getAdId("rewardInterstitialAd");
        PLog.pi("通用模板关闭, 插屏广告位: " + adId);
        if (TextUtils.isEmpty(adId)) {
            return;
        }
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            Activity adShowActivity;
            if (activity.getParent() instanceof MainActivity) {
                adShowActivity = activity.getParent();
            } else {
                adShowActivity = activity;
            }
            if (adShowActivity != null) {
                PLog.pi("通用模板关闭, 插屏广告开始加载");
            }
        }
    }

    /**
     * Sends the request only while floatBallConfigCount is above 0; the float button lock is
     * released when that request completes.
     */
    private void loadFloatBallConfig() {
        if (floatBallConfigCount > 0) {
            RetrofitRequest.INSTANCE.sendPostRequest("/step/floatBallConfig", new HashMap<>(), new Subscriber<HomeJumpDataVo>() {
                @Override
                public void onResult(HomeJumpDataVo result) {
                    floatBallConfigCount = result.getConfigList() == null ? 0 : result.getConfigList().size();
                    updateFloatJumpIcon(result.getConfigList());
                }

                @Override
                public void onComplete() {
                    super.onComplete();
                    // Gives back the lock taken by a float icon tap once the request ends.
                    floatJumpLock.set(true);
                }
            });
        }
    }

    /**
     * On the first load it shows the first entry with both icon and link. Later loads move on to
     * the next valid entry after the one that has the current icon, falling back to the first
     * valid entry. For example, [X, Y, Z] showing Y moves to Z, and showing Z falls back to X.
     * Icons ending in ".gif" load as animations; a null or empty list hides the icon.
     */
    private void updateFloatJumpIcon(List<HomeJumpVo> list) {
        if (ivFloatJump == null) return;
        floatBallConfigCount = list == null ? 0 : list.size();
        if (list != null && list.size() > 0) {
            if (homeJumpVo == null) {
                HomeJumpVo vo = null;
                for (HomeJumpVo jumpVo : list) {
                    if (jumpVo == null) continue;
                    if (!TextUtils.isEmpty(jumpVo.getIcon()) && !TextUtils.isEmpty(jumpVo.getLink())) {
                        vo = jumpVo;
                        break;
                    }
                }
                if (vo != null) {
                    homeJumpVo = vo;

                    ivFloatJump.setVisibility(View.VISIBLE);

                    if (homeJumpVo.getIcon().endsWith(".gif")) {
                        GlideLoadUtils.getInstance().glideLoadGif(getSafeContext(), homeJumpVo.getIcon(), ivFloatJump);
                    } else {
                        GlideLoadUtils.getInstance().glideLoadImg(getSafeContext(), homeJumpVo.getIcon(), ivFloatJump);
                    }
                } else {
                    ivFloatJump.setVisibility(View.GONE);
                }
            } else {
                HomeJumpVo vo = null;
                // A single-entry list gives no next entry, so that entry is shown again if it is
                // valid.
                if (list.size() == 1) {
                    HomeJumpVo jumpVo = list.get(0);
                    if (jumpVo != null) {
                        if (!TextUtils.isEmpty(jumpVo.getIcon()) && !TextUtils.isEmpty(jumpVo.getLink())) {
                            vo = jumpVo;
                        }
                    }
                } else {
                    int startIndex = -1;
                    for (int i = 0; i < list.size(); i++) {
                        HomeJumpVo jumpVo = list.get(i);
                        if (jumpVo == null) continue;
                        if (startIndex == -1 && TextUtils.equals(jumpVo.getIcon(), homeJumpVo.getIcon())) {
                            startIndex = i;
                        } else if (startIndex >= 0) {
                            if (!TextUtils.isEmpty(jumpVo.getIcon()) && !TextUtils.isEmpty(jumpVo.getLink())) {
                                vo = jumpVo;
                                break;
                            }
                        }
                    }

                    if (vo == null) {
                        for (HomeJumpVo jumpVo : list) {
                            if (jumpVo == null) continue;
                            if (!TextUtils.isEmpty(jumpVo.getIcon()) && !TextUtils.isEmpty(jumpVo.getLink())) {
                                vo = jumpVo;
                                break;
                            }
                        }
                    }
                }
                if (vo != null) {
                    homeJumpVo = vo;
                    ivFloatJump.setVisibility(View.VISIBLE);
                    if (homeJumpVo.getIcon().endsWith(".gif")) {
                        GlideLoadUtils.getInstance().glideLoadGif(getSafeContext(), homeJumpVo.getIcon(), ivFloatJump);
                    } else {
                        GlideLoadUtils.getInstance().glideLoadImg(getSafeContext(), homeJumpVo.getIcon(), ivFloatJump);
                    }
                } else {
                    ivFloatJump.setVisibility(View.GONE);
                }
            }
        } else {
            ivFloatJump.setVisibility(View.GONE);
        }
    }

    /**
     * Starts login from the fragment with request code 9000, so the result is delivered to this
     * fragment.
     */
    private void gotoLogin() {
        startActivityForResult(LoginHomeActivity.newIntent(getActivity(), "home_channel", 0), 9000);
    }

    /**
     * Binds every view, sets up the task list, then runs the setup chain. screenWidth must be read
     * before computeBaseSizes, and the step views must exist before the walk-water and walk-area
     * setup reads them.
     */
    @Override
    protected void initViews(View view) {

        mRefreshLayout = view.findViewById(R.id.refresh_layout);
        mScrollView = view.findViewById(R.id.scroll_view);
        rlTopContainer = view.findViewById(R.id.rl_top_container);
        tvStepCount = view.findViewById(R.id.tv_step_count);
        tvTopLabel = view.findViewById(R.id.tv_top_label);
        tvStepExchange = view.findViewById(R.id.tv_step_exchange);
        waterView = view.findViewById(R.id.walk_water_view);

        ivSlideAd = view.findViewById(R.id.realtime_flow);
        rlWallet = view.findViewById(R.id.rl_wallet);
        tvGoldCount = view.findViewById(R.id.tv_gold_count);
        ivFloatJump = view.findViewById(R.id.iv_float_jump);
        vgWithdraw = view.findViewById(R.id.float_jump_root);
        ivWithdrawIcon = view.findViewById(R.id.float_jump_indicator);
        tvWithdrawAmount = view.findViewById(R.id.tv_withdraw_amount);
        tvWithdrawLabel = view.findViewById(R.id.tvAmountLabel);

        tvRankEntry = view.findViewById(R.id.tvRankEntry);
        vgWalkArea = view.findViewById(R.id.walk_data_view_group);
        tvDistanceToday = view.findViewById(R.id.distance_today);
        tvDistanceDiffYesterday = view.findViewById(R.id.tv_distance_diff_yesterday);
        tvHourToday = view.findViewById(R.id.time_today_hour);
        tvMinuteToday = view.findViewById(R.id.time_today_minute);
        tvHourDiffYesterday = view.findViewById(R.id.time_diff_yesterday);
        tvCalorieToday = view.findViewById(R.id.tv_calorie_today);
        tvCalorieDiffYesterday = view.findViewById(R.id.tv_calorie_diff_yesterday);

        rlSlideAdContainer = view.findViewById(R.id.rl_slide_ad_container);
        tvBoostPercent = view.findViewById(R.id.tv_boost_percent);
        tvBoostSteps = view.findViewById(R.id.tv_boost_steps);

        redPacketContainer = view.findViewById(R.id.llRedPacketContainer);
        tvRedPacketTip = view.findViewById(R.id.tvRedPacketTip);

        redPacketLayout = view.findViewById(R.id.redPacketLayout);
        flyAdView = view.findViewById(R.id.fly_ad_view);
        adRecyclerView = view.findViewById(R.id.rvAdConfig);
        ViewGroup headerContainer = view.findViewById(R.id.vgHeader);
        LinearLayout dateContainer = view.findViewById(R.id.layout_date_container);
        withdrawDayLayout = view.findViewById(R.id.layout_withdraw_day);
        viewTaskContainer = view.findViewById(R.id.vgTaskReward);
        RecyclerView recyclerView = view.findViewById(R.id.rvTasks);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        taskAdapter = new EasyTaskAdapter(getActivity(), this.easyTasks);

        // The task adapter reports a reward as an object whose text is shown in the task reward
        // dialog; a null result is ignored.
        taskAdapter.setOnTaskRewardListener(new ResultCallback() {
            @Override
            public void onResult(Object o) {
                if (o != null) {
                    showTaskReward(o.toString());
                }
            }
        });

        recyclerView.setAdapter(taskAdapter);

        // Cleared because the red-packet request just below already loads the list, so the first
        // onResume need not ask again.
        needRefreshOnResume.set(false);
        screenWidth = ScreenUtils.getScreenRealWidth(getSafeContext());
        computeBaseSizes();
        setupRefresh();
        setupStepViews();
        setupWalkWater();
        setupFloatJump();
        setupWallet();
        setupWalkArea();
        requestOpenRedPacket(0, null, null, 0);
        setupFlyAd();
        loadAdvertising(getSafeContext());

        setupDimens(McnApplication.getInstance());
        initEmptyHook();
        loadVideoTaskList();
        loadSuperGoldConfig();
        initEmptyHook2();

        // Gift loading needs a FragmentActivity host, so it is skipped for any other kind of
        // activity.
        if (m instanceof FragmentActivity) {
            LuxuryGiftController.getInstance().loadGifts((FragmentActivity) m, view.findViewById(R.id.innerContainer));
        }
    }

    //按屏幕宽度计算16:9卡片尺寸
    private void computeBaseSizes() {
        BaseConstants.width16To9 = (screenWidth - ScreenUtils.dip2px(McnApplication.getInstance(), 14.0f) * 2
                - ScreenUtils.dip2px(McnApplication.getInstance(), 3.0f) * 2) / 3.0f;
        BaseConstants.height16To9 = BaseConstants.width16To9 * 2.0f / 3.0f;
    }

    /**
     * Mark 4 reloads the wallet, 5 reloads the super-gold config, and 6 reloads the wallet and the
     * task list; other marks are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void homeNotify(EventBusHomeVo vo) {
        if (vo != null) {
            if (vo.getMark() == 4) { //更新首页金币显示
                refreshUserData();
            } else if (vo.getMark() == 5) {
                loadSuperGoldConfig();
            } else if (vo.getMark() == 6) { //刷新金币和任务
                refreshUserData();
                loadEasyTasks();
            }
        }
    }

    /**
     * 加载简单规则的任务
     */
    private void loadEasyTasks() {
        List<EasyTaskBean> taskBeanList = new ArrayList<>();

        //1.每日签到
        taskBeanList.add(new EasyTaskBean(1, "签到可得奖励", "zouluyouli://my", 0,
                "每日签到", "https://media.example/task/1613998150192.png", 1000));

        //2.每日喝水
        taskBeanList.add(new EasyTaskBean(2, "每天8杯水", "zouluyouli://drink?Login=1", 0,
                "每日喝水", "https://media.example/task/1613998119488.png", 1000));

        //3.提现提醒
        taskBeanList.add(new EasyTaskBean(3, "开启提醒, 天天领金币", "zouluyouli://width_draw?Login=1", 0,
                "每日提现", "https://media.example/task/1613998153274.png", 1000));

        //更新视图
        easyTasks.clear();
        easyTasks.addAll(taskBeanList);
        if (taskAdapter != null) {
            taskAdapter.notifyDataSetChanged();
            viewTaskContainer.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Stores the video task list for the id-4 ball and tells the water view whether it has any
     * items; a failed request reports an empty list.
     */
    private void loadVideoTaskList() {
        HashMap<String, Object> params = new HashMap<>();
        RetrofitRequest.INSTANCE.sendGetRequest("/video/task/list", params, new Subscriber<ArrayList<VideoAdTaskVo>>() {
            @Override
            public void onResult(ArrayList<VideoAdTaskVo> rewardVoList) {

                videoAdTaskList = rewardVoList;
                if (waterView != null) {
                    waterView.setVideoAdTaskListHasDate(rewardVoList != null && rewardVoList.size() > 0);
                }
            }

            @Override
            public void onAfterFailure(int status, String string) {
                super.onAfterFailure(status, string);
                if (waterView != null) {
                    waterView.setVideoAdTaskListHasDate(false);
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The isRegistered check keeps a second call from registering twice, which EventBus
        // rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        m = getActivity();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_v2;
    }

    /**
     * Releases the gift controller, stops the fly-ad countdown, releases both coin controllers and
     * clears them so a new view builds fresh ones, then unregisters from EventBus.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LuxuryGiftController.getInstance().release();
        if (flyAdView != null) {
            flyAdView.cancelCountDown();
        }
        if (normalBallDialog != null) {
            normalBallDialog.release();
            normalBallDialog = null;
        }
        if (relaxedTaskDialog != null) {
            relaxedTaskDialog.release();
            relaxedTaskDialog = null;
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Marks the fragment paused so onResume reloads more data, drops gifts and the super-gold task
     * dialog, reloads the super-gold config, and asks for a red-packet reload on the next resume
     * when isNewUser() is true.
     */
    @Override
    public void onPause() {
        super.onPause();

        isStopped = true;
        isPaused = true;

        LuxuryGiftController.getInstance().release();

        loadSuperGoldConfig();
        SuperGoldTaskManager.getInstance().dismissTaskDialog();

        if (McnApplication.getInstance().isNewUser()) {
            needRefreshOnResume.set(true);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        isStopped = true;
        isPaused = true;
        // Dismissing the download dialog is wrapped in try/catch so a failure there does not
        // interrupt onStop.
        if (downloadDialog != null) {
            try {
                downloadDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Each resume refreshes the fly ad, wallet, tasks, gifts and withdraw days. After a pause it
     * also reloads ads, the float config and video tasks, and requests ball data one second later.
     * It then reapplies ball actions and the red bag, marks the fragment as resumed, and sets
     * header colours from the clock.
     */
    @Override
    public void onResume() {
        super.onResume();

        isStopped = false;

        refreshFlyAd();

        refreshUserData();
        loadEasyTasks();

        LuxuryGiftController.getInstance().refresh();

        if (isPaused) {
            loadAdvertising(getSafeContext());
            loadFloatBallConfig();
            loadVideoTaskList();

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    requestStepRandomGold(0);
                }
            }, 1000);
        }

        withdrawDayLayout.refresh();

        if (McnApplication.getInstance().isNewUser()) {
            if (needRefreshOnResume.compareAndSet(true, false)) {
                requestOpenRedPacket(0, null, null, 0);
            }
        } else {
            // Users for whom isNewUser() is false have the boost ratio reset to 1.0, which keeps
            // the boost banner hidden.
            StepUtil.setProportion(getSafeContext(), 1.0f);
        }

        updateSpeedUpAnim();
        List<BallActionVo> vos = ballActionList;
        if (vos != null && vos.size() > 0) {
            setBallActions(ballActionList);
        }
        updateRedBagState(null);

        hasResumed = true;
        updateNightMode();
    }

    //按北京时间判断是否夜间
    private void updateNightMode() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        setTextColors(hour < 6 || hour >= 18);
    }

    /**
     * The speed-up ad goes through the parent activity when there is one, and otherwise through
     * VideoAdLoader. A result counts only for the slot id stored when this tap started, and a
     * verified or go-ahead result requests ball data with type 2.
     */
    private final RedPacketDialog.OnRedPacketCountdownListener speedUpListener = new RedPacketDialog.OnRedPacketCountdownListener() {
        @Override
        public void onSpeedUp() {
            if (speedUpLock.compareAndSet(true, false)) {
                speedUpAdId = RewardAdConfigManager.getInstance().getAdId("mainVideoAdCache");

                PLog.ci("首页金币加速球开始加速, speedUpAdId: " + speedUpAdId);
                if (getActivity() != null && getActivity().getParent() != null) {
                    AdDisplayHelper.showLoadingAd(getActivity().getParent(), speedUpAdId, true, new AdCallback() {
                        @Override
                        public void onAdResult(String adId, boolean isAdLoaded, boolean isRewardVerify, boolean shouldProceed) {
                            if ((speedUpAdId.equals(adId)) && ((isRewardVerify && isAdLoaded) || shouldProceed)) {
                                requestStepRandomGold(2);
                            }
                        }
                    });
                } else {
                    VideoAdLoader.loadAd(getActivity(), speedUpAdId, new AdCallback() {
                        @Override
                        public void onAdResult(String adId, boolean isAdLoaded, boolean isRewardVerify, boolean shouldProceed) {
                            if ((speedUpAdId.equals(adId)) && ((isRewardVerify && isAdLoaded) || shouldProceed)) {
                                requestStepRandomGold(2);
                            }
                        }
                    });
                }
                speedUpLock.set(true);
            }
        }
    };

    /**
     * @param type 0 刷新, 1 倒计时结束, 2 看视频加速
     */
    private void requestStepRandomGold(int type) {
        // On success the ball data is stored and drawn. Both success and failure then load the
        // step comparison and give back the lock, so ball coins and exchange state refresh
        // together.
        if (stepGoldLock.compareAndSet(true, false)) {
            Map<String, Object> params = new HashMap<>();
            params.put("type", type);

            RetrofitRequest.INSTANCE.sendPostRequest("/step/stepRandomGold", params, new Subscriber<WalkWaterData>() {
                @Override
                public void onResult(WalkWaterData data) {
                    if (data != null) {
                        walkWaterData = data;
                        setWalkWaterData(walkWaterData, null);
                    }
                    initStepCompare();
                    stepGoldLock.set(true);
                }

                @Override
                public void onAfterFailure(int status, String string) {
                    super.onAfterFailure(status, string);
                    initStepCompare();
                    stepGoldLock.set(true);
                }
            });
        }
    }

    /**
     * 初始化步数比较的金币显示
     */
    private void initStepCompare() {
        RetrofitRequest.INSTANCE.sendPostRequest("/step/initStepCompare", new HashMap<>(), new Subscriber<StepRecordVo>() {
            @Override
            public void onResult(StepRecordVo result) {
                stepCompareLoaded = true;
                if (result != null) {
                    stepRecordCache = result;
                    Context safeContext = getSafeContext();
                    updateStepReward(StepUtil.getTotalStep(safeContext));
                    if (stepRecordCache == null) return;
                    StepUtil.setStepOfOneGold(safeContext, stepRecordCache.getStepOfOneGold());
                    StepUtil.setTodayExchanged(safeContext, stepRecordCache.getExchangeStepNum());
                    StepUtil.setMaxStep(safeContext, stepRecordCache.getExchangeMaxStep());
                    if (stepRecordCache.getStepDecrementCoefficient() != null && stepRecordCache.getStepDecrementCoefficient().getProportion() > 0.0f) {
                        StepUtil.setProportion(safeContext, stepRecordCache.getStepDecrementCoefficient().getProportion());
                    }
                    // When there is no local step record yet: an isNewUser user whose
                    // userVo.newUser is 1 and whose server step count is 0 or less gets default
                    // steps, one whose userVo.newUser is not 1 has them cleared, and a user for
                    // whom isNewUser() is false always gets defaults.
                    if (!StepUtils.hasLocalRecord(McnApplication.getInstance())) {
                        boolean isNewUser = false;
                        if (McnApplication.getInstance().isNewUser()) {
                            if (McnApplication.getInstance().getUserVo().newUser == 1) {
                                isNewUser = true;
                            }
                            if (stepRecordCache.getStepNumCount() <= 0 && isNewUser) {
                                StepUtil.initDefaultStep(safeContext);
                            } else if (!isNewUser) {
                                StepUtil.clearDefaultStep(safeContext);
                            }
                        } else {
                            StepUtil.initDefaultStep(safeContext);
                        }
                    }
                    StepUtil.notifyUI2(safeContext);
                }
            }


            @Override
            public void onAfterFailure(int status, String string) {
                super.onAfterFailure(status, string);
                stepCompareLoaded = true;
                LogUtils.d("cccccc", "可能断网或报错了");
            }
        });
    }

    /**
     * Step updates can arrive off the main thread, so they are posted through the activity; when
     * no activity is attached, the views are updated on the calling thread.
     */
    public void onStepCountChanged(final int step) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setStepCountUI(step);
                    updateStepReward(step);
                }
            });
        } else {
            setStepCountUI(step);
            updateStepReward(step);
        }
    }

    /**
     * Recomputes distance, time and calorie for the given step count on the UI thread and
     * refreshes the boost banner; each text is skipped when its view is missing.
     */
    public void refreshWalkData(final int step) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (tvDistanceToday != null) {
                        setDistanceText(getSafeContext(), step, tvDistanceToday, tvDistanceDiffYesterday);
                    }
                    if (tvHourToday != null && tvMinuteToday != null) {
                        setTimeText(getSafeContext(), step, tvHourToday, tvMinuteToday, tvHourDiffYesterday);
                    }
                    if (tvCalorieToday != null) {
                        setCalorieText(getSafeContext(), step, tvCalorieToday, tvCalorieDiffYesterday);
                    }
                    updateSpeedUpAnim();
                }
            });
        } else {
            if (tvDistanceToday != null) {
                setDistanceText(getSafeContext(), step, tvDistanceToday, tvDistanceDiffYesterday);
            }
            if (tvHourToday != null && tvMinuteToday != null) {
                setTimeText(getSafeContext(), step, tvHourToday, tvMinuteToday, tvHourDiffYesterday);
            }
            if (tvCalorieToday != null) {
                setCalorieText(getSafeContext(), step, tvCalorieToday, tvCalorieDiffYesterday);
            }
            updateSpeedUpAnim();
        }
    }

    private void setStepCountUI(int step) {
        if (tvStepCount != null) {
            tvStepCount.setText(String.valueOf(step));
        }
        if (tvStepExchange != null) {
            tvStepExchange.setVisibility(View.VISIBLE);
            setStepButtonBg(walkDisplayMode);
        }
        updateSpeedUpAnim();
    }

    //根据本地步数判断是否有可兑换的金币
    private void checkStepReward() {
        int step = StepUtil.getTotalStep(getSafeContext());
        int exchangeStepNum = 0;
        if (stepRecordCache != null) {
            exchangeStepNum = stepRecordCache.getExchangeStepNum();
        }
        int stepOfOneGold = 13;
        if (stepRecordCache != null) {
            stepOfOneGold = stepRecordCache.getStepOfOneGold();
        }
        int maxStep = StepUtil.getMaxStep(getSafeContext());
        if (exchangeStepNum < maxStep) {
            if (step >= maxStep) {
                step = maxStep;
            }
            if (step > exchangeStepNum && stepOfOneGold != 0) {
                int gold = (step - exchangeStepNum) / stepOfOneGold;
                if (gold > 0) {
                    hasExchangeReward = true;
                    addWaterViewFour(gold, null);
                } else {
                    hasExchangeReward = false;
                    hideWalkWaterFourBall();
                }
            } else {
                hasExchangeReward = false;
                hideWalkWaterFourBall();
            }
        } else {
            hasExchangeReward = false;
            hideWalkWaterFourBall();
        }
    }

    /**
     * Same rule as checkStepReward, but it waits for stepCompareLoaded and then resets the walk
     * mode. With 12000 steps, cap 10000, 9990 exchanged and 13 per coin: 10 / 13 = 0, so the ball
     * is hidden and the mode becomes 4.
     */
    private void updateStepReward(int step) {
        if (stepCompareLoaded) {
            int second = 0;
            if (stepRecordCache != null) {
                second = stepRecordCache.getExchangeStepNum();
            }
            int stepOfOneGold = 13;
            if (stepRecordCache != null) {
                stepOfOneGold = stepRecordCache.getStepOfOneGold();
            }
            int maxStep = StepUtil.getMaxStep(getSafeContext());
            if (second < maxStep) {
                if (step >= maxStep) {
                    step = maxStep;
                }
                if (step > second && stepOfOneGold != 0) {
                    int i = (step - second) / stepOfOneGold;
                    if (i > 0) {
                        hasExchangeReward = true;
                        addWaterViewFour(i, null);
                    } else {
                        hasExchangeReward = false;
                        hideWalkWaterFourBall();
                    }
                } else {
                    hasExchangeReward = false;
                    hideWalkWaterFourBall();
                }
            } else {
                hasExchangeReward = false;
                hideWalkWaterFourBall();
            }
        }
        refreshWalkMode();
    }

    /**
     * Mode 1 when steps can be exchanged, otherwise mode 4.
     */
    private int getWalkMode() {
        int mode = 4;
        if (hasExchangeReward) {
            mode = 1;
        }
        return mode;
    }

    private void refreshWalkMode() {
        setWalkMode(getWalkMode());
    }

    /**
     * 刷新签到红包显示
     * @param text
     */
    private void updateRedBagState(final String text) {
        if (waterView != null) {
            waterView.setVisibility(View.VISIBLE);
            waterView.showRedBag(!McnApplication.getInstance().isSignedIn());
        }
    }

    private void hideWalkWaterFourBall() {
        if (waterView != null) {
            waterView.hideWalkWaterOfFour();
        }
    }

    private void setWalkWaterData(WalkWaterData walkWaterData, String continentName) {
        if (waterView != null) {
            waterView.setVisibility(View.VISIBLE);
            waterView.setModelList(walkWaterData);
        }
    }

    /**
     * Builds an id-4 entity carrying the coin count; the click handler sends that id to the
     * step-exchange path. Counts of 0 or less add nothing.
     */
    private void addWaterViewFour(int num, String continentName) {
        if (waterView != null) {
            waterView.setVisibility(View.VISIBLE);
            if (num > 0) {
                WalkWaterEntity waterEntity = new WalkWaterEntity(4, num, "", 0, 0);
                waterView.addWaterViewFour(waterEntity);
            }
        }
    }

    /**
     * An action URL containing the reservation action runs ActivityHelper on the parent activity
     * and returns before the general click log. Ads from source "mcn" go to openAdAction; others
     * jump to their URL with the action id as taskId.
     */
    private void onAdItemClick(MineAdConfigVo adConfigVo) {
        if (adConfigVo != null) {

            if (!TextUtils.isEmpty(adConfigVo.getActionUrl()) && adConfigVo.getActionUrl().contains(ACTION_RESERVE_FOR_GOLD)) {
                if (getActivity() != null && getActivity().getParent() != null) {
                    //数据埋点
                    BusyPointForClickVo busyPointForClickVo = BusyPointForClickVo.createBusyPointForClickVo();
                    busyPointForClickVo.setReferer("page_home");
                    busyPointForClickVo.setSource("act_main_page");
                    busyPointForClickVo.setItemId("" + adConfigVo.getActionId());
                    busyPointForClickVo.setItemName(adConfigVo.getAdEnterName());
                    busyPointForClickVo.setButtonType("button_home_card");
                    busyPointForClickVo.setPageClazz(getClass());
                    BuryingPointConstantUtils.buttonClick(getSafeContext(), busyPointForClickVo);
                    ActivityHelper.setupActivity(getActivity().getParent());
                }
                return;
            }
            if ("mcn".equals(adConfigVo.getSource())) {
                openAdAction(adConfigVo);
            } else {
                Bundle extras = new Bundle();
                extras.putString("taskId", adConfigVo.getActionId());
                JumpUtils.jumpWithExtras(getSafeContext(), adConfigVo.getActionUrl(), extras);
            }
            //数据埋点
            BusyPointForClickVo busyPointForClickVo = BusyPointForClickVo.createBusyPointForClickVo();
            busyPointForClickVo.setReferer("page_home");
            busyPointForClickVo.setSource("act_main_page");
            busyPointForClickVo.setItemId("" + adConfigVo.getActionId());
            busyPointForClickVo.setItemName(adConfigVo.getAdEnterName());
            busyPointForClickVo.setButtonType("button_home_card");
            busyPointForClickVo.setPageClazz(getClass());
            BuryingPointConstantUtils.buttonClick(getSafeContext(), busyPointForClickVo);

        }
    }

    /**
     * 处理信息流广告点击
     * @param adConfigVo
     */
    private void openAdAction(MineAdConfigVo adConfigVo) {
        if (adConfigVo != null && !TextUtils.isEmpty(adConfigVo.getActionUrl())) {
            String actionUrl = adConfigVo.getActionUrl();
            if (actionUrl.startsWith("http")) {
                if (McnApplication.getInstance().isNewUser()) {
                    String thirdAdId = JumpUtils.getUrlParam(actionUrl, "third_ad_id");
                    if (!TextUtils.isEmpty(thirdAdId)) {
                        //打开广告页面
                        AdClickHandler.openAdPage(getContext(), thirdAdId, actionUrl);
                    } else {
                        startActivity(ActWebActivity.createIntent(getContext(), actionUrl, adConfigVo.getActionId()));
                    }
                } else {
                    gotoLogin();
                }
            } else if (actionUrl.contains("KK")) {
                if (McnApplication.getInstance().isNewUser()) {
                    String kankanUrl = BaseConstants.ACTION_KANKAN;
                    startActivity(ActWebActivity.createIntent(getSafeContext(), kankanUrl, adConfigVo.getActionId()));
                } else {
                    gotoLogin();
                }
            } else if(actionUrl.contains("XW")){

            } else{
                JumpUtils.jumpWithExtras(getSafeContext(), actionUrl, null);
            }
        }
    }

    //步数加成入口及动画
    private void updateSpeedUpAnim() {
        if (ivSlideAd != null) {
            if (!McnApplication.getInstance().isNewUser()) {
                ivSlideAd.setVisibility(View.GONE);
                return;
            }
            boostRatio = StepUtil.getProportion(getSafeContext());
            if (boostRatio <= 1.0f) {
                ivSlideAd.setVisibility(View.GONE);
            } else {
                ivSlideAd.setVisibility(View.VISIBLE);
                updateBoostText();
                speedUpAnimator = createSpeedUpAnimator(rlSlideAdContainer);
                ivSlideAd.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        if (!McnApplication.getInstance().isNewUser()) {
                            startActivityForResult(LoginHomeActivity.newIntent(getSafeContext(), "home_channel", 0), 9001);
                            return;
                        }
                        if (speedUpAnimator != null) {
                            if (speedUpAnimator.isRunning()) return;

                            boostRatio = StepUtil.getProportion(getSafeContext());
                            updateBoostText();
                            speedUpAnimator.start();
                        }
                    }
                });
            }
        }
    }

    /**
     *
     * @param target
     * @return
     */
    private AnimatorSet createSpeedUpAnimator(final View target) {

        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "translationX", screenWidth, 0);
        animator.setDuration(600);

        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(target, "translationX", 0, -screenWidth);
        objectAnimator.setDuration(600);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(objectAnimator).after(2000).after(animator);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                if (target != null) {
                    target.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (target != null) {
                    target.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        return animatorSet;
    }

    /**
     * Boost percent = ratio × 100 − 100, truncated, and boosted steps = base steps × percent /
     * 100. Ratio 1.25 with 8000 base steps shows 25% and 2000 steps.
     */
    private void updateBoostText() {
        if (boostRatio > 1.0f) {
            float currentRatio = boostRatio;
            int boostPercent = (int) (currentRatio * 100.0f - 100.0f);
            if (tvBoostPercent != null) {
                tvBoostPercent.setText("今日加成" + boostPercent + "%");
            }
            if (tvBoostSteps != null) {
                int boostSteps = (int) (StepUtils.getBaseSteps(getSafeContext()) * boostPercent / 100.0f);
                tvBoostSteps.setText("已加成" + boostSteps + "步");
            }
        }
    }

    /**
     * Mode 1 gets the exchange background and mode 4 the running one; any other value leaves the
     * background unchanged.
     */
    private void setStepButtonBg(int displayMode) {
        if (tvStepExchange != null) {
            if (displayMode == 1) {
                tvStepExchange.setBackgroundResource(R.drawable.bg_wallet_button_exchange);
            } else if (displayMode == 4) {
                tvStepExchange.setBackgroundResource(R.drawable.bg_wallet_button_running);
            }
        }
    }

    /**
     * 查询可兑换步数, 2000步以上弹窗确认
     */
    private void exchangeStepsForRewardDialog() {
        // A local step count of 0 stops here without a request.
        int totalStep = StepUtil.getTotalStep(getSafeContext());
        if (totalStep == 0) {
            ToastUtils.debugShow(McnApplication.getInstance(), "查询可兑换奖励步数: 今天本地步数为0");
            return;
        }

        exchangeLoadingDialog = DialogUtils.showLoading(getActivity(), "正在加载", true);
        Map<String, Object> params = new HashMap<>();
        params.put("stepNum", totalStep);
        // The server returns how many steps can be exchanged. At 2000 or more, a confirm dialog
        // (built once) sends the user through handleRedPacketReward type 1, so a video plays
        // before the exchange; below 2000 the exchange is sent directly.
        RetrofitRequest.INSTANCE.sendPostRequest("/step/exchangeInfo", params, new Subscriber<Integer>() {
            @Override
            public void onResult(Integer integer) {
                DialogUtils.dismissLoading(exchangeLoadingDialog);
                if (integer != null) {
                    if (integer >= 2000) { //2000步以上才显示确认兑换弹窗
                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }
                        if (exchangeDialog == null) {
                            exchangeDialog = new ChoiceDialog(getActivity());
                            exchangeDialog.setChoiceListener(new ChoiceDialog.ChoiceListener() {
                                @Override
                                public void onPrimaryClick() {
                                    exchangeDialog.dismiss();
                                    handleRedPacketReward(1, McnApplication.getInstance().getUserId(), null, 0);
                                }

                                @Override
                                public void onSecondaryClick() {
                                }
                            });
                        }
                        exchangeDialog.show();
                    } else {
                        exchangeStepsForGold();
                    }
                } else {
                    ToastUtils.debugShow(McnApplication.getInstance(), "查询可兑换奖励步数: 接口未返回可兑换奖励的步数");
                }
            }

            @Override
            public void onAfterFailure(int status, String string) {
                super.onAfterFailure(status, string);
                DialogUtils.dismissLoading(exchangeLoadingDialog);
                ToastUtils.debugShow(McnApplication.getInstance(), "查询可兑换奖励步数: 接口报错 " + string);
            }
        });
    }

    /**
     * 步数兑换金币
     */
    private void exchangeStepsForGold() {
        // Sends today's total steps. A non-zero gold amount shows the reward; in either case the
        // user's step record is saved under their mobile, the ball data is reloaded and the
        // current and total exchanged step counts are logged.
        int step = StepUtil.getTotalStep(getSafeContext());
        if (step == 0) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("stepNum", step);
        RetrofitRequest.INSTANCE.sendPostRequest("/step/exchange", params, new Subscriber<WalkControlVo>() {
            @Override
            public void onResult(WalkControlVo data) {
                if (data != null && data.getGold() != 0) {
                    showGoldReward(data.getGold());
                } else {
                    ToastUtils.debugShow(McnApplication.getInstance(), "步数兑换奖励: 接口返回数据为空或者金币数<=0");
                }
                if (McnApplication.getInstance().getUserVo() != null) {
                    StepUtils.saveUserRecord(getSafeContext(), McnApplication.getInstance().getUserVo().mobile);
                }
                requestStepRandomGold(0);
                //数据埋点
                BusyPointForClickVo busyPointForClickVo = BusyPointForClickVo.createBusyPointForClickVo();
                busyPointForClickVo.setReferer("page_home");
                busyPointForClickVo.setSource("page_home");
                busyPointForClickVo.setButtonType("button_walk_get_coin_success");
                if (data != null) {
                    busyPointForClickVo.setItemId(String.valueOf(data.getExchangeStepNumCurrent()));
                    busyPointForClickVo.setItemName(String.valueOf(data.getExchangeStepNum()));
                }
                busyPointForClickVo.setPageClazz(getClass());
                BuryingPointConstantUtils.buttonClick(getActivity(), busyPointForClickVo);
            }
        });
    }

    private void setWalkMode(int mode) {
        walkDisplayMode = mode;
        setStepButtonBg(walkDisplayMode);
    }

    /**
     * Minutes = steps × formula[1], split into zero-padded hours and minutes; with a factor of
     * 0.01, 9000 steps give 90 minutes, shown as "01" and "30". The difference from yesterday is
     * shown as hours and minutes: today 90 and yesterday 25 give "昨日+1时5分" in green, a negative
     * difference is prefixed "-" in red, and a zero or sub-minute gain shows " 0".
     */
    private static void setTimeText(Context context, int totalStep, TextView tvHour, TextView tvMinute, TextView tvDiffTime) {
        float minute = (float) ((double) (totalStep) * McnApplication.getInstance().getStepFormula()[1]);
        int hour = (int) (minute / 60);
        int min = (int) (minute % 60);
        String hourStr = hour > 0 ? (hour < 10 ? "0" + hour : String.valueOf(hour)) : "00";
        String minStr = min > 0 ? (min < 10 ? "0" + min : String.valueOf(min)) : "00";
        tvHour.setText(hourStr);
        tvMinute.setText(minStr);
        if (tvDiffTime == null) {
            return;
        }
        float readStepMinute = (float) ((double) StepUtil.getYesterdaySteps(context) * McnApplication.getInstance().getStepFormula()[1]);
        float diffTime = minute - readStepMinute;
        int diffHour = (int) (Math.abs(diffTime) / 60f);
        int diffMin = (int) (Math.abs(diffTime) % 60f);
        String diffHourStr = diffHour > 0 ? String.valueOf(diffHour) + "时" : "";
        String diffMinStr = diffMin > 0 ? String.valueOf(diffMin) + "分" : "";
        String showValue = "";
        if (diffTime >= 0) {
            showValue = " 0";
            if (diffTime != 0 && !TextUtils.isEmpty(diffHourStr + diffMinStr)) {
                showValue = "+" + diffHourStr + diffMinStr;
            }
            tvDiffTime.setTextColor(context.getResources().getColor(R.color.textViewGreen));
        } else {
            showValue = "-" + diffHourStr + diffMinStr;
            tvDiffTime.setTextColor(context.getResources().getColor(R.color.red));
        }
        tvDiffTime.setText(String.format("昨日%s", showValue));
    }

    /**
     * Calories = steps × formula[2], shown with two decimals. The difference from yesterday gets
     * "+" when positive, a space when zero, and the minus from formatting when negative. With a
     * factor of 0.04, 5000 steps against 6000 yesterday gives 200.00 and "昨日-40.00" in red.
     */
    private static void setCalorieText(Context context, int totalStep, TextView tvCalorie, TextView tvDiffCalorie) {
        float calorie = (float) ((double) (totalStep) * McnApplication.getInstance().getStepFormula()[2]);
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        tvCalorie.setText(decimalFormat.format(calorie));

        if (tvDiffCalorie == null) {
            return;
        }
        float readStepCalorie = (float) ((double) StepUtil.getYesterdaySteps(context) * McnApplication.getInstance().getStepFormula()[2]);
        float diffCalorie = calorie - readStepCalorie;
        String diffCalStr = decimalFormat.format(diffCalorie);
        if (diffCalorie >= 0) {
            diffCalStr = diffCalorie == 0 ? " " + diffCalStr : "+" + diffCalStr;
            tvDiffCalorie.setTextColor(context.getResources().getColor(R.color.textViewGreen));
        } else {
            tvDiffCalorie.setTextColor(context.getResources().getColor(R.color.red));
        }
        tvDiffCalorie.setText(String.format("昨日%s", diffCalStr));
    }

    /**
     * Distance = steps × formula[0], shown with two decimals and compared with yesterday in the
     * same way as calories: green with "+" or a space when not less, red when less.
     */
    private static void setDistanceText(Context context, int totalStep, TextView tvDistance, TextView tvDiffDistance) {

        float distance = (float) ((double) (totalStep) * McnApplication.getInstance().getStepFormula()[0]);

        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        tvDistance.setText(decimalFormat.format(distance));

        if (tvDiffDistance == null) {
            return;
        }
        float readStepDistance = (float) ((double) StepUtil.getYesterdaySteps(context) * McnApplication.getInstance().getStepFormula()[0]);
        float diffDistance = distance - readStepDistance;
        String diffDisStr = decimalFormat.format(diffDistance);
        if (diffDistance >= 0) {
            diffDisStr = diffDistance == 0 ? " " + diffDisStr : "+" + diffDisStr;
            tvDiffDistance.setTextColor(context.getResources().getColor(R.color.textViewGreen));
        } else {
            tvDiffDistance.setTextColor(context.getResources().getColor(R.color.red));
        }
        tvDiffDistance.setText(String.format("昨日%s", diffDisStr));
    }

    /**
     *
     */
    public void scrollToTop() {
        if (mScrollView != null && mRefreshLayout != null) {
            mScrollView.smoothScrollTo(0, 0);
            mRefreshLayout.autoRefresh();
        }
    }

    /**
     * Returns true unconditionally, so updateWalletUI's background helpers take their dark branch.
     */
    private boolean isNightMode() {

        return true;
    }

    /**
     * Applies white header text and the dark header background for any argument, and passes true
     * to the withdraw, gold and water-view styling.
     */
    private void setTextColors(boolean isNightMode) {
        if (tvStepCount != null) {
            tvStepCount.setTextColor(Color.parseColor("#FFFFFF"));
        }
        if (tvTopLabel != null) {
            tvTopLabel.setTextColor(Color.parseColor("#FFFFFF"));
        }
        if (rlTopContainer != null) {
            rlTopContainer.setBackgroundResource(R.drawable.bg_step_header_dark);
        }
        setWithdrawBackground(true);
        setGoldBackground(true);
        if (waterView != null) {
            waterView.setTextViewColors(true);
        }
    }

    /**
     * Does nothing while the wallet badge is hidden, which is why updateWalletUI makes the badge
     * visible before calling it.
     */
    private void setGoldBackground(boolean isNightMode) {
        if (rlWallet != null && rlWallet.getVisibility() == View.VISIBLE) {
            if (isNightMode) {
                rlWallet.setBackgroundResource(R.drawable.gold_count_bg_2);
                if (tvGoldCount != null) {
                    tvGoldCount.setTextColor(Color.parseColor("#FFFFFF"));
                }
            } else {
                rlWallet.setBackgroundResource(R.drawable.gold_count_bg);
                if (tvGoldCount != null) {
                    tvGoldCount.setTextColor(Color.parseColor("#7B2BE8"));
                }
            }
        }
    }

    /**
     * Like setGoldBackground, this restyles the withdraw badge only while it is visible.
     */
    private void setWithdrawBackground(boolean isNightMode) {
        //提现背景修改
        if (vgWithdraw != null && vgWithdraw.getVisibility() == View.VISIBLE) {
            if (isNightMode) {
                vgWithdraw.setBackgroundResource(R.drawable.withdraw_button_bg_2);
                if (ivWithdrawIcon != null) {
                    ivWithdrawIcon.setImageResource(R.drawable.home_tixian_icon_2);
                }
                if (tvWithdrawAmount != null) {
                    tvWithdrawAmount.setTextColor(Color.parseColor("#FDFDFD"));
                }
                if (tvWithdrawLabel != null) {
                    tvWithdrawLabel.setTextColor(Color.parseColor("#FDFDFD"));
                }
            } else {
                vgWithdraw.setBackgroundResource(R.drawable.withdraw_button_bg);
                if (ivWithdrawIcon != null) {
                    ivWithdrawIcon.setImageResource(R.drawable.home_tixian_icon);
                }
                if (tvWithdrawAmount != null) {
                    tvWithdrawAmount.setTextColor(Color.parseColor("#7C2BE8"));
                }
                if (tvWithdrawLabel != null) {
                    tvWithdrawLabel.setTextColor(Color.parseColor("#7C2BE8"));
                }
            }
        }
    }

    /**
     * Users for whom isNewUser() is false get both badges with "0.00" and "0". For isNewUser
     * users, each badge is shown only when its field is non-empty. A numeric gold value above 9
     * moves the text to a 4 dp left offset, otherwise 8 dp, so "125" gets 4 dp and "7" gets 8 dp;
     * a non-numeric value keeps the old offset but is still shown.
     */
    private void updateWalletUI(WalletAccountVo vo) {

        walletAccount = vo;

        if (!McnApplication.getInstance().isNewUser()) {
            if (vgWithdraw != null) {
                vgWithdraw.setVisibility(View.VISIBLE);
                setWithdrawBackground(isNightMode());
                if (tvWithdrawAmount != null) {
                    tvWithdrawAmount.setText("0.00");
                }
            }
            if (rlWallet != null) {
                rlWallet.setVisibility(View.VISIBLE);
            }
            setGoldBackground(isNightMode());
            if (tvGoldCount != null) {
                tvGoldCount.setLeft(DisplayUtils.dip2px(getSafeContext(), 8));
                tvGoldCount.setText("0");
            }
        } else {
            if (vo != null && !TextUtils.isEmpty(vo.getRmb())) {
                if (vgWithdraw != null) {
                    vgWithdraw.setVisibility(View.VISIBLE);
                }
                setWithdrawBackground(isNightMode());
                if (tvWithdrawAmount != null) {
                    tvWithdrawAmount.setText(vo.getRmb());
                }
            } else {
                if (vgWithdraw != null) {
                    vgWithdraw.setVisibility(View.GONE);
                }
            }
            if (vo != null && !TextUtils.isEmpty(vo.getGold())) {
                if (rlWallet != null) {
                    rlWallet.setVisibility(View.VISIBLE);
                }
                setGoldBackground(isNightMode());
                if (tvGoldCount != null) {
                    try {

                        if (Integer.parseInt(vo.getGold()) > 9) {
                            tvGoldCount.setLeft(DisplayUtils.dip2px(getSafeContext(), 4));
                        } else {
                            tvGoldCount.setLeft(DisplayUtils.dip2px(getSafeContext(), 8));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    tvGoldCount.setText(vo.getGold());
                }
            } else {
                if (rlWallet != null) {
                    rlWallet.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * The 18:00 action switches to night colours and the 6:00 action to day colours. Events
     * arriving while stopped are skipped, and onResume's updateNightMode sets the colours on
     * return.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void alarmEvent(AlarmEventVo event) {
        if (event != null && !TextUtils.isEmpty(event.getAction())) {
            String action = event.getAction();
            if ("alarm_6_separate".equals(action)
                    || "alarm_18_separate".equals(action)) {
                if (!isStopped) {
                    setTextColors("alarm_18_separate".equals(action));
                }
            }
        }
    }

    private void initEmptyHook() {
    }

    private void initEmptyHook2() {
    }

    //加载超级金币弹窗配置
    private void loadSuperGoldConfig() {
        HashMap<String, Object> params = new HashMap<>();
        RetrofitRequest.INSTANCE.sendPostRequest("/super/gold/windowIsShow", params, new Subscriber<DialogInfo>() {
            @Override
            public void onResult(DialogInfo dialogInfo) {
                superGoldConfig = dialogInfo;

                SuperGoldTaskManager.getInstance().setRewardInfo(dialogInfo);

                if (withdrawDayLayout != null) {
                    withdrawDayLayout.setSuperGoldConfigVo(dialogInfo);
                }

            }
        });
    }

    /**
     * Shows the fly-ad view on page 1 without its title; a reward above 0 opens the reward dialog
     * with source home_flyAd and no interstitial.
     */
    private void setupFlyAd() {
        if (flyAdView != null) {
            flyAdView.setVisibility(View.VISIBLE);
            flyAdView.setCurrentPage(1);
            flyAdView.setTitleVisible(View.GONE);
            flyAdView.setMcnCallBack(new ResultCallback() {
                @Override
                public void onResult(Object object) {
                    if (object instanceof FlyRewardVo) {
                        int reward = ((FlyRewardVo) object).getReward();
                        if (reward > 0) {
                            showRewardDialog(getActivity(), reward + "金币", "home_flyAd", false);
                        }
                    }
                }
            });
        }
    }

    private void refreshFlyAd() {
        if (flyAdView != null) {
            flyAdView.refresh();
        }
    }

    /**
     * Only Size events with width 1 are used: their height becomes the download dialog's mode,
     * when such a dialog exists and the activity is not finishing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void downloadEventProgress(Size size) {
        if (size != null && size.width == 1 && getActivity() != null && !getActivity().isFinishing()) {
            if (downloadDialog != null) {
                downloadDialog.setMode(size.height);
            }
        }

    }
}
