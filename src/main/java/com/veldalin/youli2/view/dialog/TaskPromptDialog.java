/*
 * Builds a prompt on the transparent dialog theme, with the message and button text supplied by
 * the caller. The confirm view dismisses the dialog and then calls the listener. The close view
 * only dismisses, so the listener hears about a confirm tap and nothing else.
 */
package com.veldalin.youli2.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.veldalin.youli2.R;

/**
 * Shows what is still to do before a withdrawal; its button closes it and tells the listener.
 */
public class TaskPromptDialog extends Dialog {

    public TaskPromptDialog(Activity activity, String message, String buttonText, final OnConfirmListener listener) {
        super(activity, R.style.TransparentDialogTheme);
        setContentView(R.layout.dialog_task_prompt);
        ((TextView) findViewById(R.id.tv_task_prompt_message)).setText(message);
        TextView confirm = findViewById(R.id.tv_task_prompt_confirm);
        confirm.setText(buttonText);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // A null listener is allowed; confirm then acts the same as close.
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        findViewById(R.id.tv_task_prompt_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Called once per confirm tap, after the dialog has been dismissed.
     */
    public interface OnConfirmListener {
        void onConfirm();
    }
}
