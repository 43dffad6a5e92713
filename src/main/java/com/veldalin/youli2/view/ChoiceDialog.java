/*
 * Builds a full-screen dialog with two buttons. Its layout is inflated in onCreate through
 * setupLayout, using the context kept by the constructor. Taps on both buttons and on the rl_bg
 * backdrop go through the same switch in ChoiceClickListener, which routes them by view id to the
 * ChoiceListener given to setChoiceListener. The click handler calls that listener without a null
 * check, so it has to be set before any button is tapped.
 */
package com.veldalin.youli2.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranero.util.PLog;
import com.veldalin.youli2.R;

/**
 * 两个功能通版的选择弹框
 */
public class ChoiceDialog extends AlertDialog {

    private ChoiceListener listener;

    private Context context;

    public void setupLayout() {
        // Stops before inflating when there is nothing to attach to: a null context, or an
        // Activity that is already finishing. Any exception thrown by these checks is only logged,
        // and the layout is then built anyway.
        try {
            if (context == null) {
                dismiss();
                return;
            }
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (activity.isFinishing()) {
                    dismiss();
                    return;
                }
            }
        } catch (Exception e) {
            PLog.pi(e.getMessage());
        }
        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_choice, null);
        setContentView(rootView);
        RelativeLayout accessoryGetBg = rootView.findViewById(R.id.rl_bg);
        TextView btn_one = rootView.findViewById(R.id.btn_one);
        TextView btn_two = rootView.findViewById(R.id.btn_two);
        btn_one.setOnClickListener(new ChoiceClickListener());
        btn_two.setOnClickListener(new ChoiceClickListener());
        accessoryGetBg.setOnClickListener(new ChoiceClickListener());

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        context.getResources().getDisplayMetrics();
        // MATCH_PARENT in both directions makes the window cover the screen, so rl_bg becomes the
        // backdrop whose tap dismisses the dialog.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.getAttributes().gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    public void setChoiceListener(ChoiceListener listener) {
        this.listener = listener;
    }

    private class ChoiceClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                // A primary tap calls onPrimaryClick and then falls through into the rl_bg case,
                // so it also dismisses the dialog. A tap on btn_two only notifies the listener and
                // leaves the dialog open.
                case R.id.btn_one:
                    listener.onPrimaryClick();
                case R.id.rl_bg:
                    dismiss();
                    break;
                case R.id.btn_two:
                    listener.onSecondaryClick();
                    break;
            }
        }
    }

    public ChoiceDialog(Context context) {
        super(context, R.style.AlertDialogTheme);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs when the dialog is first created by show(), not in the constructor, so the context
        // checks happen at display time.
        setupLayout();
    }

    public interface ChoiceListener {
        void onSecondaryClick();

        void onPrimaryClick();
    }
}
