/*
 * A borderless, centered dialog with a progress wheel and an optional message. The message and
 * cancelable settings are only stored by their setters and applied when show() runs. show() does
 * nothing unless the construction context is an activity that is still alive. dismiss() drops that
 * context, so a dismissed instance cannot be shown again.
 */
package com.veldalin.youli2.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.veldalin.youli2.R;
import com.veldalin.youli2.view.progress.ProgressWheel;
import com.veldalin.youli2.view.progress.ProgressWheelBinder;

public class LoadingDialog extends Dialog {
    private String message;
    private boolean cancelable = true;
    private TextView messageView;
    private Context context;

    public LoadingDialog(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // Must run before setContentView, as the platform requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
        ProgressWheelBinder progressWheelBinder = new ProgressWheelBinder(context);
        ProgressWheel progressWheel = rootView.findViewById(R.id.progressWheel);
        progressWheelBinder.bind(progressWheel);
        messageView = rootView.findViewById(R.id.message);
        // Set View
        setContentView(rootView);

        Window window = getWindow();
        window.setAttributes(window.getAttributes());
        window.setGravity(Gravity.CENTER);
        // A color int of 0 is fully transparent, so only the inflated layout's own background is
        // visible.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setWindowAnimations(android.R.style.Animation_Dialog);
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setAutoCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // With the context cleared, a later show() fails the instanceof check and returns without
        // showing.
        context = null;
    }

    @Override
    public void show() {
        if (context instanceof Activity) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (((Activity) context).isDestroyed()) return;
            } else {
                if (((Activity) context).isFinishing()) return;
            }
            // A null or empty message leaves the layout's default text in place.
            if (!TextUtils.isEmpty(message)) {
                messageView.setText(message);
            }
            setCancelable(cancelable);
            super.show();
        }
    }
}
