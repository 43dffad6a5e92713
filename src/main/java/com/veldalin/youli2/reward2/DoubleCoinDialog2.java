/*
 * A modal dialog offers a second coin reward through a rewarded-video ad, with a countdown before
 * it can be closed. The constructor inflates the layout, finds the views and calls bind, which
 * sets up the claim button, title, countdown, remaining-gold request and visual style. Tapping the
 * claim button starts login for users not flagged new; for new users it asks the AdLoader to load
 * an ad and logs a click event. Tapping the root layout closes the dialog only after the
 * countdown. getResult then reports -2 after a claim tap and -1 after a close, and show logs a
 * view event.
 */
package com.veldalin.youli2.reward2;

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

public class DoubleCoinDialog2 extends Dialog implements View.OnClickListener {

    /**
     * Passed to the AdLoader inside the WaterModel and used in both the click and view tracking
     * events.
     */
    private String adId;
    private TextView titleText;
    private ImageView iconImage;
    private RelativeLayout contentLayout;
    private TextView subtitleText;
    private ImageView closeIcon;
    private TextView claimButton;
    private TextView goldCountText;
    /**
     * Stays 0 until a tap dismisses the dialog: -2 after the claim button, -1 after closing from
     * the root layout.
     */
    private int result;
    private TextView plainCoinLabel;
    /**
     * 1 selects the box artwork with coloured text; any other value selects the plain white theme.
     * It also decides how the title and gold texts are spanned.
     */
    private int style;
    private TextView badgeText;
    /**
     * Defaults to 3 and is kept when bind receives a negative value; 0 shows the close icon at
     * once.
     */
    private int countdownSeconds = 3;
    private Disposable timerSubscription;
    private TextView countdownText;
    private ViewGroup rootView;
    private String adPlacement;
    private String itemPrefix;
    private Activity activity;
    /**
     * Optional. When it is null, a claim by a new user still logs the click and dismisses, but no
     * ad is loaded.
     */
    private AdLoader adLoader;

    /**
     * activity and style are assigned before bind because bind reads style and its helpers use
     * activity for resources and dp conversion. Back and outside touches cannot cancel the dialog,
     * so onClick is the only way it closes.
     */
    public DoubleCoinDialog2(Activity activity, String id, String title, int second, String itemPrefix, String adPlacement, int style) {
        super(activity, R.style.TransparentDialogTheme);
        setContentView(R.layout.dialog_double_coin2);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        if (getWindow() != null) {
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.dimAmount = .8f;
            getWindow().setAttributes(layoutParams);
        }
        this.activity = activity;
        this.style = style;

        plainCoinLabel = findViewById(R.id.zl_double_coin_tv_label);
        goldCountText = findViewById(R.id.zl_double_coin_tv_gold_num);
        titleText = findViewById(R.id.tv_hint);
        iconImage = findViewById(R.id.iv_icon);
        contentLayout = findViewById(R.id.rl_dailog_background);
        badgeText = findViewById(R.id.zl_double_coin_tv_icon);
        subtitleText = findViewById(R.id.tv_label);
        claimButton = findViewById(R.id.tv_click);
        closeIcon = findViewById(R.id.iv_close);
        countdownText = findViewById(R.id.tv_time);

        rootView = findViewById(R.id.zl_double_coin_layout);
        // Taps anywhere on the whole layout act as the close action; onClick accepts them only
        // while the close icon is visible.
        rootView.setOnClickListener(this);

        bind(title, id, second, itemPrefix, adPlacement);
    }

    /**
     * Both branches set the same set of properties, so a later call fully switches the theme.
     * Sizes are dp converted to pixels for this activity: 107 dp icon height and 54 dp top margin
     * for style 1, against 77 and 38 otherwise.
     */
    private void applyStyle(int style) {
        if (style == 1) {
            iconImage.setImageResource(R.mipmap.double_coin_img_box);
            contentLayout.setBackgroundResource(R.mipmap.double_coin_dialog_bg);
            claimButton.setBackgroundResource(R.mipmap.double_coin_btn_reward);
            claimButton.setTextColor(Color.parseColor("#E13E05"));
            closeIcon.setImageResource(R.mipmap.double_coin_ic_close);
            badgeText.setVisibility(View.VISIBLE);
            subtitleText.setTextColor(Color.parseColor("#FFFFFF"));
            titleText.setTextColor(Color.parseColor("#F7EF20"));
            plainCoinLabel.setBackgroundResource(R.drawable.shape_white_border_4);
            plainCoinLabel.setTextColor(Color.parseColor("#FFFFFF"));
            goldCountText.setBackgroundResource(R.drawable.shape_white_border_4);
            goldCountText.setTextColor(Color.parseColor("#FFFFFF"));
            countdownText.setTextColor(Color.parseColor("#FFFFFF"));
            ((RelativeLayout.LayoutParams) iconImage.getLayoutParams()).height = UnitConvertUtils.dip2px(activity, 107);
            ((RelativeLayout.LayoutParams) contentLayout.getLayoutParams()).topMargin = UnitConvertUtils.dip2px(activity, 54);
            claimButton.setPadding(0, 0, 0, UnitConvertUtils.dip2px(activity, 6));
        } else {
            iconImage.setImageResource(R.mipmap.double_coin_img_phone);
            contentLayout.setBackgroundResource(R.drawable.shape_white_dialog_bg);
            claimButton.setBackgroundResource(R.mipmap.double_coin_btn_common);
            claimButton.setTextColor(Color.parseColor("#FFFFFF"));
            closeIcon.setImageResource(R.mipmap.ic_dialog_close_gray);
            badgeText.setVisibility(View.GONE);
            subtitleText.setTextColor(Color.parseColor("#333333"));
            titleText.setTextColor(Color.parseColor("#FC2A41"));
            plainCoinLabel.setBackgroundResource(R.color.dialog_no_gold_label_bg);
            plainCoinLabel.setTextColor(Color.parseColor("#666666"));
            goldCountText.setBackgroundResource(R.drawable.shape_surplus_gold_bg);
            goldCountText.setTextColor(Color.parseColor("#474747"));
            countdownText.setTextColor(Color.parseColor("#666666"));
            ((RelativeLayout.LayoutParams) iconImage.getLayoutParams()).height = UnitConvertUtils.dip2px(activity, 77);
            ((RelativeLayout.LayoutParams) contentLayout.getLayoutParams()).topMargin = UnitConvertUtils.dip2px(activity, 38);
            claimButton.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * Fetches the remaining gold with an empty parameter map. A null response, a zero or negative
     * amount, and a failure all show the plain label instead of the count, so after any reply
     * exactly one of the two views is visible.
     */
    private void loadSurplusGold() {
        RetrofitRequest.INSTANCE.sendGetRequest("/advertising/select/surplus/gold",
                new HashMap<>(), new Subscriber<SurplusGoldVo>() {
                    @Override
                    public void onResult(SurplusGoldVo surplusGoldVo) {
                        if (surplusGoldVo == null) {
                            goldCountText.setVisibility(View.GONE);
                            plainCoinLabel.setVisibility(View.VISIBLE);
                        } else if (surplusGoldVo.getSurplusGold() > 0) {
                            // Despite the name, this is the digit count of the amount, not a font
                            // size; it positions the highlighted spans.
                            int textSize = String.valueOf(surplusGoldVo.getSurplusGold()).length();
                            String textText = activity.getResources().getString(R.string.double_coin_surplus_gold, surplusGoldVo.getSurplusGold());
                            if (style == 1) {
                                goldCountText.setText(textText);
                            } else {
                                // highlight the gold amount and the tail of the text
                                SpannableString ss = SpanStringUtils.setStyleForegroundColor(textText, new SpannableStrVo(2, 2 + textSize, "#FC2A41"), new SpannableStrVo(3 + textSize + 2, textText.length(), "#FC2A41"));
                                goldCountText.setText(ss);
                            }
                            goldCountText.setVisibility(View.VISIBLE);
                            plainCoinLabel.setVisibility(View.GONE);
                        } else {
                            goldCountText.setVisibility(View.GONE);
                            plainCoinLabel.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onAfterFailure(int code, String msg) {
                        super.onAfterFailure(code, msg);
                        goldCountText.setVisibility(View.GONE);
                        plainCoinLabel.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * Any running timer is disposed first, so repeated bind calls never leave two timers updating
     * the label. While counting, the root layout is not clickable and the close icon is hidden;
     * completion and errors both restore them.
     */
    private void startCountdown() {
        if (timerSubscription != null) {
            timerSubscription.dispose();
        }
        if (countdownSeconds == 0) {
            closeIcon.setVisibility(View.VISIBLE);
            countdownText.setVisibility(View.GONE);
            rootView.setClickable(true);
            return;
        }
        rootView.setClickable(false);
        closeIcon.setVisibility(View.GONE);
        countdownText.setVisibility(View.VISIBLE);
        String countdownTime = countdownSeconds + "S";
        countdownText.setText(countdownTime);
        timerSubscription = RxjavaUtils.interval(countdownSeconds, new com.dranero.util.Subscriber<Integer>() {
            @Override
            public void onNext(Integer value) {
                rootView.setClickable(false);
                // A null tick is shown as 0S rather than as the text null followed by S.
                String countTime = value != null ? value + "S" : "0S";
                countdownText.setText(countTime);
            }

            @Override
            public void onCompleted() {
                closeIcon.setVisibility(View.VISIBLE);
                countdownText.setVisibility(View.GONE);
                rootView.setClickable(true);
            }

            @Override
            public void onError(Throwable t) {
                closeIcon.setVisibility(View.VISIBLE);
                countdownText.setVisibility(View.GONE);
                rootView.setClickable(true);
            }
        });
    }

    /**
     * Users not flagged new get the login prompt label and new users get the claim-again label.
     * Both cases route clicks to this dialog's onClick and start a scale animation on the button.
     */
    private void setupClaimButton() {
        if (!McnApplication.getInstance().isNewUser()) {
            claimButton.setText("登录领取奖励");
        } else {
            claimButton.setText("再领一次");
        }
        claimButton.setOnClickListener(this);
        AnimUtils.scaleAnim(claimButton, 800, 1f, 1.2f, 1f);
    }

    /**
     * Stops the countdown so the timer no longer updates the views after the dialog closes.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        cancelCountdown();
    }

    /**
     * The field is nulled after disposing, so a repeat call or a later startCountdown finds no old
     * timer.
     */
    public void cancelCountdown() {
        if (timerSubscription != null) {
            timerSubscription.dispose();
        }
        timerSubscription = null;
    }

    public int getResult() {
        return result;
    }

    /**
     * A negative seconds value keeps the current countdown. applyStyle runs last, after the timer
     * starts and the gold request is sent. The request's reply reads style only when it arrives,
     * so this order does not change its spans.
     */
    public void bind(String title, String id, int seconds, String itemPrefix, String adPlacement) {
        adId = id;
        this.adPlacement = adPlacement;
        if (seconds >= 0) {
            countdownSeconds = seconds;
        }
        setupClaimButton();
        if (style == 1) {
            // For style 1 the last two characters of the title are coloured white. An empty title
            // becomes the two-character default, which is then coloured in full.
            if (TextUtils.isEmpty(title)) {
                title = "金币";
            }
            SpannableString ss = SpanStringUtils.setStyleForegroundColor(title,
                    new SpannableStrVo(title.length() - 2, title.length(), "#FFFFFF"));
            titleText.setText(ss);
        } else {
            titleText.setText(TextUtils.isEmpty(title) ? "金币" : title);
        }
        startCountdown();
        loadSurplusGold();
        applyStyle(style);
    }

    public void setItemPrefix(String itemPrefix) {
        this.itemPrefix = itemPrefix;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_click:
                // Users not flagged new are sent to login with request code 8004, and that result
                // arrives in the activity, not here. The dialog still records -2 and closes.
                if (!McnApplication.getInstance().isNewUser()) {
                    activity.startActivityForResult(
                            LoginHomeActivity.newIntent(activity, "home_channel", 0),
                            8004);
                } else {
                    int remainingCooldown = VideoAdManager.getRemainingCooldown();
                    // While the ad cooldown is positive, the tap only shows a toast with the
                    // remaining seconds and returns. The dialog stays open, result is unchanged
                    // and no click is logged.
                    if (remainingCooldown > 0) {
                        ToastUtils.showCenterToast(McnApplication.getInstance(), "不能频繁观看视频，请" + remainingCooldown + "秒后继续");
                        return;
                    } else {
                        if (adLoader != null) {
                            WaterModel waterModel = new WaterModel(adPlacement);
                            waterModel.setAdId(adId);
                            adLoader.load(activity, waterModel);
                        }
                    }

                    // The click event is logged even when no AdLoader is set and no ad was loaded.
                    BusyPointForClickVo busyPointForClickVo = BusyPointForClickVo.createBusyPointForClickVo();
                    busyPointForClickVo.setReferer("page_dialog_early_pop");
                    busyPointForClickVo.setSource("task_page");
                    busyPointForClickVo.setButtonType("button_double_coin_early_get_more_coin");

                    if (activity != null) {
                        busyPointForClickVo.setItemName(activity.getClass().getSimpleName());
                    }
                    // The item id is prefix, underscore, adId when setItemPrefix supplied a
                    // non-empty prefix; for prefix p and id 42 it is p_42. Otherwise it is the
                    // bare adId.
                    if (!TextUtils.isEmpty(itemPrefix)) {
                        busyPointForClickVo.setItemId(itemPrefix + "_" + adId);
                    } else {
                        busyPointForClickVo.setItemId(adId);
                    }
                    busyPointForClickVo.setPageClazz(activity.getClass());

                    BuryingPointConstantUtils.buttonClick(activity, busyPointForClickVo);
                }
                result = -2;
                dismiss();
                break;
            case R.id.zl_double_coin_layout:
                // Close taps are ignored until the countdown has finished and the close icon is
                // visible.
                if (closeIcon.getVisibility() == View.VISIBLE) {
                    result = -1;
                    dismiss();
                }
                break;
        }
    }

    public void setAdLoader(AdLoader adLoader) {
        this.adLoader = adLoader;
    }

    /**
     * Logs the view event after the dialog is shown, with adId as item name and itemPrefix as item
     * id, the reverse of the click event. itemPrefix is null unless setItemPrefix ran first.
     */
    @Override
    public void show() {
        super.show();

        BusyPointForViewShow busyPointForViewShow = BusyPointForViewShow.createBusyPointForClickVo();
        busyPointForViewShow.setViewName("page_dialog_early_pop");
        busyPointForViewShow.setPageName(getContext().getClass().getSimpleName());
        busyPointForViewShow.setItemName(adId);
        busyPointForViewShow.setItemId(itemPrefix);
        busyPointForViewShow.setParentPageClazz(getContext().getClass());

        BuryingPointConstantUtils.viewShow(getContext(), busyPointForViewShow);
    }

    /**
     * Supplied by the caller to load the ad on a claim. It receives the host activity and a
     * WaterModel built from adPlacement and adId.
     */
    public interface AdLoader {
        void load(Activity activity, WaterModel waterModel);
    }

}
