/*
 * Shows a coin reward amount in a dialog that is built entirely in the constructor, so it is ready
 * as soon as show() is called. A tap outside or on the receive button closes it, and nothing is
 * reported back to the caller.
 */
package com.veldalin.youli2.view;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.veldalin.youli2.R;

/**
 * 金币奖励Dialog
 */
public class CoinRewardDialog extends Dialog implements View.OnClickListener {
    private FragmentActivity activity;

    public CoinRewardDialog(FragmentActivity activity, String coinNumber) {
        super(activity, R.style.DialogTheme);
        this.activity = activity;
        setContentView(R.layout.dialog_coin_reward);
        setCanceledOnTouchOutside(true);
        TextView tv_reward_coin_number = findViewById(R.id.tv_reward_coin_number);
        // The caller passes the amount as text and the unit is appended here, so "50" is shown as
        // 50金币.
        tv_reward_coin_number.setText(coinNumber + "金币");
        findViewById(R.id.tv_receive).setOnClickListener(this);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_receive:
                dismiss();
                break;
        }
    }

    @Override
    public void show() {
        super.show();
    }

}
