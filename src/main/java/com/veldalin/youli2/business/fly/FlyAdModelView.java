/*
 * Shows a floating ad image whose tap plays a rewarded video and then claims a gold reward from
 * the server, with a countdown and a daily limit that gate those taps. Construction inflates the
 * layout, wires the tap handler and fetches the config; each config load sets visibility for
 * currentPage, loads the image and restarts the countdown. A tap opens login for users the
 * application does not report as new, shows a limit or countdown dialog when blocked, or else
 * plays a video ad; the dialog's speed-up button plays another ad and then asks the server to
 * shorten the wait. Reward and speed-up successes re-fetch the config, and the image stays
 * unclickable between a tap and the callbacks that re-enable it through setImageClickable.
 */
package com.veldalin.youli2.business.fly;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dranero.buryingpoint.BuryingPointConstantUtils;
import com.dranero.buryingpoint.BusyPointForClickVo;
import com.dranero.util.BaseUtils;
import com.dranero.util.LogUtils;
import com.dranero.util.PLog;
import com.dranero.util.RxjavaUtils;
import com.dranero.util.ScreenUtils;
import com.dranero.util.Subscriber;
import com.dranero.util.ToastUtils;
import com.dranero.util.enums.VideoAdStatus;
import com.dranero.util.net.RetrofitRequest;
import com.veldalin.youli2.McnApplication;
import com.veldalin.youli2.R;
import com.veldalin.youli2.VideoAdManager;
import com.veldalin.youli2.activity.MainActivity;
import com.veldalin.youli2.ad.RewardAdConfigManager;
import com.veldalin.youli2.callback.AdCallback;
import com.veldalin.youli2.callback.ResultCallback;
import com.veldalin.youli2.login.LoginHomeActivity;
import com.veldalin.youli2.videoad2.AdDisplayHelper;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * FlyAdModelView
 */
public class FlyAdModelView extends LinearLayout {


    /**
     * 倒计时是否已结束，默认已结束
     */
    private boolean isReady = true;
    /**
     * 接口数据详情
     */
    private FlyAdConfig config;
    /**
     * 浮动图片
     */
    private ImageView adImage;
    /**
     * 当前页面位置
     */
    private int currentPage;
    /**
     * 倒计时订阅
     */
    private Disposable countDownDisposable;
    /**
     * Set from the constructor's context by a cast, so building this view with a context that is
     * not an Activity throws ClassCastException.
     */
    private Activity hostActivity;
    /**
     * Cleared by compareAndSet when a video ad closes, so each ad shown claims the reward at most
     * once; prepareVideoAd sets it again before every ad.
     */
    private AtomicBoolean rewardPending = new AtomicBoolean(true);
    /**
     * Seconds left on the countdown as of the latest tick; stays -1 until the first tick arrives.
     */
    private int remainingSeconds = -1;

    /**
     * inflateView must run before bindClickListener, which attaches to adImage; fetchConfig runs
     * while currentPage still holds its default 0, so setCurrentPage followed by refresh is needed
     * to check visibility for another page.
     */
    public FlyAdModelView(Context context) {
        super(context);
        hostActivity = (Activity) context;
        inflateView();
        bindClickListener();
        fetchConfig();
    }


    /**
     * Same order as the single-argument constructor: inflate, bind, then fetch.
     */
    public FlyAdModelView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        hostActivity = (Activity) context;
        inflateView();
        bindClickListener();
        fetchConfig();
    }

    private void bindClickListener() {
        adImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the application does not report a new user, the tap opens the login screen
                // and returns before the image is disabled.
                if (!McnApplication.getInstance().isNewUser()) {
                    if (hostActivity != null && !hostActivity.isFinishing()) {
                        hostActivity.startActivity(LoginHomeActivity.newIntent(hostActivity, "page_home", 0));
                    }
                    return;
                }
                // Blocks repeat taps while this tap is handled; the branches below turn clicks
                // back on through setImageClickable.
                adImage.setClickable(false);

                // A null config means no fetch has succeeded yet, so the tap ends with a retry
                // toast.
                if (config != null) {
                    // 是否超过上限
                    if (config.getGoNum() == config.getNumUpper()) {
                        // At the daily limit the countdown is stopped and marked ready, because no
                        // further reward can be earned today.
                        if (countDownDisposable != null) {
                            countDownDisposable.dispose();
                            isReady = true;
                        }

                        if (getContext() instanceof Activity && !((Activity) getContext()).isFinishing()) {
                            // The dialog is created once and reused for both the limit message and
                            // the countdown message, with setup choosing the mode each time.
                            if (speedUpDialog == null) {
                                speedUpDialog = new FlyAdSpeedUpDialog((Activity) getContext());
                                speedUpDialog.setSpeedUpListener(dialogListener);
                            }

                            if (speedUpDialog.isShowing()) {
                                setImageClickable(true);
                                return;
                            }
                            // Info mode: no coin icon, and confirm only closes the dialog.
                            speedUpDialog.setup(false, "今日已到达任务上限, 请明天再来", "我知道了");
                            speedUpDialog.show();
                        }
                        setImageClickable(true);
                        return;
                    }

                    // 倒计时未结束
                    if (!isReady) {
                        // A countdown is still running, so the dialog opens in speed-up mode with
                        // the time left.
                        if (getContext() instanceof Activity && !((Activity) getContext()).isFinishing()) {
                            if (speedUpDialog == null) {
                                speedUpDialog = new FlyAdSpeedUpDialog((Activity) getContext());
                                speedUpDialog.setSpeedUpListener(dialogListener);
                            }

                            if (speedUpDialog.isShowing()) {
                                return;
                            }

                            // For example, remainingSeconds 90 gives 90000 milliseconds to
                            // BaseUtils.getTimeFormat; startCountDown's ticks keep this text
                            // current while the dialog stays open.
                            String downloadToastFormat = "金币还有%s刷新, 请耐心等待";
                            String downloadToast = String.format(downloadToastFormat, BaseUtils.getTimeFormat(remainingSeconds * 1000));
                            speedUpDialog.setup(true, downloadToast, "金币加速");
                            speedUpDialog.show();
                        }
                        setImageClickable(true);
                        return;
                    }

                    // 播放视频广告
                    prepareVideoAd();
                    // Records the tap as a button click with the current page as item id, once the
                    // ad request has started.
                    BusyPointForClickVo busyPointForClickVo = BusyPointForClickVo.createBusyPointForClickVo();
                    busyPointForClickVo.setReferer("page_home");
                    busyPointForClickVo.setSource("page_home");
                    busyPointForClickVo.setItemId(String.valueOf(currentPage));
                    busyPointForClickVo.setButtonType("button_fly_ad");
                    busyPointForClickVo.setPageClazz(getContext().getClass());
                    BuryingPointConstantUtils.buttonClick(getContext(), busyPointForClickVo);

                } else {
                    setImageClickable(true);
                    ToastUtils.showToast(hostActivity, "请检查网络稍后重试!");
                }
            }
        });
    }

    private void inflateView() {
        // Inflated with no parent, so the XML root's layout params are dropped; the view is then
        // added with full width and wrapped height.
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.feima_ad_layout, null);
        titleContainer = inflate.findViewById(R.id.v_title_container);
        adImage = inflate.findViewById(R.id.iv_ad_image);
        addView(inflate, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * 倒计时
     *
     * @param time 倒计时时间
     */
    private void startCountDown(int time) {
        // Disposes any earlier timer, so only one stream writes remainingSeconds and isReady.
        if (countDownDisposable != null) {
            countDownDisposable.dispose();
        }
        isReady = false;

        // Each tick is stored as remainingSeconds, and isReady turns true only on a tick of 0.
        countDownDisposable = RxjavaUtils.interval(time, new Subscriber<Integer>() {
            @Override
            public void onNext(Integer integer) {
                remainingSeconds = integer;
                if (integer == 0) {
                    isReady = true;
                } else {
                    isReady = false;
                }
                // A dialog open in speed-up mode shows the new time left, and it is dismissed on
                // the tick that makes the ad ready.
                if (speedUpDialog != null && speedUpDialog.isShowing() && speedUpDialog.isSpeedUpMode()) {
                    if (!isReady) {
                        String downloadToastFormat = "金币还有%s刷新, 请耐心等待";
                        String downloadToast = String.format(downloadToastFormat, BaseUtils.getTimeFormat(remainingSeconds * 1000));
                        speedUpDialog.updateMessage(downloadToast);
                    } else {
                        speedUpDialog.dismiss();
                    }
                }
            }
        });
    }


    private void loadImage(String url, ImageView target) {
        // measure(0, 0) passes an unspecified spec so that getMeasuredWidth has a value before the
        // image's size is worked out from it.
        if (this.getMeasuredWidth() == 0) {
            measure(0, 0);
        }

        if (hostActivity == null || hostActivity.isFinishing()) {
            return;
        }
        // Any URL containing ".gif" is loaded as an animation, sized to a square as wide as the
        // real screen and fit inside it, with white placeholder and error images.
        if (url.contains(".gif")) {
            // GIF 按屏幕宽度限制尺寸
            if (hostActivity != null) {
                int width = ScreenUtils.getScreenRealWidth(hostActivity);
                RequestOptions requestOptions = new RequestOptions().override(width, width).fitCenter()
                        .placeholder(com.dranero.util.R.color.white).error(com.dranero.util.R.color.white);

                Glide.with(hostActivity).asGif().load(url)
                        .apply(requestOptions)
                        .into(target);
            }
        } else {
            // Other images load as bitmaps and the ImageView is resized to this view's width with
            // the bitmap's aspect ratio kept.
            Glide.with(hostActivity).asBitmap().load(url)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            if (target == null) {
                                return;
                            }

                            if (hostActivity != null && !hostActivity.isFinishing()) {
                                //重新设置图片宽高
                                target.setImageBitmap(resource);
                                float actualWidth = getMeasuredWidth();
                                LogUtils.d("FlyAdModelView", "==============111测量宽度==========width:" + actualWidth + " " + getMeasuredWidth());
                                if (actualWidth == 0) {
                                    // The width is read again after the next layout pass; if it is
                                    // still 0, 343 dp converted to pixels is used instead.
                                    post(new Runnable() {
                                        @Override
                                        public void run() {
                                            int measuredWidth = getMeasuredWidth();
                                            int width = measuredWidth == 0 ? ScreenUtils.dip2px(McnApplication.getInstance(), 343) : measuredWidth;
                                            // For example, a width of 1000 px and a 500 x 200
                                            // bitmap give ratio 2.0, so the image view becomes
                                            // 1000 x 400 px.
                                            float ratio = width * 1.0f / resource.getWidth();
                                            int newWidth = (int) (resource.getWidth() * ratio);
                                            int newHeight = (int) (resource.getHeight() * ratio);

                                            ViewGroup.LayoutParams layoutParams = target.getLayoutParams();
                                            layoutParams.width = newWidth;
                                            layoutParams.height = newHeight;
                                            target.setLayoutParams(layoutParams);
                                        }
                                    });
                                } else {
                                    // Same scaling as above, using the width already measured.
                                    float ratio = actualWidth * 1.0f / resource.getWidth();
                                    int newWidth = (int) (resource.getWidth() * ratio);
                                    int newHeight = (int) (resource.getHeight() * ratio);
                                    ViewGroup.LayoutParams layoutParams = target.getLayoutParams();
                                    layoutParams.width = newWidth;
                                    layoutParams.height = newHeight;
                                    target.setLayoutParams(layoutParams);
                                }
                            }
                        }
                    });
        }
    }

    /**
     * 获取飞马配置
     */
    private void fetchConfig() {
        // GET with no parameters; a non-null result replaces config, and every null, failure or
        // hide case below sets the view to GONE.
        RetrofitRequest.INSTANCE.sendGetRequest("/shanHu/getFeiMaConfig", new HashMap<>(), new com.dranero.util.net.Subscriber<FlyAdConfig>() {
            @Override
            public void onResult(@Nullable FlyAdConfig result) {
                if (result != null) {
                    config = result;

                    boolean visible = false;
                    // The view stays visible only when currentPage appears in visibleList; a null
                    // list hides it.
                    if (config.getVisibleList() != null) {
                        for (int integer : config.getVisibleList()) {
                            if (integer == currentPage) {
                                visible = true;
                                break;
                            }
                        }

                        if (!visible) {
                            setVisibility(GONE);
                            return;
                        }

                        setVisibility(VISIBLE);
                        if (!TextUtils.isEmpty(config.getImgUrl())) {
                            // Failures while starting the image load are caught, so the countdown
                            // setup below still runs.
                            try {
                                if (adImage != null) {
                                    adImage.setVisibility(View.VISIBLE);
                                    loadImage(config.getImgUrl(), adImage);
                                }
                            } catch (Exception exception) {
                                exception.printStackTrace();
                            }

                            // Each load drops the old timer, so the countdown restarts from the
                            // newly fetched value.
                            if (countDownDisposable != null) {
                                countDownDisposable.dispose();
                                isReady = true;
                            }

                            setVisibility(VISIBLE);
                            // With no timer started, isReady keeps its current value, which the
                            // dispose above sets true whenever a timer existed.
                            if (config.getGoNum() < config.getNumUpper() && config.getCountDown() > 0) {
                                startCountDown(config.getCountDown());
                            }
                        } else {
                            setVisibility(GONE);
                        }
                    } else {
                        setVisibility(GONE);
                    }
                } else {
                    setVisibility(GONE);
                }
            }

            @Override
            public void onAfterFailure(int code, String msg) {
                super.onAfterFailure(code, msg);
                setVisibility(GONE);
            }
        });
    }

    // 广告是否已关闭
    private boolean adClosed;

    // 是否已验证奖励广告
    private boolean rewardVerified;

    private void requestSpeedUp(int adStatus) {
        // Each ad event sets one flag and calls this method, and the request goes out only once
        // both flags are set; for example, REWARD_VERIFY then AD_CLOSE returns on the first call
        // and posts on the second.
        if (!adClosed || !rewardVerified) {
            return;
        }

        // 通知加速
        RetrofitRequest.INSTANCE.sendPostRequest("/shanHu/feiMaQuicken", new HashMap<>(), new com.dranero.util.net.Subscriber<Object>() {
            @Override
            public void onResult(@Nullable Object result) {
                ToastUtils.showToast(McnApplication.getInstance(), "加速成功");
                // Re-fetching the config picks up the shortened countdown and restarts the timer.
                fetchConfig();
            }
        });
    }

    /**
     * 点击图片按钮是否可用
     */
    private void setImageClickable(boolean clickable) {
        // Posted to the main looper, so network and ad callbacks on any thread can call it; the
        // change applies after work already in the queue.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adImage != null) {
                    adImage.setClickable(clickable);
                }
            }
        });
    }

    private void dispatchReward(FlyRewardVo vo) {
        // Only a reward above zero reaches the host callback, and only when setMcnCallBack has
        // been called.
        if (vo != null && vo.getReward() > 0 && mcnCallBack != null) {
            mcnCallBack.onResult(vo);
        }
    }

    /**
     * 取消倒计时
     */
    public void cancelCountDown() {
        // Marks the ad ready only when a timer exists, so the next tap goes straight to the ad.
        if (countDownDisposable != null) {
            countDownDisposable.dispose();
            isReady = true;
        }
    }

    /**
     * 刷新
     */
    public void refresh() {
        // Reloads the config, so visibility is checked again against the current page.
        fetchConfig();
    }

    /**
     * 所处页面
     */
    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }


    private void speedUpWithVideoAd() {
        // Returns with no speed-up when VideoAdManager.checkVideoLimit reports true.
        if (VideoAdManager.checkVideoLimit(hostActivity)) {
            return;
        }

        if (hostActivity != null && !hostActivity.isFinishing()) {
            rewardVerified = false;
            adClosed = false;
            // The ad is shown only when the host or its parent is MainActivity, using that
            // activity and the "mainVideoAdCache" ad id.
            if (hostActivity instanceof MainActivity
                    || hostActivity.getParent() instanceof MainActivity) {
                String mainActivityAd = RewardAdConfigManager.getInstance().getAdId("mainVideoAdCache");
                AdDisplayHelper.showLoadingAd(hostActivity instanceof MainActivity ? hostActivity : hostActivity.getParent(), mainActivityAd, false, new AdCallback() {

                    @Override
                    public void onAdStatus(VideoAdStatus videoAdStatus) {
                        super.onAdStatus(videoAdStatus);

                        if (videoAdStatus == VideoAdStatus.AD_CLOSE) {
                            adClosed = true;
                            requestSpeedUp(2);
                        } else if (videoAdStatus == VideoAdStatus.AD_ERROR) {
                            if (hostActivity != null && !hostActivity.isFinishing()) {
                                adClosed = true;
                                rewardVerified = true;
                                requestSpeedUp(1);
                            }
                        } else if (videoAdStatus == VideoAdStatus.REWARD_VERIFY) {
                            rewardVerified = true;
                            requestSpeedUp(2);
                        }
                    }

                    @Override
                    public void onAdResult(String errorMsg, boolean fromTimer, boolean fromConfig, boolean fromLoadFail) {
                    }
                });
            } else {
                // When no ad can be shown, both flags are set so the speed-up request goes out at
                // once.
                if (hostActivity != null && !hostActivity.isFinishing()) {
                    adClosed = true;
                    rewardVerified = true;
                    requestSpeedUp(1);
                }
            }
        }
    }


    /**
     * 弹窗的监听
     */
    private FlyAdSpeedUpDialog.SpeedUpListener dialogListener = new FlyAdSpeedUpDialog.SpeedUpListener() {
        @Override
        public void onSpeedUp() {
            // The dialog has already dismissed itself before calling this listener, so this second
            // dismiss closes nothing extra.
            speedUpWithVideoAd();
            if (speedUpDialog != null) {
                speedUpDialog.dismiss();
            }
        }
    };

    /**
     * 金币加速Dialog
     */
    private FlyAdSpeedUpDialog speedUpDialog;
    /**
     * Host callback that receives a positive FlyRewardVo after a reward claim.
     */
    private ResultCallback mcnCallBack;
    private ViewGroup titleContainer;
    /**
     * Set when the user taps inside the video ad; a reward is claimed on close only if this was
     * set first.
     */
    private AtomicBoolean adViewClicked = new AtomicBoolean(false);

    private void prepareVideoAd() {
        // When VideoAdManager.checkVideoLimit reports true, no ad plays and the image is made
        // clickable again.
        if (VideoAdManager.checkVideoLimit(hostActivity)) {
            setImageClickable(true);
            return;
        }

        if (hostActivity != null && !hostActivity.isFinishing()) {
            // Reset before each ad, so click and reward state from an earlier ad cannot count
            // toward this one.
            rewardPending.set(true);
            adViewClicked.set(false);
            if (hostActivity instanceof MainActivity
                    || hostActivity.getParent() instanceof MainActivity) {
                String mainActivityAd = RewardAdConfigManager.getInstance().getAdId("mainVideoAdCache");
                AdDisplayHelper.showAd(hostActivity instanceof MainActivity ? hostActivity : hostActivity.getParent(), mainActivityAd, false, null, null, "正在加载", new AdCallback() {

                    @Override
                    public void onAdStatus(VideoAdStatus videoAdStatus) {
                        super.onAdStatus(videoAdStatus);
                        PLog.pi("fly...cache...videoAdStatus: " + videoAdStatus);
                        // Once the ad has loaded, the image can be tapped again.
                        if (videoAdStatus == VideoAdStatus.AD_LOAD) {
                            setImageClickable(true);
                        } else if (videoAdStatus == VideoAdStatus.AD_CLOSE) {
                            // Both compareAndSet calls clear their flags, so a repeated AD_CLOSE
                            // claims nothing more; when a claim starts, the image stays disabled
                            // until the request ends.
                            if (adViewClicked.compareAndSet(true, false)) {
                                if (rewardPending.compareAndSet(true, false)) {
                                    getFeiMaVideoAdDownloadTaskReward();
                                } else {
                                    setImageClickable(true);
                                }
                            } else {
                                setImageClickable(true);
                            }
                        } else if (videoAdStatus == VideoAdStatus.AD_ERROR) {
                            if (hostActivity != null && !hostActivity.isFinishing()) {
                                setImageClickable(true);
                                ToastUtils.showToast(McnApplication.getInstance(), "稍后再试!");
                            }else {
                                setImageClickable(true);
                            }
                        } else if (videoAdStatus == VideoAdStatus.REWARD_VERIFY) {

                        } else if(videoAdStatus == VideoAdStatus.AD_VIEW_SHOW){
                            // Four seconds after the ad view appears, a toast shows the config's
                            // suspended texts, if a config is loaded then.
                            setImageClickable(true);
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (config != null) {
                                        ToastUtils.showCustomToastInVideoAd(McnApplication.getInstance(), config.getSuspendedText(), config.getSuspendedTextGold());
                                    }
                                }
                            }, 4 * 1000);
                        } else if(videoAdStatus == VideoAdStatus.AD_VIEW_CLICK) {
                            PLog.pi("飞马: onAdViewClick");
                            // Records the tap inside the ad, which makes the next AD_CLOSE claim
                            // the reward.
                            adViewClicked.set(true);
                            setImageClickable(true);
                        }
                    }

                    @Override
                    public void onAdResult(String errorMsg, boolean fromTimer, boolean fromConfig, boolean fromLoadFail) {
                    }
                });
            } else {
                setImageClickable(true);
            }
        } else {
            setImageClickable(true);
        }
    }

    /**
     * 获取任务奖励
     */
    private void getFeiMaVideoAdDownloadTaskReward() {
        HashMap<String, String> map = new HashMap<>();
        // POST with an empty map; a non-null result is passed to the callback and the config is
        // re-fetched, and the image is made clickable again on both success and failure.
        RetrofitRequest.INSTANCE.sendPostRequest("/shanHu/addFeiMaGoldNew", map, new com.dranero.util.net.Subscriber<FlyRewardVo>() {
            @Override
            public void onResult(@Nullable FlyRewardVo result) {
                if (result != null) {
                    dispatchReward(result);
                    fetchConfig();
                }
                setImageClickable(true);
            }

            @Override
            public void onAfterFailure(int code, String msg) {
                super.onAfterFailure(code, msg);
                setImageClickable(true);
            }
        });
    }

    public void setMcnCallBack(ResultCallback mcnCallBack) {
        this.mcnCallBack = mcnCallBack;
    }

    /**
     * Takes an Android visibility constant such as View.VISIBLE or View.GONE for the title area.
     */
    public void setTitleVisible(int visible) {
        titleContainer.setVisibility(visible);
    }
}
