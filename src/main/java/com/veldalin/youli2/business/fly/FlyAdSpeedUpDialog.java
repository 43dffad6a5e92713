/*
 * Shows a dialog in one of two modes chosen by setup: speed-up mode shows a coin icon, accepts
 * live message updates and on confirm calls the listener and records the click, while info mode
 * only closes. setup must come before show, because show records a view event only in speed-up
 * mode. Both buttons close the dialog, and it cannot be closed any other way.
 */
package com.veldalin.youli2.business.fly;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dranero.buryingpoint.BuryingPointConstantUtils;
import com.dranero.buryingpoint.BusyPointForClickVo;
import com.dranero.buryingpoint.BusyPointForViewShow;
import com.veldalin.youli2.R;

/**
 * FlyAdSpeedUpDialog
 */
public class FlyAdSpeedUpDialog extends Dialog implements View.OnClickListener {
    private TextView messageText;
    private TextView actionText;
    private ImageView coinIcon;

    public interface SpeedUpListener {
        /**
         * 金币加速
         */
        void onSpeedUp();
    }


    private SpeedUpListener listener;

    /**
     * Back presses and outside touches are turned off, so only the confirm and cancel buttons
     * close it.
     */
    public FlyAdSpeedUpDialog(Activity context) {
        super(context, R.style.Dialog2);

        setContentView(R.layout.fly_ad_speed_up_dialog);
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        findViewById(R.id.v_confirm).setOnClickListener(this);
        findViewById(R.id.v_cancel).setOnClickListener(this);

        messageText = findViewById(R.id.tv_message);
        actionText = findViewById(R.id.tv_action);
        coinIcon = findViewById(R.id.iv_coin);
    }

    /**
     * Ignored in info mode and for an empty message, so a late countdown tick cannot replace an
     * info text.
     */
    public void updateMessage(String message) {
        if (speedUpMode && messageText != null) {
            if (!TextUtils.isEmpty(message)) {
                messageText.setText(message);
            }
        }
    }

    /**
     * 是否是加速模式
     */
    public boolean isSpeedUpMode() {
        return speedUpMode;
    }

    private boolean speedUpMode;

    /**
     * 设置是否是加速模式及文案
     */
    public void setup(boolean speedUp, String message, @Nullable String action) {
        // An empty action text falls back to "金币加速" in speed-up mode and "我知道了" in info mode.
        speedUpMode = speedUp;
        messageText.setText(message);
        if (speedUpMode) {
            coinIcon.setVisibility(View.VISIBLE);
            actionText.setText(TextUtils.isEmpty(action) ? "金币加速" : action);
        } else {
            coinIcon.setVisibility(View.GONE);
            actionText.setText(TextUtils.isEmpty(action) ? "我知道了" : action);
        }
    }

    /**
     * 监听
     */
    public void setSpeedUpListener(SpeedUpListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Confirm closes the dialog in both modes; only in speed-up mode does it call the listener
        // and record the click.
        if (v.getId() == R.id.v_confirm) {
            dismiss();
            if (speedUpMode) {
                if (listener != null) {
                    listener.onSpeedUp();
                }
                BusyPointForClickVo busyPointForClick = BusyPointForClickVo.createBusyPointForClickVo();
                busyPointForClick.setReferer("page_dialog_fly_ad_speed_up");
                busyPointForClick.setButtonType("button_dialog_fly_ad_speed_up");
                busyPointForClick.setSource("page_dialog_fly_ad_speed_up");
                busyPointForClick.setPageClazz(getContext().getClass());
                BuryingPointConstantUtils.buttonClick(getContext(), busyPointForClick);
            }
        } else if (v.getId() == R.id.v_cancel) {
            dismiss();
        }
    }

    @Override
    public void show() {
        // The view event is recorded after the dialog is shown, and only in speed-up mode.
        super.show();

        if (speedUpMode) {
            BusyPointForViewShow busyPointForViewShow = BusyPointForViewShow.createBusyPointForClickVo();
            busyPointForViewShow.setViewName("page_dialog_fly_ad_speed_up");
            busyPointForViewShow.setPageName(getContext().getClass().getSimpleName());
            busyPointForViewShow.setItemName("page_dialog_fly_ad_speed_up");
            busyPointForViewShow.setParentPageClazz(getContext().getClass());
            BuryingPointConstantUtils.viewShow(getContext(), busyPointForViewShow);
        }
    }
}
