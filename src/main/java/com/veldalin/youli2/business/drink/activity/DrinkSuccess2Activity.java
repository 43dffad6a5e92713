/*
 * Shows the reward screen after a drink: the gold coin count from the launching intent, a pulsing
 * button in the ad area and, when a URL is given, a result image. The activity registers with the
 * default EventBus in onCreate and unregisters in onDestroy, so adClick reacts to ad events only
 * while the screen exists. The close button and the result image both finish the screen, and an ad
 * event of action type 1 sends the user home instead.
 */
package com.veldalin.youli2.business.drink.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.dranero.util.AnimUtils;
import com.dranero.util.StatusBarUtils;
import com.dranero.util.glide.GlideLoadUtils;
import com.veldalin.youli2.R;
import com.veldalin.youli2.Vo.EventBusAdAction;
import com.veldalin.youli2.activity.BaseBusinessActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 喝水成功页面
 */
public class DrinkSuccess2Activity extends BaseBusinessActivity {

    /**
     * Read from the resultImg extra; null or empty means no image is loaded and no click handler
     * is attached.
     */
    String resultImgUrl;

    @BindView(R.id.tv_drink_gold)
    TextView tv_drink_gold;
    @BindView(R.id.ll_ad_root)
    LinearLayout ll_ad_root;
    @BindView(R.id.iv_ad_img)
    ImageView iv_ad_img;
    @BindView(R.id.iv_ad_icon)
    ImageView iv_ad_icon;
    @BindView(R.id.tv_ad_content)
    TextView tv_ad_content;
    @BindView(R.id.tv_ad_btn)
    TextView tv_ad_btn;

    @BindView(R.id.iv_result)
    ImageView iv_result;
    @BindView(R.id.ll_ad_video)
    ViewGroup ll_ad_video;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.drink_act_success2);
        // EventBus throws when a subscriber registers twice, so registration is checked first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        getTitleBar().setVisibility(View.GONE);
        StatusBarUtils.transparencyBar(this);
        initHook();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    protected void initHook() {
    }

    protected void initData() {
        // A missing COIN extra gives 0; a coin value of 25 shows as 25金币.
        int coin = getIntent().getIntExtra("COIN", 0);
        resultImgUrl = getIntent().getStringExtra("resultImg");
        tv_drink_gold.setText(String.format("%s金币", coin));

        // The tada animation on the ad button repeats without end for as long as the screen is
        // shown.
        ObjectAnimator tada = AnimUtils.tada(tv_ad_btn, 0.8f, 1000);
        tada.setRepeatCount(ValueAnimator.INFINITE);
        tada.start();


        findViewById(R.id.iv_close).setOnClickListener(view -> onCloseClick(view));
        if(!TextUtils.isEmpty(resultImgUrl)){
            GlideLoadUtils.getInstance().glideLoadImg(this, resultImgUrl, iv_result);
            iv_result.setOnClickListener(view -> onResultClick(view));
        }

    }

    private void onCloseClick(View view) {
        finish();
    }

    private void onResultClick(View view) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adClick(EventBusAdAction event) {
        // Null events and any action type other than 1 are ignored.
        if (event == null || event.getActionType() != 1)
            return;
        finishToHome();
    }
}
