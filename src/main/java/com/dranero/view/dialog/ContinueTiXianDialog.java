/*
 * Builds the dialog from its layout with a transparent theme. Both buttons go through finish,
 * which dismisses the dialog and then passes the callback a word naming the button.
 */
package com.dranero.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.dranero.view.R;

/**
 * Shown after a first withdrawal: "continue" reports "tixian" to the callback, closing reports
 * "close".
 */
public class ContinueTiXianDialog extends Dialog {
    /**
     * Optional; when it is unset, the buttons only dismiss the dialog.
     */
    private CallBack callBack;

    public ContinueTiXianDialog(Activity activity) {
        super(activity, R.style.TransparentDialogTheme);
        setContentView(R.layout.dialog_continue_tixian);
        findViewById(R.id.tv_continue_tixian).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish("tixian");
            }
        });
        findViewById(R.id.tv_continue_tixian_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish("close");
            }
        });
    }

    private void finish(String type) {
        // The dismiss comes before the null check, so the dialog closes even when no callback is
        // set.
        dismiss();
        if (callBack != null) {
            callBack.calback(type);
        }
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public interface CallBack {
        void calback(String type);
    }
}
