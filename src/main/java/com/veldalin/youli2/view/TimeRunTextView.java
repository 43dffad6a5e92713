/*
 * Text view that counts down hh:mm:ss from a RedPacketVo's showTime in seconds, one step per
 * second on the view's message queue. Each step lowers showTime and writes it back to the same
 * RedPacketVo, so that object keeps the remaining time. Reaching zero stops the chain and notifies
 * the TimeListener.
 */
package com.veldalin.youli2.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.dranero.util.LogUtils;
import com.veldalin.youli2.Vo.RedPacketVo;

public class TimeRunTextView extends AppCompatTextView {
    private long showTime;
    private long hours;
    private long minutes;
    private long seconds;
    private TimeListener listener;

    private boolean running;

    private RedPacketVo redPacket;

    public TimeRunTextView(Context context) {
        super(context);
    }

    public TimeRunTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeRunTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Posted rather than called directly from tick, so stop() and onStop run in a later message.
     */
    private Runnable stopper = () -> {
        stop();
    };

    /** The one tick callback, so that stop() can take back the tick that is pending. */
    private final Runnable ticker = this::tick;

    private void updateDisplay() {
        // Decrements with borrowing: 1:00:00 becomes 00:59:59, 0:05:00 becomes 00:04:59, and
        // 00:00:00 only logs and leaves the values at zero.
        if (seconds == 0) {
            if (minutes == 0) {
                if (hours == 0) {
                    LogUtils.e("mcy--","时间结束");
                } else {
                    hours--;
                    minutes = 59;
                    seconds = 59;
                }
            } else {
                minutes--;
                seconds = 59;
            }
        } else {
            seconds--;
        }
        // Single digits get a leading zero, so 5 hours, 3 minutes and 9 seconds shows as 05:03:09.
        String hStr = hours < 10 ? "0" + hours : String.valueOf(hours);
        String mStr = minutes < 10 ? "0" + minutes : String.valueOf(minutes);
        String sStr = seconds < 10 ? "0" + seconds : String.valueOf(seconds);
        setText(hStr + ":" + mStr + ":" + sStr);
        // Each tick schedules the next, so the chain continues until tick sees zero or stop()
        // takes the pending tick back.
        postDelayed(ticker, 1000L);
    }

    public void start(RedPacketVo redPacket) {
        // A second start while running is ignored, even with a different red packet.
        if (running) return;
        running = true;
        showTime = redPacket.getShowTime();
        this.redPacket = redPacket;
        // Splits the seconds: 3725 becomes 1 h, 2 min, 5 s. The text itself is first set by the
        // tick one second later.
        this.hours = showTime / 3600;
        this.minutes = showTime % 3600 / 60;
        this.seconds = showTime % 60;
        postDelayed(ticker, 1000L);
        if (listener != null)
            listener.onStart();
    }

    public void stop() {
        running = false;
        removeCallbacks(ticker);
        if (listener != null)
            listener.onStop();
    }

    public void tick() {
        // True while any of hours, minutes or seconds is above zero.
        boolean hasTime = !((hours + minutes + seconds) <= 0);
        if (hasTime) {
            showTime--;
            redPacket.setShowTime(showTime);
            updateDisplay();
        } else {
            post(stopper);
        }
    }

    public void setTimeViewListener(TimeListener timeViewListener) {
        this.listener = timeViewListener;
    }

    public interface TimeListener {
        void onStart();

        void onStop();
    }
}
