/*
 * Daily withdrawal task card shown only to new users. refresh asks the server for the task info;
 * on the first good response it inflates the card into this layout, then binds amount, subtitle,
 * video progress, status and countdown. A tap is handled by status: 0 shows a rewarded video and
 * reports it, 1 shows a wait toast, 2 claims the cash, 3 says come back tomorrow. After a report
 * or a claim the card refreshes from the server. Non-new users, a false flag or missing info hide
 * the card and set status to -1, which no click case handles.
 */
package com.veldalin.youli2.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranero.util.ToastUtils;
import com.dranero.util.glide.GlideLoadUtils;
import com.dranero.util.net.RetrofitRequest;
import com.dranero.util.net.Subscriber;
import com.veldalin.youli2.McnApplication;
import com.veldalin.youli2.R;
import com.veldalin.youli2.Vo.EventBusHomeVo;
import com.veldalin.youli2.Vo.WithDrawDayVo;
import com.veldalin.youli2.ad.RewardAdConfigManager;
import com.veldalin.youli2.callback.AdCallback;
import com.veldalin.youli2.dialog2.DialogInfo;
import com.veldalin.youli2.reward.AfterTaskDialog;
import com.veldalin.youli2.videoad2.AdDisplayHelper;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class WithdrawDayLayout extends RelativeLayout {

    private RelativeLayout container;
    private TextView rmbText;
    private TextView subheadText;
    private TextView actionButton;
    private TextView countText;
    private ProgressBar progressBar;

    private boolean counting;

    /**
     * -1 means no task is bound; status, surplusTime and toast are copied from the last bound
     * info.
     */
    private int status = -1;
    private int surplusTime = -1;
    private String toast = null;
    private DialogInfo superGoldConfig;

    /**
     * Ticks once per second while status 1 is waiting. When the time runs out, it refreshes from
     * the server so the next status is bound.
     */
    private Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            if (surplusTime <= 0) {
                counting = false;
                refresh();
                return;
            }
            counting = true;
            String text;
            // Formats mm:ss: 45 shows 00:45 and 75 shows 01:15, after which surplusTime is lowered
            // by one for the next tick.
            if (surplusTime < 60) {
                text = "00:" + (surplusTime < 10 ? "0" + surplusTime : String.valueOf(surplusTime));
            } else {
                int min = (surplusTime / 60);
                String minStr = min < 10 ? "0" + min : String.valueOf(min);
                int s = (surplusTime % 60);
                String sStr = s < 10 ? "0" + s : String.valueOf(s);
                text = minStr + ":" + sStr;
            }
            surplusTime--;
            actionButton.setText(text);
            postDelayed(countdownRunnable, 1000L);
        }
    };

    private long lastClickTime = 0L;

    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Taps within 1000 ms of the last accepted tap are ignored, so a double tap cannot
            // start two ad requests or two claims.
            if (System.currentTimeMillis() - lastClickTime < 1000L) {
                return;
            }
            lastClickTime = System.currentTimeMillis();
            switch (status) {
                case 0:
                    requestAddVideo();
                    break;
                case 1:
                    if (TextUtils.isEmpty(toast)) {
                        ToastUtils.show(getContext(), "请稍后再来");
                    } else {
                        ToastUtils.show(getContext(), toast);
                    }
                    break;
                case 2:
                    receiveReward();
                    break;
                case 3:
                    ToastUtils.show(getContext(), "明日再来");
                    break;
            }
        }
    };

    /**
     * Unwraps ContextWrapper layers until an Activity is found and returns null otherwise; both
     * callers then do nothing.
     */
    private Activity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public WithdrawDayLayout(Context context) {
        super(context);
        // Every constructor starts a refresh, so for a new user a server request is made as soon
        // as the view is built; nothing is inflated until it answers.
        refresh();
    }

    public WithdrawDayLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        refresh();
    }

    public WithdrawDayLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        refresh();
    }

    private void bindInfo(WithDrawDayVo.WithDrawDayInfo info) {
        // The amount is wrapped in HTML font tags so only the number is red.
        String rmb = String.format("<font color=#333333>每日提现</font><font color=#FF1044>%s</font><font color=#333333>元</font>", info.getRmb());
        rmbText.setText(Html.fromHtml(rmb));
        subheadText.setText(info.getSubhead());
        // The progress text and bar both use the current and required video counts, shown for
        // example as 2/5.
        countText.setText(String.format("%s/%s", info.getCurrVideoNum(), info.getVideoNum()));
        progressBar.setMax(info.getVideoNum());
        progressBar.setProgress(info.getCurrVideoNum());
        surplusTime = info.getSurplusTime();
        toast = info.getToast();
        status = info.getStatus();
        switch (status) {
            case 0:
                actionButton.setText("去观看");
                actionButton.setBackgroundResource(R.drawable.withdraw_day_button2_bg);
                break;
            case 1:
                // Any pending countdown is removed before posting, so repeated binds in status 1
                // keep a single tick chain. The button keeps its earlier text for the first
                // second.
                removeCallbacks(countdownRunnable);
                postDelayed(countdownRunnable, 1000L);
                actionButton.setBackgroundResource(R.drawable.withdraw_day_button2_bg);
                break;
            case 2:
                actionButton.setText("去提现");
                actionButton.setBackgroundResource(R.drawable.withdraw_day_button_bg);
                break;
            case 3:
                actionButton.setBackgroundResource(R.drawable.withdraw_day_button_bg);
                actionButton.setText("明日再来");
                break;
        }
    }

    private void initViews() {
        // Only the first successful refresh inflates the layout and sets the click listener on
        // this whole view; later ones just show the container again. The child lookups and the gif
        // load run every time.
        if (container != null) {
            container.setVisibility(VISIBLE);
        } else {
            LayoutInflater.from(getContext()).inflate(R.layout.withdraw_day_layout, this);
            setOnClickListener(clickListener);
        }
        container = findViewById(R.id.withdraw_container);
        rmbText = findViewById(R.id.withdraw_rmb_text);
        subheadText = findViewById(R.id.withdraw_subhead_text);
        actionButton = findViewById(R.id.withdraw_action_btn);
        countText = findViewById(R.id.withdraw_count_text);
        progressBar = findViewById(R.id.withdraw_btn_progress);
        ImageView gifView = findViewById(R.id.wverhdrab_gif_img);
        GlideLoadUtils.getInstance().glideLoadGif(getContext(), R.drawable.withdraw_day_gold_gif, gifView);
    }

    private void requestAddVideo() {
        Activity activity = getActivity();
        if (activity == null) return;
        // The ad key is read once and compared in the callback, so results for other ad slots are
        // ignored.
        String mainVideoAdCacheKey = RewardAdConfigManager.getInstance().getAdId("mainVideoAdCache");
        AdDisplayHelper.showAd(activity, mainVideoAdCacheKey, true, null, superGoldConfig, "正在加载视频..", new AdCallback() {
            @Override
            public void onAdResult(String adCacheKey, boolean isClicked, boolean isRewardSuccess, boolean isCloseAd) {
                // Proceeds only for this ad key, and only when both isClicked and isRewardSuccess
                // are true.
                if (!mainVideoAdCacheKey.equals(adCacheKey) || !isClicked || !isRewardSuccess)
                    return;
                // Status -1 makes further taps do nothing until the refresh after the report binds
                // new info.
                status = -1;
                RetrofitRequest.INSTANCE.sendPostRequest("/video/withdraw/add/video", new HashMap<>(), new Subscriber<String>() {
                    @Override
                    public void onResult(String s) {
                        refresh();
                    }
                });
            }
        });
    }

    private void receiveReward() {
        // On success the card refreshes, a result dialog shows the returned amount followed by 元,
        // and an EventBusHomeVo with code 4 is posted. Without an Activity, the dialog and the
        // event are skipped.
        RetrofitRequest.INSTANCE.sendPostRequest("/video/withdraw/receive/rmb", new HashMap<>(), new Subscriber<String>() {
            @Override
            public void onResult(String cash) {
                refresh();
                Activity activity = getActivity();
                if (activity == null) return;
                new AfterTaskDialog(activity, cash + "元", 3, "draw_day").show();
                EventBus.getDefault().post(new EventBusHomeVo(4));
            }

            @Override
            public void onAfterFailure(int errorCode, String message) {
                super.onAfterFailure(errorCode, message);
                // Shows the server message, or a generic failure text when it is empty.
                if (TextUtils.isEmpty(message)) {
                    ToastUtils.show(WithdrawDayLayout.this.getContext(), "提现失败");
                } else {
                    ToastUtils.show(WithdrawDayLayout.this.getContext(), message);
                }
            }
        });
    }

    public void refresh() {
        // The new-user flag gates everything; when it is false, no request is made.
        McnApplication application = McnApplication.getInstance();
        boolean newUser = application.isNewUser();
        if (!newUser) {
            status = -1;
            if (container != null)
                container.setVisibility(GONE);
            return;
        }
        RetrofitRequest.INSTANCE.sendGetRequest("/video/withdraw/select/info", new HashMap<>(), new Subscriber<WithDrawDayVo>() {
            @Override
            public void onResult(WithDrawDayVo withDrawDayVo) {
                // A false flag or null info hides an existing container; if the card was never
                // inflated, there is nothing to hide.
                if (!withDrawDayVo.isFlag() || withDrawDayVo.getInfo() == null) {
                    status = -1;
                    if (container != null)
                        container.setVisibility(GONE);
                    return;
                }
                initViews();
                bindInfo(withDrawDayVo.getInfo());
            }
        });
    }

    /**
     * Passed to AdDisplayHelper on the next video request; stays null until set.
     */
    public void setSuperGoldConfigVo(DialogInfo superGoldConfigInfo) {
        this.superGoldConfig = superGoldConfigInfo;
    }
}
