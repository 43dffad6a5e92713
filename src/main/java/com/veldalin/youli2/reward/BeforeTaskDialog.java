/*
 * Shows a full-screen, non-cancelable reward dialog before a task, offering a rewarded video and
 * storing the user's choice in clickResult for getResult(). The constructor starts the decorative
 * animations, records the latest touch-down on the video button, and calls bind(). bind() fills in
 * the title, subtitle and reward text, picks the reward image by type, and starts the close
 * countdown and the remaining-gold request. It also posts the double-coin helper setup until after
 * layout. When the countdown ends, the close icon is chosen from the flag returned by the
 * closeButton/Show request. The video button hands off to the RewardVideoListener set by
 * setPlayListener() and then dismisses.
 */
package com.veldalin.youli2.reward;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranero.buryingpoint.BuryingPointConstantUtils;
import com.dranero.buryingpoint.BusyPointForClickVo;
import com.dranero.util.AnimUtils;
import com.dranero.util.RxjavaUtils;
import com.dranero.util.SpanStringUtils;
import com.dranero.util.SpannableStrVo;
import com.dranero.util.ToastUtils;
import com.dranero.util.glide.GlideLoadUtils;
import com.dranero.util.net.RetrofitRequest;
import com.dranero.util.net.Subscriber;
import com.dranero.view.energyball.WaterModel;
import com.veldalin.youli2.McnApplication;
import com.veldalin.youli2.R;
import com.veldalin.youli2.VideoAdManager;
import com.veldalin.youli2.Vo.SurplusGoldVo;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;

public class BeforeTaskDialog extends Dialog implements View.OnClickListener, DoubleCoinViewHelper.ViewHelperListener {

    private TextView titleView;
    private TextView rewardView;

    private ImageView redPacketImage;
    private LinearLayout container;
    private ImageView closeImage;
    private ImageView topCloseIcon;
    private ImageView bottomCloseIcon;
    private ViewGroup closeContainer;
    private TextView countdownText;

    private DoubleCoinViewHelper helper;
    private int containerWidth;
    /**
     * Default countdown; bind() replaces it only with a value of zero or more.
     */
    private int countdownSeconds = 3;
    /**
     * Starts false, so the bottom close icon is used unless the server response arrives before the
     * countdown ends and sets this to true.
     */
    private boolean closeButtonVisible = false;
    private Disposable countdownDisposable;
    private Activity activity;
    private TextView goldText;
    private String titleText;
    private String rewardText;
    private int rewardType;
    /**
     * Result for getResult(): -1 when closed, -2 after the video button, -4 after tapping the
     * title; it stays 0 otherwise.
     */
    private int clickResult;
    private String subtitleText;
    /**
     * Holds the last ACTION_DOWN on the video button so the click event can be sent together with
     * the touch position.
     */
    private MotionEvent touchEvent;
    private TextView subtitleView;


    public BeforeTaskDialog(Activity activity, String rewardText, int seconds, String oneItemIds, int rewardType, String title, String subtitle) {
        super(activity, R.style.FullDialog);
        this.activity = activity;

        setContentView(R.layout.before_task_dialog);
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        goldText = findViewById(R.id.tv_gold);
        // The gold line stays hidden until loadSurplusGold() returns a positive amount.
        goldText.setVisibility(View.GONE);
        subtitleView = findViewById(R.id.tv_hint1);
        titleView = findViewById(R.id.tv_sign_in_title);
        titleView.setOnClickListener(this);
        rewardView = findViewById(R.id.tv_sign_reward);
        redPacketImage = findViewById(R.id.iv_red_packet);
        container = findViewById(R.id.main_content);
        ImageView ivLight = findViewById(R.id.iv_light);
        GlideLoadUtils.getInstance().glideLoadGif(getContext(), R.mipmap.before_task_light, ivLight);
        View imageView = findViewById(R.id.iv_gold);
        ObjectAnimator objectAnimator = AnimUtils.createRedPacketAnimation((ImageView) imageView, 7000L);
        objectAnimator.start();
        closeImage = findViewById(R.id.iv_btn_close);
        closeContainer = findViewById(R.id.fl_top_close);
        topCloseIcon = findViewById(R.id.iv_top_close);
        bottomCloseIcon = findViewById(R.id.iv_bottom_close);
        countdownText = findViewById(R.id.tv_countdown);
        closeContainer.setOnClickListener(this);
        bottomCloseIcon.setOnClickListener(this);
        TextView tv_close = findViewById(R.id.tv_close);
        ObjectAnimator tada = AnimUtils.tada(tv_close, 0.4f, 800L);
        tada.setRepeatCount(ObjectAnimator.INFINITE);
        tada.start();
        View close = findViewById(R.id.tv_dialog_task_btn);
        AnimUtils.scaleAnim(close, 800L, 1.0f, 1.2f, 1.0f);

        close.setOnClickListener(this);
        // Returns false so the touch is not consumed and the normal click still reaches onClick().
        close.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    touchEvent = motionEvent;
                }
                return false;
            }
        });
        bind(rewardText, seconds, oneItemIds, rewardType, title, subtitle);
    }

    private void loadCloseFlag() {
        HashMap<String, Object> params = new HashMap<>();
        RetrofitRequest.INSTANCE.sendGetRequest("/advertising/closeButton/Show", params, new Subscriber<Boolean>() {
            @Override
            public void onResult(Boolean enable) {
                // A server value of true sets the flag to false, which uses the bottom close icon
                // once the countdown ends.
                closeButtonVisible = !enable;
            }
        });
    }

    /**
     * The gold line is shown only for a positive surplus; zero, a null response or a failure keep
     * it hidden. With 42 gold the length is 2, so characters 2 to 4 and 7 to the end are coloured.
     */
    private void loadSurplusGold() {
        RetrofitRequest.INSTANCE.sendGetRequest("/advertising/select/surplus/gold", new HashMap<>(), new Subscriber<SurplusGoldVo>() {
            @Override
            public void onResult(SurplusGoldVo vo) {
                if (vo != null) {
                    if (vo.getSurplusGold() > 0) {
                        int length = String.valueOf(vo.getSurplusGold()).length();
                        String surplusValue = activity.getResources().getString(R.string.gold_available, vo.getSurplusGold());
                        SpannableString str = SpanStringUtils.setStyleForegroundColor(surplusValue,
                                new SpannableStrVo(2, 2 + length, "#FC2A41"),
                                new SpannableStrVo(2 + length + 3, surplusValue.length(), "#FC2A41")
                        );
                        goldText.setText(str);
                        goldText.setVisibility(View.VISIBLE);
                    } else {
                        goldText.setVisibility(View.GONE);
                    }
                } else {
                    goldText.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAfterFailure(int type, String message) {
                super.onAfterFailure(type, message);
                goldText.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Disposes any earlier timer first. A zero countdown shows the top close immediately, and
     * otherwise both icons stay hidden and unclickable while the count runs down.
     */
    private void startCountdown() {
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }

        if (countdownSeconds == 0) {
            topCloseIcon.setVisibility(View.VISIBLE);
            bottomCloseIcon.setVisibility(View.GONE);
            countdownText.setVisibility(View.GONE);
            closeContainer.setClickable(true);
            bottomCloseIcon.setClickable(false);
        } else {
            closeContainer.setClickable(false);
            bottomCloseIcon.setClickable(false);
            topCloseIcon.setVisibility(View.GONE);
            bottomCloseIcon.setVisibility(View.GONE);
            countdownText.setVisibility(View.VISIBLE);
            String str = countdownSeconds + "S";
            countdownText.setText(str);
            // Both completion and error go to updateCloseButtons(), so a failed timer still lets
            // the user close the dialog.
            countdownDisposable = RxjavaUtils.interval(countdownSeconds, new com.dranero.util.Subscriber<Integer>() {
                @Override
                public void onNext(Integer i) {
                    String str = i == null ? "0S" : i + "S";
                    countdownText.setText(str);
                }

                @Override
                public void onCompleted() {
                    ToastUtils.debugShow2("倒计时完成showTopClose: " + closeButtonVisible);
                    updateCloseButtons();
                }

                @Override
                public void onError(Throwable t) {
                    ToastUtils.debugShow2("倒计时报错showTopClose: " + closeButtonVisible);
                    updateCloseButtons();
                }
            });
        }
    }

    /**
     * Runs from a posted Runnable in bind(), after the container has been measured. No button
     * click handler is given to the helper here.
     */
    private void initHelper() {
        helper = new DoubleCoinViewHelper();
        helper.bindBall(this);
        helper.showDoubleCoinButton(activity, container, redPacketImage, "Before", (TextView) findViewById(R.id.tv_task), (ViewGroup) findViewById(R.id.ll_zero_coin));
    }


    /**
     * An empty subtitle hides its view; otherwise the text is shown as given.
     */
    private void showSubtitle() {
        if (TextUtils.isEmpty(subtitleText)) {
            subtitleView.setVisibility(View.GONE);
        } else {
            subtitleView.setVisibility(View.VISIBLE);
            subtitleView.setText(subtitleText);
        }
    }

    /**
     * An empty title hides the view, which also turns off the title-click result in onClick().
     */
    private void showTitle() {
        if (TextUtils.isEmpty(titleText)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(titleText);
        }
    }


    private void showReward() {
        // Colours from the fifth character to the end. The six-character default reward text has
        // its last two characters coloured, and text shorter than four characters leaves no valid
        // range.
        rewardView.setText(SpanStringUtils.setStyleForegroundColor(rewardText, 4, rewardText.length(), "#FC2A41"));
    }

    // Picks the reward icon image resource by reward type
    private void loadRewardImage() {
        if (rewardType == 1) {
            GlideLoadUtils.getInstance().glideLoadImg(activity, R.mipmap.before_task_type_recharge, closeImage);
        } else if (rewardType == 2) {
            GlideLoadUtils.getInstance().glideLoadImg(activity, R.mipmap.before_task_type_custom, closeImage);
        } else if (rewardType == 4) {
            GlideLoadUtils.getInstance().glideLoadImg(activity, R.mipmap.before_task_type_boost, closeImage);
        } else {
            GlideLoadUtils.getInstance().glideLoadImg(activity, R.mipmap.before_task_type_normal, closeImage);
        }
    }

    /**
     * Hides the countdown text, then shows the top close area when the flag is true and the bottom
     * icon otherwise; only the visible one is clickable.
     */
    private void updateCloseButtons() {
        if (countdownText != null) {
            countdownText.setVisibility(View.GONE);
        }
        if (closeButtonVisible) {
            if (topCloseIcon != null) {
                topCloseIcon.setVisibility(View.VISIBLE);
            }

            if (closeContainer != null) {
                closeContainer.setClickable(true);
            }

            if (bottomCloseIcon != null) {
                bottomCloseIcon.setVisibility(View.GONE);
                bottomCloseIcon.setClickable(false);
            }
        } else {
            if (topCloseIcon != null) {
                topCloseIcon.setVisibility(View.GONE);
            }

            if (closeContainer != null) {
                closeContainer.setClickable(false);
            }

            if (bottomCloseIcon != null) {
                bottomCloseIcon.setVisibility(View.VISIBLE);
                bottomCloseIcon.setClickable(true);
            }
        }
    }

    /**
     * release() follows super.dismiss() so each dismissal also stops the timer and clears the
     * helper.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        release();
    }

    /**
     * Repeated calls are harmless, because the disposable is nulled after disposal.
     */
    public void release() {
        reset();
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }
        countdownDisposable = null;

        if (helper != null) {
            helper.clear();
        }
    }

    private void reset() {

    }

    private void initListeners() {
    }

    public int getResult() {
        return clickResult;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // 关闭按钮
            case R.id.iv_bottom_close:
            case R.id.fl_top_close:
                // Ignores close taps while the countdown hides both icons.
                if (topCloseIcon.getVisibility() == View.VISIBLE || bottomCloseIcon.getVisibility() == View.VISIBLE) {
                    clickResult = -1;
                    dismiss();
                }
                break;
            // 观看视频
            case R.id.tv_dialog_task_btn:
                // While the video cooldown is above 0 seconds, a toast shows the seconds left and
                // the dialog stays open.
                int second = VideoAdManager.getRemainingCooldown();
                if (second > 0) {
                    ToastUtils.showCenterToast(McnApplication.getInstance(), "不能频繁观看视频，请" + second + "秒后继续");
                    return;
                }
                // Without a listener no video starts, but the dialog still dismisses with -2 and
                // records the click.
                if (playListener != null) {
                    playListener.playVideo(activity, null);
                }

                clickResult = -2;
                dismiss();
                BusyPointForClickVo vo = BusyPointForClickVo.createBusyPointForClickVo();
                vo.setReferer("page_dialog_double_coin");
                if (activity != null) {
                    vo.setItemName(activity.getClass().getSimpleName());
                }
                vo.setSource("page_reward_video");
                vo.setClickMotionEvent(touchEvent);
                vo.setButtonType("button_dialog_double_coin_double");
                vo.setPageClazz(activity.getClass());
                BuryingPointConstantUtils.buttonClick(activity, vo);
                break;
            case R.id.tv_sign_in_title:
                // Only a visible title counts; titleView is hidden when the title text is empty.
                if (titleView.getVisibility() == View.VISIBLE) {
                    clickResult = -4;
                    dismiss();
                }
                break;
            default:
                break;

        }
    }

    /**
     * The helper setup is posted until after layout, and the close flag request goes out before
     * the countdown starts so its answer can be in place when updateCloseButtons() reads it.
     */
    public void bind(String rewardText, int countdown, String oneItemIds, int rewardType, String title, String subtitle) {
        this.subtitleText = subtitle;
        this.titleText = title;
        // An empty reward text is replaced by a fixed default, so showReward() always receives a
        // non-null string.
        this.rewardText = TextUtils.isEmpty(rewardText) ? "恭喜获得金币" : rewardText;
        this.rewardType = rewardType;
        if (countdown >= 0) {
            this.countdownSeconds = countdown;
        }
        loadCloseFlag();
        container.post(new Runnable() {
            @Override
            public void run() {
                containerWidth = container.getMeasuredWidth();
                initHelper();
            }
        });
        showSubtitle();
        showTitle();
        showReward();
        loadRewardImage();
        initListeners();
        startCountdown();
        loadSurplusGold();
    }

    /**
     * Must be set before the user taps the video button for a video to play.
     */
    public void setPlayListener(RewardVideoListener playListener) {
        this.playListener = playListener;
    }

    private RewardVideoListener playListener;

    /**
     * Called with the host activity and a null WaterModel from the video button.
     */
    public interface RewardVideoListener {
        void playVideo(Activity activity, WaterModel water);
    }
}
