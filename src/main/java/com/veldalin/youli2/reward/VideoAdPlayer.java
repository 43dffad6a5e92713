/*
 * Lets only one video-ad request run at a time through the canPlay gate. It marks the ad as
 * started and loaded, dismisses any loading dialog and reports result 1 through PlayCallback. play
 * resets the state, and notifyCallback fires only when both flags are set, after which it reopens
 * canPlay.
 */
package com.veldalin.youli2.reward;

import android.app.Activity;
import android.text.TextUtils;

import com.dranero.view.energyball.WaterModel;
import com.veldalin.youli2.VideoAdManager;
import com.veldalin.youli2.activity.MainActivity;
import com.veldalin.youli2.videoad2.AdSessionManager;
import com.veldalin.youli2.util.DialogUtils;
import com.veldalin.youli2.util.LoadingDialog;

import java.util.concurrent.atomic.AtomicBoolean;

public class VideoAdPlayer {

    protected AtomicBoolean playing = new AtomicBoolean(false);
    private LoadingDialog videoTask;
    private PlayCallback callback;
    private boolean adStarted;
    private boolean adLoaded;
    private AtomicBoolean canPlay = new AtomicBoolean(true);

    private void cancelVideoTask() {
        try {
            if (videoTask != null) {
                DialogUtils.dismissLoading(videoTask);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both flags must be true; otherwise nothing is reported and canPlay stays closed.
     */
    private void notifyCallback(WaterModel waterModel, int result) {
        if (adStarted && adLoaded) {
            cancelPlay();
            if (callback != null) {
                callback.onPlayed(waterModel, result);
            }

            canPlay.set(true);
        }
    }

    public void cancelPlay() {
        try {
            cancelVideoTask();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setCallback(PlayCallback callback) {
        this.callback = callback;
    }

    public void play(Activity activity, WaterModel waterModel) {
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // compareAndSet lets a single caller through until canPlay is set back to true; calls made
        // while it is closed return silently.
        if (!canPlay.compareAndSet(true, false)) {
            return;
        }

        // When the video limit is hit, the gate is reopened so a later call can try again.
        if (VideoAdManager.checkVideoLimit(activity)) {
            canPlay.set(true);
            return;
        }

        final String adId = waterModel.getAdId();
        adStarted = false;
        adLoaded = false;
        playing.set(false);

        // From MainActivity with a cached ad, the ad id is queued in AdSessionManager only when
        // the queue is empty and the id is non-empty. Both branches then report success.
        if (activity instanceof MainActivity && waterModel.isVideoAdIsCache()) {
            if (AdSessionManager.getInstance().isQueueEmpty() && !TextUtils.isEmpty(adId)) {
                AdSessionManager.getInstance().add(adId);
            }

            cancelVideoTask();

            adStarted = true;
            adLoaded = true;
            notifyCallback(waterModel, 1);
            canPlay.set(true);
        } else {
            cancelVideoTask();

            adStarted = true;
            adLoaded = true;
            notifyCallback(waterModel, 1);
            canPlay.set(true);
        }

    }

    public interface PlayCallback {
        void onPlayed(WaterModel waterModel, int status);
    }

}
