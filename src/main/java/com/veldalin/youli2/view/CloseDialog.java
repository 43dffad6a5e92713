/*
 * Shows the dialog_close layout and dismisses when btn_close is tapped, which works because the
 * constructor registers the dialog itself as that button's listener; taps outside the content do
 * not close it.
 */
package com.veldalin.youli2.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.veldalin.youli2.R;

public class CloseDialog extends Dialog implements View.OnClickListener {


    public CloseDialog(Context context) {
        super(context, R.style.AppBaseTheme);
        setContentView(R.layout.dialog_close);
        setCanceledOnTouchOutside(false);
        findViewById(R.id.btn_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_close) {
            dismiss();
        }
    }
}
