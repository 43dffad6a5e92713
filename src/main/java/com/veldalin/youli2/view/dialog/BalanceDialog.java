/*
 * Builds a dialog on the transparent dialog theme from its own layout. The OK view only dismisses
 * it, so the dialog returns nothing to whoever showed it.
 */
package com.veldalin.youli2.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.veldalin.youli2.R;

/**
 * Tells that the amount asked for is more than the balance.
 */
public class BalanceDialog extends Dialog {

    public BalanceDialog(Activity activity) {
        super(activity, R.style.TransparentDialogTheme);
        setContentView(R.layout.dialog_balance);
        findViewById(R.id.tv_balance_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
