/*
 * A text view that counts down from a number of seconds and shows the remaining time as hh:mm:ss
 * inside a prompt. start splits the total into hours, minutes and seconds and posts the shared
 * ticker one second later. Each tick either steps the countdown, redraws the text and reposts
 * itself, or posts stop once all three fields are zero. stop clears running, removes the pending
 * tick and notifies the listener, after which start works again.
 */
package com.veldalin.youli2.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.dranero.util.LogUtils;

public class DrinkTimeRunTextView extends AppCompatTextView {


        private long hours;
        private long minutes;
        private long seconds;

        private boolean running;

        // 回调接口
        public interface TimeViewListener {
            void onStart();
            void onStop();
        }
        private TimeViewListener timeViewListener;
        private long totalSeconds ;

        public DrinkTimeRunTextView(Context context) {
            super(context);
        }


    /**
     * Borrows from the larger units: 01:00:00 becomes 00:59:59 and 00:01:00 becomes 00:00:59.
     */
    private void updateCountdown() {
            if (seconds == 0) {
                if (minutes == 0) {
                    if (hours == 0) {
                      //结束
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

            // 更新倒计时显示
            String hourString = hours < 10 ? "0" + hours : String.valueOf(hours);
            String minuteString = minutes < 10 ? "0" + minutes : String.valueOf(minutes);
            String secondString = seconds < 10 ? "0" + seconds : String.valueOf(seconds);
            String countdownString = hourString + ":" + minuteString + ":" + secondString;

            setText("等"+countdownString+"后再喝");

            // 继续更新倒计时
            postDelayed(ticker, 1000);
        }

        // 开始计时
        public void start(long totalSeconds) {
            // A second start is ignored while running. stop removes the pending tick.
            if (running) {
                return;
            }
            running = true;

            this.totalSeconds = totalSeconds;
            // For example, 3725 gives 1 hour, 2 minutes and 5 seconds. The text is first set one
            // second later, to 01:02:04.
            hours = totalSeconds / 3600;
            minutes = (totalSeconds % 3600) / 60;
            seconds = totalSeconds % 60;

            // 启动定时器
            postDelayed(ticker, 1000);

            // onStart runs after the first tick is scheduled, and only when this call actually
            // started the timer.
            if (timeViewListener != null) {
                timeViewListener.onStart();
            }
        }

        // 结束计时
        public void stop() {
            running = false;
            removeCallbacks(ticker);
            if (timeViewListener != null) {
                timeViewListener.onStop();
            }
        }

    /**
     * Posted once the countdown reaches zero, so stop runs on a later pass of the view's message
     * queue.
     */
    private Runnable tickRunnable = this::stop;
    // The one tick callback, so that stop can take back the tick that is pending.
    private final Runnable ticker = this::tick;

    public void tick() {
     // The timer ends on the tick after the display reaches zero. From 00:00:01, one tick shows
     // 00:00:00 and reposts; the next tick posts stop.
     if(hours+minutes+seconds >0) {
         totalSeconds--;
         updateCountdown();
     }else{
         // 发布任务
         post(tickRunnable);
     }
    }

        // 设置回调接口
        public void setTimeViewListener(TimeViewListener listener) {
            timeViewListener = listener;
        }

        public DrinkTimeRunTextView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        public DrinkTimeRunTextView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }
    }
