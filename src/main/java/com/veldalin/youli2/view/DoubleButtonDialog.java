/*
 * Two-button prompt: the constructor only stores the title and texts, and onCreate calls initView
 * to inflate dialog_logout_done, bind the texts and size the window. A tap on primary_button calls
 * the listener's onConfirm and a tap on secondary_button calls onCancel. Neither tap dismisses the
 * dialog, so the listener decides what happens next. setListener has to run before either button
 * can be tapped, because the click handler calls the listener without a null check.
 */
package com.veldalin.youli2.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.veldalin.youli2.R;

public class DoubleButtonDialog extends AlertDialog {
    private Context context;
    private String title;
    private String message;
    private String secondaryText;
    private OnDialogActionListener listener;

    public DoubleButtonDialog(Context context,
                              String title, String msg, String secondaryText) {
        super(context, R.style.lockScreenDialogStyle);
        this.context = context;
        this.title = title;
        this.message = msg;
        this.secondaryText = secondaryText;
    }

    /**
     * Called from onCreate. An empty or null message hides the primary button and an empty or null
     * secondaryText hides the secondary one, so both buttons can be hidden at once.
     */
    public void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_logout_done, null);
        setContentView(view);
        TextView titleView = view.findViewById(R.id.title);
        // 确认按钮，显示 message 文本
        TextView msgView = view.findViewById(R.id.primary_button);
        TextView secondaryBtn = view.findViewById(R.id.secondary_button);
        titleView.setText(title);
        if (!TextUtils.isEmpty(message)) {
            msgView.setVisibility(View.VISIBLE);
            msgView.setText(message);
        } else {
            msgView.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(secondaryText)) {
            secondaryBtn.setVisibility(View.GONE);
        } else {
            secondaryBtn.setText(secondaryText);
        }
        msgView.setOnClickListener(new ButtonClickListener());
        secondaryBtn.setOnClickListener(new ButtonClickListener());
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕尺寸
        // Width and height MATCH_PARENT let the window fill the screen instead of wrapping the
        // inflated view.
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        // 设置定位
        window.getAttributes().gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
    }

    public void setListener(OnDialogActionListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    /**
     * One class serves both buttons and tells them apart by view id.
     */
    private class ButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.primary_button:
                    DoubleButtonDialog.this.listener.onConfirm();
                    break;
                case R.id.secondary_button:
                    DoubleButtonDialog.this.listener.onCancel();
                    break;
            }
        }
    }

    public interface OnDialogActionListener {
        void onConfirm();

        void onCancel();
    }
}
