/*
 * Shows a modal confirm dialog that the user can leave only through its OK and close buttons. Each
 * button notifies the optional ConfirmListener and then dismisses the dialog.
 */
package com.veldalin.youli2.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.veldalin.youli2.R;

public class ConfirmDialog extends Dialog implements View.OnClickListener {

    private ConfirmListener listener;

    public ConfirmDialog(Context context) {
        super(context, R.style.DialogTheme);
        setContentView(R.layout.dialog_home_bonus);
        // Outside touches and the back key are both disabled, so the two buttons are the user's
        // only way out, and each way out reports onConfirm or onCancel.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        findViewById(R.id.tv_ok).setOnClickListener(this);
        findViewById(R.id.btn_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ok:
                // The listener runs before dismiss, while the dialog is still showing.
                if (null != listener) {
                    listener.onConfirm();
                }
                dismiss();
                break;
            case R.id.btn_close:
                if (null != listener) {
                    listener.onCancel();
                }
                dismiss();
                break;
        }
    }

    /**
     * Sets the confirm/cancel callback. It may stay null.
     */
    public void setConfirmListener(ConfirmListener listener) {
        this.listener = listener;
    }

    public interface ConfirmListener {
        public void onConfirm();

        public void onCancel();
    }
}
