/*
 * Dialog built from the speed-up layout: the constructor fills in the time left once from the
 * given data, and the caller can later overwrite that text with setCountdownText while the dialog
 * is open. The speed-up button closes the dialog and then calls the listener given to
 * setOnSpeedUpListener. The close button only dismisses it.
 */
package com.veldalin.youli2.speedup;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.dranero.view.ball.walk.entity.WalkWaterData;
import com.veldalin.youli2.R;

/**
 * Shown when a gold ball is tapped before its countdown ends: it shows the time left and offers to
 * speed it up with a video.
 */
public class RedPacketDialog extends Dialog {
    private final TextView countdownText;
    private OnRedPacketCountdownListener listener;

    public RedPacketDialog(Activity activity, WalkWaterData data) {
        super(activity, R.style.TransparentDialogTheme);
        setContentView(R.layout.dialog_red_packet_speedup);
        countdownText = findViewById(R.id.tv_red_packet_countdown);
        if (data != null) {
            // Seconds are split into zero-padded minutes and seconds, so 125 gives 02:05. Minutes
            // are not capped, so 6000 gives 100:00. With null data the layout's own text stays.
            countdownText.setText(String.format("%02d:%02d", data.getSecond() / 60, data.getSecond() % 60));
        }
        findViewById(R.id.tv_red_packet_speedup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs, so the listener acts with the
                // dialog already closed. With no listener set, the button only closes it.
                dismiss();
                if (listener != null) {
                    listener.onSpeedUp();
                }
            }
        });
        findViewById(R.id.tv_red_packet_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setOnSpeedUpListener(OnRedPacketCountdownListener listener) {
        this.listener = listener;
    }

    public void setCountdownText(String text) {
        countdownText.setText(text);
    }

    public interface OnRedPacketCountdownListener {
        void onSpeedUp();
    }
}
