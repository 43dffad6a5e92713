/*
 * Counts whole seconds since construction on a Timer thread and publishes them every second
 * through LiveData. onCleared cancels the timer so that publishing stops once the owner is gone.
 */
package com.veldalin.youli2.test;

import android.os.SystemClock;

import androidx.lifecycle.ViewModel;

import com.dranero.util.PLog;

import java.util.Timer;
import java.util.TimerTask;

public class TimerViewModel extends ViewModel {

    private CustomLiveData<String> textLiveData = new CustomLiveData<>();
    private CustomLiveData<Long> secondsLiveData = new CustomLiveData<>();
    private final Timer timer = new Timer();
    /**
     * elapsedRealtime is monotonic, so changes to the wall clock do not affect the count.
     */
    private final Long startTime;

    @Override
    protected void onCleared() {
        super.onCleared();
        timer.cancel();
        PLog.pi("TimerViewModel: onCleared --> 当 Activity 或 Fragment 销毁时，会回调该方法");
    }

    public TimerViewModel() {
        startTime = SystemClock.elapsedRealtime();
        // 每秒发布一次已经过的秒数
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Integer division floors the value, so 2500 ms gives 2.
                long seconds = (SystemClock.elapsedRealtime() - startTime) / 1000;
                // postValue is used because this runs on the timer thread rather than the main
                // thread.
                secondsLiveData.postValue(seconds);
                textLiveData.postValue(seconds + "秒");
            }
        }, 1000, 1000);
    }

    public CustomLiveData<Long> getSecondsLiveData() {
        return secondsLiveData;
    }
}
