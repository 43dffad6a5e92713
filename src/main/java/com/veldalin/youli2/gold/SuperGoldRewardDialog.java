/*
 * Shows a full-screen reward dialog filled from a DialogInfo, with a close button and two watch
 * buttons, and reports the user's choice to an optional RewardActionListener. The dialog cannot be
 * cancelled by the back key or by a touch outside it. Each watch handler first checks
 * VideoAdManager's remaining cooldown, and while that is above zero it only shows a toast.
 * Otherwise every handler notifies the listener, dismisses the dialog and sends a click tracking
 * record through BuryingPointConstantUtils. show() also posts an EventBusHomeVo on the default
 * EventBus and records a view-show event that names the host activity.
 */
package com.veldalin.youli2.gold;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.dranero.buryingpoint.BuryingPointConstantUtils;
import com.dranero.buryingpoint.BusyPointForClickVo;
import com.dranero.buryingpoint.BusyPointForViewShow;
import com.dranero.util.AnimUtils;
import com.dranero.util.ToastUtils;
import com.veldalin.youli2.McnApplication;
import com.veldalin.youli2.R;
import com.veldalin.youli2.Vo.EventBusHomeVo;
import com.veldalin.youli2.VideoAdManager;
import com.veldalin.youli2.dialog2.DialogInfo;

import org.greenrobot.eventbus.EventBus;

public class SuperGoldRewardDialog extends Dialog implements View.OnClickListener {
    /**
     * Optional: when it is null, clicks still dismiss the dialog and send tracking records, but no
     * callback runs.
     */
    private RewardActionListener listener;
    /**
     * The host activity is kept so that listener callbacks and tracking records can name it;
     * show() dereferences it without a null check.
     */
    private final Activity activity;

    public SuperGoldRewardDialog(Activity context, DialogInfo info) {
        super(context, R.style.FullScreenDialog);
        this.activity = context;

        // The layout must be set before the findViewById calls below, because they return null
        // until a content view exists.
        setContentView(R.layout.dialog_rewardad);
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        TextView windowTxt = findViewById(R.id.window_txt);
        TextView goldTxt = findViewById(R.id.gold_txt);
        TextView btn1Txt = findViewById(R.id.btn1_txt);
        TextView btn2Txt = findViewById(R.id.btn2_txt);

        // info must be non-null; the gold value gets a leading plus sign, so a gold of 50 is
        // displayed as "+50".
        windowTxt.setText(info.getWindowTxt());
        goldTxt.setText("+" + info.getGold());
        btn1Txt.setText(info.getBtn1Txt());
        btn2Txt.setText(info.getBtn2Txt());

        findViewById(R.id.close_ibtn).setOnClickListener(this);
        findViewById(R.id.look_btn).setOnClickListener(this);
        View look_super = findViewById(R.id.look_super);
        // Only the super-watch button pulses, scaling from 1 to 1.2 and back, with 800 passed as
        // the duration.
        AnimUtils.scaleAnim(look_super, 800, 1f, 1.20f, 1f);
        look_super.setOnClickListener(this);
    }

    public void setListener(RewardActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.close_ibtn) {
            //发送监听
            if (listener != null) {
                // The listener runs before dismiss() and before tracking, so its work starts while
                // the dialog is still showing.
                listener.onClose(activity);
            }
            //关闭弹窗
            dismiss();
            //埋点
            BusyPointForClickVo forClickVo = BusyPointForClickVo.createBusyPointForClickVo();
            forClickVo.setReferer("view_super_gold_dialog");
            // 获取当前就在页面/宿主页的名称 具体的是哪里的点击，是页面、是弹窗、是列表， 也可以是当前类的相对路径，方便查询定位
            if (activity != null) {
                forClickVo.setItemName(activity.getClass().getSimpleName());
            }
            //点击的元素所在的view，区分同一按钮在不同view上的点击
            forClickVo.setSource("view_super_gold_dialog");
            //此次点击的性质/类型/属性
            forClickVo.setButtonType("button_super_gold_dialog_close");
            // Because a theme id was passed to the Dialog constructor, getContext() is the theme
            // wrapper built there, so this records that wrapper's class and not the activity class
            // used in setItemName.
            forClickVo.setPageClazz(getContext().getClass());
            BuryingPointConstantUtils.buttonClick(activity, forClickVo);
            return;
        }
        if (v.getId() == R.id.look_btn) {
            int cooldown = VideoAdManager.getRemainingCooldown();
            // For example, with 12 seconds of cooldown left the toast asks the user to wait 12
            // seconds, the dialog stays open and the listener is not called.
            if (cooldown > 0) {
                ToastUtils.showCenterToast(McnApplication.getInstance(), "不能频繁观看视频，请" + cooldown + "秒后继续");
                return;
            }
            //发送监听
            if (listener != null) {
                listener.onLook(activity);
            }
            //关闭弹窗
            dismiss();
            //埋点
            BusyPointForClickVo forClickVo = BusyPointForClickVo.createBusyPointForClickVo();
            forClickVo.setReferer("view_super_gold_dialog");
            // 获取当前就在页面/宿主页的名称 具体的是哪里的点击，是页面、是弹窗、是列表， 也可以是当前类的相对路径，方便查询定位
            if (activity != null) {
                forClickVo.setItemName(activity.getClass().getSimpleName());
            }
            //点击的元素所在的view，区分同一按钮在不同view上的点击
            forClickVo.setSource("page_reward_video");
            //此次点击的性质/类型/属性
            forClickVo.setButtonType("button_super_gold_dialog_look");
            forClickVo.setPageClazz(getContext().getClass());
            BuryingPointConstantUtils.buttonClick(activity, forClickVo);
            return;
        }
        // This follows the same cooldown, listener, dismiss and tracking order as the plain watch
        // button, but it calls onLookSuper and records its own button type.
        if (v.getId() == R.id.look_super) {
            int cooldown = VideoAdManager.getRemainingCooldown();
            if (cooldown > 0) {
                ToastUtils.showCenterToast(McnApplication.getInstance(), "不能频繁观看视频，请" + cooldown + "秒后继续");
                return;
            }
            //发送监听
            if (listener != null) {
                listener.onLookSuper(activity);
            }
            //关闭弹窗
            dismiss();
            //埋点
            BusyPointForClickVo forClickVo = BusyPointForClickVo.createBusyPointForClickVo();
            forClickVo.setReferer("view_super_gold_dialog");
            // 获取当前就在页面/宿主页的名称 具体的是哪里的点击，是页面、是弹窗、是列表， 也可以是当前类的相对路径，方便查询定位
            if (activity != null) {
                forClickVo.setItemName(activity.getClass().getSimpleName());
            }
            //点击的元素所在的view，区分同一按钮在不同view上的点击
            forClickVo.setSource("page_reward_video");
            //此次点击的性质/类型/属性
            forClickVo.setButtonType("button_super_gold_dialog_look_super");
            forClickVo.setPageClazz(getContext().getClass());
            BuryingPointConstantUtils.buttonClick(activity, forClickVo);
            return;
        }
    }

    @Override
    public void show() {
        super.show();
        // The event is posted right after the window is shown and before the view-show tracking
        // record is sent.
        EventBus.getDefault().post(new EventBusHomeVo(5));
        //view埋点
        BusyPointForViewShow forViewShow = BusyPointForViewShow.createBusyPointForClickVo();
        forViewShow.setViewName("view_super_gold_dialog");
        forViewShow.setPageName(activity.getClass().getSimpleName());
        forViewShow.setParentPageClazz(activity.getClass());
        BuryingPointConstantUtils.viewShow(getContext(), forViewShow);
    }

    /**
     * Each callback receives the host activity that was passed to the constructor.
     */
    public interface RewardActionListener {
        void onClose(Activity activity);

        void onLook(Activity activity);

        void onLookSuper(Activity activity);
    }
}
