/*
 * Shows a modal reward popup for a ComeBackReward, of which only the gold amount is displayed. The
 * constructor inflates the layout, routes both buttons to this dialog's onClick, and starts the
 * button pulse, the spinning reward image and the GIF. The ad button hands an ad id to the
 * RewardCallback given through setListener and then dismisses, while the close button only
 * dismisses. Every show and every click is also reported to the analytics helper.
 */
package com.veldalin.youli2.dialog;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranero.buryingpoint.BuryingPointConstantUtils;
import com.dranero.buryingpoint.BusyPointForClickVo;
import com.dranero.buryingpoint.BusyPointForViewShow;
import com.dranero.util.AnimUtils;
import com.dranero.util.glide.GlideLoadUtils;
import com.veldalin.youli2.R;
import com.veldalin.youli2.ad.RewardAdConfigManager;

public class ComeBackRewardDialog  extends Dialog implements View.OnClickListener {
    private Activity activity;
    private RewardCallback listener;
    public ComeBackRewardDialog(Activity context, ComeBackReward vo) {
        super(context, R.style.DialogTheme);
        // A finishing activity cannot host the window, so construction stops here and the views,
        // animations and activity field are left unset.
        if (context.isFinishing()){
            ComeBackRewardDialog.this.dismiss();
            return;
        }
        activity = context;
        setContentView(R.layout.pop_come_back_rewards);
        // With touch-outside and back-press cancelling both disabled, only the two buttons can
        // close the dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        findViewById(R.id.close).setOnClickListener(this);
        LinearLayout showAd = findViewById(R.id.showAdBtn);
        showAd.setOnClickListener(this);
        AnimUtils.scaleAnim(showAd,600,1.0f,1.2f,1.0f);
        TextView tvGold = findViewById(R.id.tvGold);
        // Shows a fixed label, then " * ", then the gold count, so gold 50 ends in " * 50".
        tvGold.setText("金币" + " * " + vo.getGold());

        View ivReward = findViewById(R.id.ivReward);
        // Spins the reward image one full turn every 5000 ms at constant speed with no end, which
        // is 360 / 5 = 72 degrees per second.
        ObjectAnimator reward = ObjectAnimator.ofFloat(ivReward, "rotation", 0, 360);
        reward.setRepeatCount(ValueAnimator.INFINITE);// 设置动画重复次数
        reward.setInterpolator(new LinearInterpolator());//匀速
        reward.setDuration(5000);
        reward.start();

        ImageView ivDog = findViewById(R.id.ivDog);
        GlideLoadUtils.getInstance().glideLoadGif(context, R.drawable.ic_money_dog,ivDog);
    }
    /**
     * Must be set before the ad button is tapped; without a listener, that tap only dismisses and
     * reports the click.
     */
    public void setListener(RewardCallback listener) {
        this.listener = listener;
    }
    @Override
    public void onClick(View v) {
        if(v.getId()== R.id.showAdBtn){
            if (listener!=null){
                // The ad id is looked up on every tap, and a null or empty id becomes "", so the
                // callback never receives null.
                String detailId = RewardAdConfigManager.getInstance().getAdId("rewardVideoAdNoCache");
                if (TextUtils.isEmpty(detailId)){
                    detailId = "";
                }
                listener.onReward(detailId);
            }
            // Dismissal comes after the callback, so the callback runs while the dialog is still
            // on screen.
            ComeBackRewardDialog.this.dismiss();

            BusyPointForClickVo busyPointForClickVo =
                    BusyPointForClickVo.createBusyPointForClickVo();
            busyPointForClickVo.setReferer("page_home");
            busyPointForClickVo.setSource("page_reward_video");
            busyPointForClickVo.setButtonType("button_come_back_make_money");
            busyPointForClickVo.setPageClazz(getContext().getClass());
            BuryingPointConstantUtils
                    .buttonClick(getContext(),busyPointForClickVo);
        }else if(v.getId() == R.id.close){
            ComeBackRewardDialog.this.dismiss();

            BusyPointForClickVo busyPointForClickVo =
                    BusyPointForClickVo.createBusyPointForClickVo();
            busyPointForClickVo.setReferer("page_home");
            busyPointForClickVo.setSource("page_home");
            busyPointForClickVo.setButtonType("button_dialog_come_back_close");
            busyPointForClickVo.setPageClazz(getContext().getClass());
            BuryingPointConstantUtils
                    .buttonClick(getContext(),busyPointForClickVo);
        }
    }

    public interface RewardCallback{
        /**
         * 奖励
         * @param rewardDetailId
         */
        void onReward(String rewardDetailId);
    }

    @Override
    public void show() {
        // Logs a view event on every call, naming the page by the activity's simple class name.
        super.show();
        BusyPointForViewShow busyPointForClickVo =
                BusyPointForViewShow.createBusyPointForClickVo();
        busyPointForClickVo.setViewName("view_dialog_come_back");
        busyPointForClickVo.setPageName(activity.getClass().getSimpleName());
        busyPointForClickVo.setParentPageClazz(activity.getClass());
        BuryingPointConstantUtils.viewShow(getContext(),busyPointForClickVo);
    }
}
