/*
 * Shows a reward popup that cannot be cancelled. Its close control unlocks only after a countdown,
 * and its main button either sends the user to login or asks a listener to play a video. The
 * constructor looks up the views and then calls bindData. bindData sets the button label and hint,
 * starts the countdown, requests the remaining gold and finally applies one of two visual styles.
 * Unless a video cooldown blocks it, a button click sets resultCode to -2 and dismisses, while a
 * tap on the unlocked close area sets -1. Every dismiss disposes the countdown subscription.
 * Showing the dialog and pressing the button report analytics events.
 */
package com.veldalin.youli2.reward;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranero.buryingpoint.BuryingPointConstantUtils;
import com.dranero.buryingpoint.BusyPointForClickVo;
import com.dranero.buryingpoint.BusyPointForViewShow;
import com.dranero.buryingpoint.R;
import com.dranero.util.AnimUtils;
import com.dranero.util.RxjavaUtils;
import com.dranero.util.SpanStringUtils;
import com.dranero.util.SpannableStrVo;
import com.dranero.util.ToastUtils;
import com.dranero.util.UnitConvertUtils;
import com.dranero.util.net.RetrofitRequest;
import com.dranero.util.net.Subscriber;
import com.dranero.view.energyball.WaterModel;
import com.veldalin.youli2.McnApplication;
import com.veldalin.youli2.VideoAdManager;
import com.veldalin.youli2.Vo.SurplusGoldVo;
import com.veldalin.youli2.login.LoginHomeActivity;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;

public class RewardDialog extends Dialog implements View.OnClickListener {
    private Activity activity;
    private TextView noGoldText;
    private TextView goldText;
    private TextView hintText;
    private RelativeLayout contentLayout;
    private ImageView toImage;
    private TextView badgeText;
    private TextView titleText;
    private TextView actionButton;
    private ImageView closeIcon;
    private TextView countdownText;
    private ViewGroup countdownContainer;
    /**
     * Countdown timer handle, replaced by each startCountdown. cancelCountdown nulls it, so
     * further dismiss calls do nothing more to it.
     */
    private Disposable subscription;
    private String adId;
    private String waterId;
    private int style;
    /**
     * The default of 3 seconds is kept when bindData gets a negative countdown; zero unlocks the
     * close control at once.
     */
    private int countdownSeconds = 3;
    /**
     * Set to -2 after the main button and -1 after closing, and stays 0 if neither happened.
     * Callers read it through getResultCode after dismissal.
     */
    private int resultCode;
    private String itemId;
    private VideoPlayListener playListener;

    /**
     * Dims the background to 0.8 and disables both back-key and outside-touch cancelling, so the
     * dialog closes only through the button or the unlocked close area. bindData runs last because
     * it touches every view looked up here.
     */
    public RewardDialog(Activity activity, String adId, String hint, int countdown, String extra, String waterId, int style) {
        super(activity, R.style.CommonDialogStyle);
        setContentView(R.layout.dialog_reward);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        if (getWindow() != null) {
            WindowManager.LayoutParams attr = getWindow().getAttributes();
            attr.dimAmount = 0.8f;
            getWindow().setAttributes(attr);
        }
        this.activity = activity;
        this.style = style;
        this.waterId = waterId;
        noGoldText = findViewById(R.id.tv_no_yuan);
        goldText = findViewById(R.id.tv_yuan);
        hintText = findViewById(R.id.tv_hint);
        toImage = findViewById(R.id.iv_top);
        contentLayout = findViewById(R.id.ll_content);
        badgeText = findViewById(R.id.tv_tip);
        titleText = findViewById(R.id.tv_title);
        actionButton = findViewById(R.id.btn);
        closeIcon = findViewById(R.id.iv_close);
        countdownText = findViewById(R.id.tv_countdown);
        countdownContainer = findViewById(R.id.fl_countdown);
        // Only the countdown container is wired here; the action button gets its listener in
        // refreshButton.
        countdownContainer.setOnClickListener(this);
        bindData(hint, adId, countdown, extra);
    }

    /**
     * Style 1 uses the box artwork with white text, a visible badge, a 107dp header image and a
     * 54dp content offset. Any other value falls back to the common 77dp header and 38dp offset.
     * Runs after the texts are set, so it only changes colours, backgrounds, sizes and padding.
     */
    private void applyStyle(int style) {
        if (style == 1) {
            toImage.setImageResource(R.mipmap.box_3);
            // 背景
            contentLayout.setBackgroundResource(R.mipmap.bg_dialog_reward);
            // 按钮
            actionButton.setBackgroundResource(R.mipmap.btn_reward);
            actionButton.setTextColor(Color.parseColor("#E13E05"));
            // 关闭
            closeIcon.setImageResource(R.mipmap.ic_close);
            // 标签
            badgeText.setVisibility(View.VISIBLE);
            // 第一行文字颜色
            titleText.setTextColor(Color.parseColor("#FFFFFF"));
            // 第二行文字颜色
            hintText.setTextColor(Color.parseColor("#F7EF20"));
            // 第三行金币背景
            noGoldText.setBackgroundResource(R.drawable.bg_dialog_ffffff_4_border);
            noGoldText.setTextColor(Color.parseColor("#FFFFFF"));
            // 金币颜色
            goldText.setBackgroundResource(R.drawable.bg_dialog_ffffff_4_border);
            goldText.setTextColor(Color.parseColor("#FFFFFF"));
            // 关闭按钮下文字颜色
            countdownText.setTextColor(Color.parseColor("#FFFFFF"));
            // 布局
            RelativeLayout.LayoutParams imgParams = (RelativeLayout.LayoutParams) toImage.getLayoutParams();
            imgParams.height = UnitConvertUtils.dip2px(activity, 107f);
            RelativeLayout.LayoutParams contentParams = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
            contentParams.topMargin = UnitConvertUtils.dip2px(activity, 54f);
            actionButton.setPadding(0, 0, 0, UnitConvertUtils.dip2px(activity, 6f));
        } else {
            toImage.setImageResource(R.mipmap.img_open_cell_phone);
            // 背景
            contentLayout.setBackgroundResource(R.drawable.bg_dialog);
            // 按钮
            actionButton.setBackgroundResource(R.mipmap.btn_bg_common);
            actionButton.setTextColor(Color.parseColor("#FFFFFF"));
            // 关闭
            closeIcon.setImageResource(R.mipmap.ic_dialog_close);
            // 标签
            badgeText.setVisibility(View.GONE);
            // 第一行文字颜色
            titleText.setTextColor(Color.parseColor("#333333"));
            // 第二行文字颜色
            hintText.setTextColor(Color.parseColor("#FC2A41"));
            // 第三行金币背景
            noGoldText.setBackgroundResource(R.color.dialog_no_gold_label_bg);
            noGoldText.setTextColor(Color.parseColor("#666666"));
            // 金币颜色
            goldText.setBackgroundResource(R.drawable.bg_dialog_share_gold);
            goldText.setTextColor(Color.parseColor("#474747"));
            // 关闭按钮下文字颜色
            countdownText.setTextColor(Color.parseColor("#666666"));
            // 布局
            RelativeLayout.LayoutParams imgParams = (RelativeLayout.LayoutParams) toImage.getLayoutParams();
            imgParams.height = UnitConvertUtils.dip2px(activity, 77f);
            RelativeLayout.LayoutParams contentParams = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
            contentParams.topMargin = UnitConvertUtils.dip2px(activity, 38f);
            actionButton.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * Fetches the remaining gold. A positive amount shows goldText and hides noGoldText; zero, a
     * null body or a request failure show noGoldText instead. The callback lands after bindData
     * returns, so it decides the final visibility of both labels.
     */
    private void loadSurplusGold() {
        RetrofitRequest.INSTANCE.sendGetRequest("/advertising/select/surplus/gold", new HashMap<>(), new Subscriber<SurplusGoldVo>() {
            @Override
            public void onResult(SurplusGoldVo data) {
                if (data != null) {
                    if (data.getSurplusGold() > 0) {
                        // goldLen marks where the amount ends inside the formatted hint; for
                        // example, 150 gives 3.
                        int goldLen = String.valueOf(data.getSurplusGold()).length();
                        String hint = activity.getResources().getString(R.string.dialog_hint_yuan_amount, data.getSurplusGold());
                        SpannableString spanStr = null;
                        if (style == 1) {
                            goldText.setText(hint);
                        } else {
                            // Colours the amount on the assumption that it starts at index 2 of
                            // the formatted string, then colours everything from three characters
                            // after the amount to the end. With 150 the spans are [2,5) and
                            // [8,length), so these offsets must stay in step with the string
                            // resource.
                            spanStr = SpanStringUtils.setStyleForegroundColor(hint,
                                    new SpannableStrVo(2, 2 + goldLen, "#FC2A41"),
                                    new SpannableStrVo(2 + goldLen + 3, hint.length(), "#FC2A41"));
                            goldText.setText(spanStr);
                        }

                        goldText.setVisibility(View.VISIBLE);
                        noGoldText.setVisibility(View.GONE);
                    } else {
                        goldText.setVisibility(View.GONE);
                        noGoldText.setVisibility(View.VISIBLE);
                    }
                } else {
                    goldText.setVisibility(View.GONE);
                    noGoldText.setVisibility(View.VISIBLE);
                }
            }

            // After the base failure handling, falls back to the no-gold label.
            @Override
            public void onAfterFailure(int code, String errorMsg) {
                super.onAfterFailure(code, errorMsg);
                goldText.setVisibility(View.GONE);
                noGoldText.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Any running timer is disposed first, so a second bindData does not leave two timers writing
     * the label. With zero seconds the close icon shows at once. Otherwise the container is
     * locked, the label starts at, for example, "3S", and each tick rewrites it until completion
     * or an error unlocks it.
     */
    private void startCountdown() {
        if (subscription != null) {
            subscription.dispose();
        }
        if (this.countdownSeconds == 0) {
            closeIcon.setVisibility(View.VISIBLE);
            countdownText.setVisibility(View.GONE);
            countdownContainer.setClickable(true);
        } else {
            countdownContainer.setClickable(false);
            closeIcon.setVisibility(View.GONE);
            countdownText.setVisibility(View.VISIBLE);
            String hintForPre = countdownSeconds + "S";
            countdownText.setText(hintForPre);
            subscription = RxjavaUtils.interval(this.countdownSeconds, new com.dranero.util.Subscriber<Integer>() {
                @Override
                public void onNext(Integer o) {
                    // Re-locks the close area on every tick while the countdown runs.
                    countdownContainer.setClickable(false);
                    // A null tick is shown as "0S" rather than "nullS".
                    String hintForDoing = o != null ? o + "S" : "0S";
                    countdownText.setText(hintForDoing);
                }

                @Override
                public void onCompleted() {
                    closeIcon.setVisibility(View.VISIBLE);
                    countdownText.setVisibility(View.GONE);
                    countdownContainer.setClickable(true);
                }

                @Override
                public void onError(Throwable e) {
                    closeIcon.setVisibility(View.VISIBLE);
                    countdownText.setVisibility(View.GONE);
                    countdownContainer.setClickable(true);
                }
            });
        }
    }

    /**
     * Users for whom isNewUser is false get the login label and everyone else the claim-again
     * label. The listener is attached here, and an 800 ms scale pulse runs on every bind.
     */
    private void refreshButton() {
        if (!McnApplication.getInstance().isNewUser()) {
            actionButton.setText("登录领取奖励");
        } else {
            actionButton.setText("再领一次");
        }
        actionButton.setOnClickListener(this);
        AnimUtils.scaleAnim(actionButton, 800, 1.0f, 1.2f, 1.0f);
    }

    /**
     * Disposing the timer after super.dismiss stops ticks from updating views of a closed dialog.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        // 校验是否取消定时器
        cancelCountdown();
    }

    /**
     * The null check and reset make repeated calls no-ops.
     */
    public void cancelCountdown() {
        if (subscription != null) {
            subscription.dispose();
        }
        subscription = null;
    }

    public int getResultCode() {
        return this.resultCode;
    }

    /**
     * Can be called again to rebind a live dialog; a negative countdown keeps the previous value.
     * The timer and the gold request start before applyStyle, which then restyles views that
     * already hold their text.
     */
    public void bindData(String hint, String adId, int countdownSeconds, String extra) {
        this.adId = adId;
        if (countdownSeconds >= 0) {
            this.countdownSeconds = countdownSeconds;
        }
        refreshButton();

        if (style == 1) {
            // An empty hint falls back to a default word. In style 1 the last two characters are
            // coloured white, so the whole two-character default comes out white.
            hint = TextUtils.isEmpty(hint) ? "金币" : hint;
            SpannableString spanStr = SpanStringUtils.setStyleForegroundColor(hint,
                    new SpannableStrVo(hint.length() - 2, hint.length(), "#FFFFFF"));
            hintText.setText(spanStr);
        } else {
            hint = TextUtils.isEmpty(hint) ? "金币" : hint;
            hintText.setText(hint);
        }
        // 启动定时器
        startCountdown();
        // 加载剩余金币
        loadSurplusGold();


        applyStyle(style);
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // When isNewUser is false, the host activity starts login with request code 8004 and
            // gets the result through onActivityResult; otherwise the video path runs. Both paths
            // end with resultCode -2 and dismiss. The one exception is when VideoAdManager still
            // reports a cooldown: a toast shows the remaining seconds and the dialog stays open.
            case R.id.btn:// 登录
                // 点击领取
                if (!McnApplication.getInstance().isNewUser()) {
                    activity.startActivityForResult(LoginHomeActivity.newIntent(activity, "home_channel", 0), 8004);
                } else {
                    // logic for play video
                    int remainingCooldown = VideoAdManager.getRemainingCooldown();
                    if (remainingCooldown > 0) {
                        ToastUtils.showCenterToast(McnApplication.getInstance(), "不能频繁观看视频，请" + remainingCooldown + "秒后继续");
                        return;
                    }

                    // Without a listener nothing plays, but the click is still reported and the
                    // dialog closes.
                    if (playListener != null) {
                        WaterModel model = new WaterModel(waterId);
                        model.setAdId(adId);
                        playListener.onPlay(activity, model);
                    }

                    BusyPointForClickVo busyPointForClickVo = BusyPointForClickVo.createBusyPointForClickVo();
                    busyPointForClickVo.setReferer("page_dialog_early_pop");
                    busyPointForClickVo.setSource("task_page");
                    busyPointForClickVo.setButtonType("button_double_coin_early_get_more_coin");
                    if (activity != null) {
                        busyPointForClickVo.setItemName(activity.getClass().getSimpleName());
                    }
                    // With itemId set, the reported id joins both values; for example, itemId "x"
                    // and adId "y" give "x_y".
                    if (!TextUtils.isEmpty(itemId)) {
                        busyPointForClickVo.setItemId(itemId + "_" + adId);
                    } else {
                        busyPointForClickVo.setItemId(adId);
                    }
                    busyPointForClickVo.setPageClazz(activity.getClass());
                    BuryingPointConstantUtils.buttonClick(activity, busyPointForClickVo);
                }
                this.resultCode = -2;
                dismiss();
                break;
            // Taps do nothing while the countdown runs, because the close icon stays hidden until
            // it ends.
            case R.id.fl_countdown: // 关闭
                if (closeIcon.getVisibility() == View.VISIBLE) {
                    this.resultCode = -1;
                    dismiss();
                    break;
                }
        }
    }

    public void setPlayListener(VideoPlayListener listener) {
        this.playListener = listener;

    }

    /**
     * Reports the view-show event after super.show. It uses adId as the item name and itemId as
     * the item id.
     */
    @Override
    public void show() {
        super.show();
        BusyPointForViewShow busyPointForViewShow = BusyPointForViewShow.createBusyPointForClickVo();
        busyPointForViewShow.setViewName("page_dialog_early_pop");
        busyPointForViewShow.setPageName(activity.getClass().getSimpleName());
        busyPointForViewShow.setItemName(adId);
        busyPointForViewShow.setItemId(itemId);
        busyPointForViewShow.setParentPageClazz(activity.getClass());
        BuryingPointConstantUtils.viewShow(this.getContext(), busyPointForViewShow);
    }

    /**
     * Called when a new user presses the button, with the activity and a WaterModel carrying
     * waterId and adId.
     */
    public interface VideoPlayListener {
        void onPlay(Activity activity, WaterModel waterId);
    }
}
