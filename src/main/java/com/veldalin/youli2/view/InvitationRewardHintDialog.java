/*
 * Transparent-theme dialog built from a fixed layout. Its only button dismisses it, and nothing is
 * reported back, so a caller can learn of the close only through the Dialog's own listeners.
 */
package com.veldalin.youli2.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.veldalin.youli2.R;

/**
 * Tells that the invitation rewards have been updated.
 */
public class InvitationRewardHintDialog extends Dialog {

    public InvitationRewardHintDialog(Activity activity) {
        super(activity, R.style.TransparentDialogTheme);
        setContentView(R.layout.dialog_invitation_reward_hint);
        findViewById(R.id.tv_invitation_reward_hint_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
