/*
 * Single-button notice: the constructor stores the title, message and button text, and onCreate
 * calls initView to inflate dialog_done, fill the three text views and make the window fill the
 * screen. Tapping the button calls the listener's onConfirm but does not dismiss the dialog, so
 * closing it is left to the listener. The listener must be set with setListener before the button
 * can be tapped, since the click handler calls it without checking for null.
 */
package com.veldalin.youli2.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.veldalin.youli2.R;

/**
 * 单按钮提示框
 */
public class MessageDialog extends AlertDialog {
    private Context context;
    private String title;
    private String message;
    private String buttonText;
    private OnConfirmListener listener;

    public MessageDialog(Context context,
                         String title, String msg, String buttonText) {
        super(context, R.style.lockScreenDialogStyle);
        this.context = context;
        this.title = title;
        this.buttonText = buttonText;
        this.message = msg;
    }

    /**
     * Every text is set as given; no view is hidden for empty values.
     */
    public void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_done, null);
        setContentView(view);
        TextView titleView = view.findViewById(R.id.title);
        TextView msgView = view.findViewById(R.id.message);
        TextView buttonView = view.findViewById(R.id.button);
        titleView.setText(title);
        msgView.setText(message);
        buttonView.setText(buttonText);
        buttonView.setOnClickListener(new ButtonClickListener());
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕尺寸
        // MATCH_PARENT in both directions sizes the window to the whole screen rather than to the
        // inflated view.
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        // 设置定位
        window.getAttributes().gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
    }

    public void setListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private class ButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.button:
                    MessageDialog.this.listener.onConfirm();
                    break;
            }
        }
    }

    public interface OnConfirmListener {
        void onConfirm();
    }
}
