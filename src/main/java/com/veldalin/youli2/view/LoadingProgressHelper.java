/*
 * Process-wide loading overlay controller reached through getInstance, which lazily builds one
 * instance in the Holder class. show makes the caller's view visible, starts an eight-second
 * CountDownTimer as a hard limit and subscribes to RxjavaUtils.interval to drive the progress bar,
 * and whichever finishes first calls hideView. The callback, duration, subscription and
 * countDownTimer fields are shared across calls. A new show cancels the previous load's timer and
 * subscription before reusing them, and the callback that runs is whichever was passed most
 * recently.
 */
package com.veldalin.youli2.view;

import android.app.Activity;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dranero.util.RxjavaUtils;
import com.dranero.util.Subscriber;
import com.dranero.view.R;

import com.veldalin.youli2.callback.ResultCallback;

import io.reactivex.disposables.Disposable;

import java.util.concurrent.atomic.AtomicBoolean;

public class LoadingProgressHelper {

    private boolean running;
    private ResultCallback callback;
    private AtomicBoolean showing = new AtomicBoolean(true);
    private Disposable subscription;
    private int duration;
    private boolean loadComplete;
    private CountDownTimer countDownTimer;

    public static LoadingProgressHelper getInstance() {
        return Holder.instance;
    }

    /**
     * The compareAndSet ensures the cleanup and callback.onResult run only once per show
     * call, even though both the timer and the countdown can trigger it.
     */
    private void hideView(View view) {
        if (showing.compareAndSet(true, false)) {
            if (view != null) {
                view.setVisibility(View.GONE);
            }
            stopTimers();
            if (callback != null) {
                callback.onResult("");
            }
        }
    }

    /** Cancels the overlay's timer and disposes its progress subscription, if they run. */
    private void stopTimers() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (subscription != null) {
            subscription.dispose();
            subscription = null;
        }
    }

    public void show(Activity activity, View view, String message, int time, ResultCallback resultCallback) {
        this.duration = time;
        this.callback = resultCallback;
        // With a null view, the new callback and duration are stored but nothing is shown and no
        // timer starts, so this call never invokes the callback.
        if (view == null) {
            return;
        }

        stopTimers();
        showing.set(true);
        TextView contentView = view.findViewById(R.id.tv_content);
        ProgressBar progressBar = view.findViewById(R.id.bar);
        ViewGroup viewGroup = view.findViewById(R.id.lls);

        view.setVisibility(View.VISIBLE);

        // Fixed 8000 ms limit, independent of the time argument; it hides the overlay only if the
        // view is still visible when the timer ends.
        countDownTimer = new CountDownTimer(8000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                if (view.getVisibility() == View.VISIBLE) {
                    hideView(view);
                }
            }
        };
        // A non-positive time falls back to 5, which also keeps the division in onNext from
        // dividing by zero.
        if (time <= 0) {
            this.duration = 5;
        } else {
            this.duration = time;
        }

        running = false;
        loadComplete = false;
        running = true;
        countDownTimer.start();


        // Any earlier subscription and timer were disposed above, so only this load uses the
        // shared fields.
        subscription = RxjavaUtils.interval(duration, new Subscriber<Integer>() {
            @Override
            public void onCompleted() {
                loadComplete = true;
                contentView.setText("游戏加载完成");
                if (running) {
                    hideView(view);
                }
            }

            @Override
            public void onError(Throwable throwable) {
            }

            @Override
            public void onNext(Integer integer) {
                // Maps an emitted value to a percentage counting down from 100: with duration 5,
                // an emitted 3 gives (5 - 3) / 5 * 100 = 40, and an emitted 0 gives 100.
                int progress = (int) ((float) (duration - integer) / duration * 100);
                progressBar.setProgress(progress);
            }
        });
    }

    private LoadingProgressHelper() {
    }

    private static class Holder {
        private static final LoadingProgressHelper instance = new LoadingProgressHelper();
    }
}
