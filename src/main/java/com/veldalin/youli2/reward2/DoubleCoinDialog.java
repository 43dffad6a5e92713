/*
 * Shows a reward dialog that offers to double a coin reward by watching a video. It fills in the
 * title, subtitle, amount and type icon, plays looping attention animations and a "Before" coin
 * animation, and gates closing behind a countdown. A server flag decides whether the top or the
 * bottom close control appears when the countdown ends. Taps end in getResult codes: -4 for the
 * subtitle button, -2 for the video button (after RewardVideoCallback is invoked), and -1 for a
 * visible close control. Every dismissal runs cleanup to stop the timer and reset the coin
 * animation.
 */
package com.veldalin.youli2.reward2;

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
import com.dranero.view.R;
import com.dranero.view.energyball.WaterModel;
import com.veldalin.youli2.McnApplication;
import com.veldalin.youli2.VideoAdManager;
import com.veldalin.youli2.Vo.SurplusGoldVo;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;

public class DoubleCoinDialog extends Dialog implements View.OnClickListener, DoubleCoinBinder.Listener {
    private Activity activity;
    private Disposable countdownTimer;


    private DoubleCoinBinder flyController;

    private int cardWidth;

    private int countdownSeconds = 3;
    /**
     * Set from the close-button request as the inverse of the server reply; false selects the
     * bottom close icon after the countdown.
     */
    private boolean closeFlag = false;

    private LinearLayout container;
    private ImageView bgImage;
    /**
     * The last ACTION_DOWN on the video button, attached to the click event so the log carries the
     * touch that started the tap.
     */
    private MotionEvent touchEvent;
    private String title;
    private String subtitle;
    private String amountText;
    private int iconType;
    private RewardVideoCallback callback;

    // 顶部关闭按钮
    private ImageView topCloseIcon;
    private ImageView iconView;
    private ViewGroup closeArea;
    private TextView actionView;
    private TextView amountView;

    // 3秒倒计时完成的底部关闭
    private ImageView bottomCloseIcon;
    private TextView countdownText;
    private TextView titleView;
    private TextView goldText;


    public DoubleCoinDialog(Activity context, String amountText, int delaySeconds, String extraText, int iconType, String subtitle, String title) {

        super(context, R.style.backgroundDialogStyle);
        activity = context;
        setContentView(R.layout.task_list_video_dialog);
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        goldText = findViewById(R.id.tv_gold);
        // Hidden until loadSurplusGold reports a positive amount.
        goldText.setVisibility(View.GONE);

        titleView = findViewById(R.id.tv_hint1);

        actionView = findViewById(R.id.btn_submit_1);
        actionView.setOnClickListener(this);

        amountView = findViewById(R.id.tv_money);

        bgImage = findViewById(R.id.iv_bg);
        container = findViewById(R.id.layout);

        // 动画
        ImageView bgView = findViewById(R.id.iv_flash_bg);
        GlideLoadUtils.getInstance().glideLoadGif(getContext(), R.mipmap.finish_light, bgView);

        ImageView deerView = findViewById(R.id.img_luck_dog);
        AnimUtils.createRedPacketAnimation(deerView, 7000).start();

        iconView = findViewById(R.id.iv_type_icon);

        closeArea = findViewById(R.id.close_area);
        topCloseIcon = findViewById(R.id.ad_close_button);
        bottomCloseIcon = findViewById(R.id.ad_close_button_bottom);
        countdownText = findViewById(R.id.countdown_text);

        closeArea.setOnClickListener(this);
        bottomCloseIcon.setOnClickListener(this);

        // 按钮浮动动画
        TextView btn = findViewById(R.id.btn_double);
        ObjectAnimator animator = AnimUtils.tada(btn, 0.4f, 800);
        // The tada animation on the double button repeats forever.
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.start();
        View btnView = findViewById(R.id.layout_task);
        AnimUtils.scaleAnim(btnView, 800, 1.0f, 1.2f, 1.0f);
        btnView.setOnClickListener(this);

        // 手势
        btnView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    touchEvent = event;
                }
                // Returning false leaves the event unconsumed, so the normal click on layout_task
                // still fires.
                return false;
            }
        });


        setup(amountText, delaySeconds, extraText, iconType, subtitle, title);
    }


    // 加载顶部和底部显示关闭按钮标识
    private void loadCloseFlag() {
        HashMap<String, Object> params = new HashMap<>();
        RetrofitRequest.INSTANCE.sendGetRequest("/advertising/closeButton/Show", params, new Subscriber<Boolean>() {
            @Override
            public void onResult(Boolean object) {
                // object为true表示不显示立即关闭按钮
                closeFlag = !object;
            }
        });
    }

    // 加载剩余金币数量
    private void loadSurplusGold() {
        RetrofitRequest instance = RetrofitRequest.INSTANCE;
        instance.sendGetRequest("/advertising/select/surplus/gold", new HashMap<>(), new Subscriber<SurplusGoldVo>() {
            @Override
            public void onResult(SurplusGoldVo vo) {
                if (vo != null) {
                    if (vo.getSurplusGold() > 0) {
                        int count = (String.valueOf(vo.getSurplusGold())).length();
                        // Same span layout as the after-task dialog: with 25 gold, count is 2, so
                        // the colored ranges are characters 2 to 4 and 7 to the end.
                        String format = activity.getResources().getString(R.string.use_for_more_money, vo.getSurplusGold());
                        SpannableString spannableStr = SpanStringUtils.setStyleForegroundColor(format,
                                new SpannableStrVo(2, count + 2, "#FC2A41"),
                                new SpannableStrVo(count + 5, format.length(), "#FC2A41")
                        );

                        goldText.setText(spannableStr);
                        goldText.setVisibility(View.VISIBLE);
                    } else {
                        goldText.setVisibility(View.GONE);
                    }
                } else {
                    goldText.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAfterFailure(int code, String message) {
                super.onAfterFailure(code, message);
                goldText.setVisibility(View.GONE);

            }
        });
    }

    // 倒计时启动
    private void startCountdown() {
        if (countdownTimer != null) {
            countdownTimer.dispose();
        }
        // Zero skips the timer and shows the top close button at once; unlike the timed path, the
        // server flag is not consulted.
        if (countdownSeconds == 0) {
            // 立即展示关闭按钮
            topCloseIcon.setVisibility(View.VISIBLE);
            bottomCloseIcon.setVisibility(View.GONE);

            countdownText.setVisibility(View.GONE);
            // 设置点击热区
            closeArea.setClickable(true);
            bottomCloseIcon.setClickable(false);
        } else {
            closeArea.setClickable(false);
            bottomCloseIcon.setClickable(false);

            // 倒计时显示
            topCloseIcon.setVisibility(View.GONE);
            bottomCloseIcon.setVisibility(View.GONE);

            countdownText.setVisibility(View.VISIBLE);
            countdownText.setText(countdownSeconds + "S");

            // Each tick shows the remaining seconds; completion or error both hand over to
            // onCountdownEnd so the dialog can always be closed.
            countdownTimer = RxjavaUtils.interval(countdownSeconds, new com.dranero.util.Subscriber<Integer>() {
                @Override
                public void onNext(Integer remainingSeconds) {
                    countdownText.setText(remainingSeconds != null ? "" + remainingSeconds + "S" : "0S");

                }

                @Override
                public void onCompleted() {
                    ToastUtils.debugShow2("倒计时完成showTopClose: " + closeFlag);
                    onCountdownEnd();
                }

                @Override
                public void onError(Throwable throwable) {
                    ToastUtils.debugShow2("倒计时报错showTopClose: " + closeFlag);
                    onCountdownEnd();
                }
            });
        }
    }

    /**
     * Only the close controls change here; this dialog's action views are clickable from the
     * start.
     */
    private void onCountdownEnd() {
        // 去掉倒计时文字
        if (countdownText != null) {
            countdownText.setVisibility(View.GONE);
        }

        // 根据标识确定显示哪个关闭按钮
        if (closeFlag) {
            // 显示顶部关闭按钮
            if (topCloseIcon != null) {
                topCloseIcon.setVisibility(View.VISIBLE);
            }
            if (closeArea != null) {
                closeArea.setClickable(true);
            }
            if (bottomCloseIcon != null) {
                bottomCloseIcon.setVisibility(View.GONE);
                bottomCloseIcon.setClickable(false);
            }
        } else {
            // 显示3秒倒计时的底部关闭按钮
            if (topCloseIcon != null) {
                topCloseIcon.setVisibility(View.GONE);
            }
            if (closeArea != null) {
                closeArea.setClickable(false);
            }
            if (bottomCloseIcon != null) {
                bottomCloseIcon.setVisibility(View.VISIBLE);
                bottomCloseIcon.setClickable(true);
            }
        }
    }

    public void cleanup() {
        emptyHook();
        if (countdownTimer != null) {
            countdownTimer.dispose();
        }
        countdownTimer = null;
        if (flyController != null) {
            flyController.reset();
        }
    }

    private int result;

    public int getResult() {
        return result;
    }

    // 点击领取奖励
    public interface RewardVideoCallback {
        void onRewardVideo(Activity ac, WaterModel model);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit_1: {
                // The subtitle button only counts while visible, which showSubtitle allows only
                // for a non-empty subtitle.
                if (actionView.getVisibility() == View.VISIBLE) {
                    result = -4;
                    dismiss();
                }
                break;
            }
            case R.id.layout_task: { // 观看短视频
                int t = VideoAdManager.getRemainingCooldown();
                // During the video cooldown the toast shows the remaining seconds and the dialog
                // stays open with result unchanged.
                if (t > 0) {
                    ToastUtils.showCenterToast(McnApplication.getInstance(), "不能频繁观看视频，请" + t + "秒后继续");
                    return;
                }
                if (callback != null) {
                    // The callback always receives a null model; with no callback set, the tap
                    // still closes the dialog with result -2.
                    callback.onRewardVideo(activity, null);
                }
                result = -2; // 要看视频
                // The dialog is dismissed before the click is logged, so cleanup has already run
                // when the event is sent.
                dismiss();
                BusyPointForClickVo busyPointForClickVo = BusyPointForClickVo.createBusyPointForClickVo();
                busyPointForClickVo.setReferer("page_dialog_double_coin");
                if (activity != null) {
                    busyPointForClickVo.setItemName(activity.getClass().getSimpleName());
                }
                busyPointForClickVo.setSource("page_reward_video");
                busyPointForClickVo.setClickMotionEvent(touchEvent);
                busyPointForClickVo.setButtonType("button_dialog_double_coin_double");
                busyPointForClickVo.setPageClazz(activity.getClass());
                BuryingPointConstantUtils.buttonClick(activity, busyPointForClickVo);
                break;
            }
            case R.id.close_area:
            case R.id.ad_close_button_bottom:
                // 点击关闭，正常结束
                if ((v.getId() == R.id.close_area ? topCloseIcon : bottomCloseIcon).getVisibility() == View.VISIBLE) {
                    result = -1; // 标识关闭按钮
                    dismiss();
                }
                break;
        }
    }

    public void setup(String amountText, int delaySeconds, String extraText, int iconType, String subtitle, String title) {
        this.title = title;
        this.subtitle = subtitle;
        // An empty amount falls back to "恭喜获得金币", whose last two characters showAmount then
        // colors.
        this.amountText = TextUtils.isEmpty(amountText) ? "恭喜获得金币" : amountText;
        this.iconType = iconType;
        if (delaySeconds >= 0) {
            countdownSeconds = delaySeconds;
        }

        // 金币动画预处理
        container.post(new Runnable() {
            @Override
            public void run() {
                cardWidth = container.getMeasuredWidth();
                startFlyAnimation();
            }
        });

        // The close flag request is sent before the countdown starts, but the reply may still
        // arrive after it ends.
        loadCloseFlag();
        showTitle();
        showSubtitle();
        showAmount();
        showIcon();
        emptyHookS();

        // 开始倒计时
        startCountdown();

        // 加载剩余金币
        loadSurplusGold();
    }

    private void startFlyAnimation() {
        // 金币雨处理
        flyController = new DoubleCoinBinder();
        flyController.setListener(this);
        View actionButton = findViewById(R.id.btn_submit);
        // Binds the "Before" mode to btn_submit, not the subtitle button btn_submit_1. No button
        // click handler is given, unlike the after-task dialog.
        flyController.bind(activity, container, bgImage, "Before", (TextView) actionButton, (ViewGroup) findViewById(R.id.rl_main_hb));
    }

    private void showTitle() {
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
    }

    private void showSubtitle() {
        if (TextUtils.isEmpty(subtitle)) {
            actionView.setVisibility(View.GONE);
        } else {
            actionView.setVisibility(View.VISIBLE);
            actionView.setText(subtitle);
        }
    }

    private void showAmount() {
        // Everything from the fifth character onward is colored; for "获得金币100" the span covers
        // "100".
        amountView.setText(SpanStringUtils.setStyleForegroundColor(amountText, 4, amountText.length(), "#FC2A41"));

    }

    private void showIcon() {
        // Types 1, 2 and 4 have their own icons; every other value, 3 included, gets the normal
        // task icon.
        if (iconType == 1) {
            GlideLoadUtils.getInstance().glideLoadImg(activity, R.mipmap.task_type_chongzhi, iconView);
        } else if (iconType == 2) {
            GlideLoadUtils.getInstance().glideLoadImg(activity, R.mipmap.task_type_custom, iconView);
        } else if (iconType == 4) {
            GlideLoadUtils.getInstance().glideLoadImg(activity, R.mipmap.task_type_tishen, iconView);
        } else {
            GlideLoadUtils.getInstance().glideLoadImg(activity, R.mipmap.task_type_normal, iconView);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // cleanup follows every dismissal, so the countdown and coin animation never outlive the
        // window.
        cleanup();
    }

    private void emptyHookS() {
    }

    private void emptyHook() {
    }

    /**
     * Must be set before the video button is tapped, or that tap only dismisses with result -2.
     */
    public void setCallback(RewardVideoCallback c) {
        this.callback = c;
    }

}
