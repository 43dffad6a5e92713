/*
 * Shows a loading dialog for a video reward, then hands the given model straight back to the
 * listener with type 1. load claims the idle flag so only one run proceeds at a time, and sets
 * both readiness flags before calling deliverResult. deliverResult then dismisses the dialog,
 * notifies the listener and frees the flag again.
 */
package com.veldalin.youli2.reward2;

import android.app.Activity;

import com.dranero.util.StringUtils;
import com.dranero.view.energyball.WaterModel;
import com.veldalin.youli2.VideoAdManager;
import com.veldalin.youli2.util.DialogUtils;
import com.veldalin.youli2.util.LoadingDialog;

import java.util.concurrent.atomic.AtomicBoolean;

public class AdLoader {

    private boolean loadFinished;
    private boolean dialogReady;
    private LoadingDialog loadingDialog;

    private void releaseLoading() {
        try {
            // The dialog is null before the first load, and any failure while dismissing it is
            // only logged.
            if (loadingDialog != null) {
                DialogUtils.dismissLoading(loadingDialog);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface AdLoadListener {
        void onAdLoaded(WaterModel model, int type);

        void onAdLoadError(String adid);
    }

    private void deliverResult(WaterModel model, int type) {
        // Both flags must be true, so a call with either one false does nothing; load sets them
        // just before calling.
        if (dialogReady && loadFinished) {
            cancel();
            if (listener != null) {
                listener.onAdLoaded(model, type);
            }
            idle.set(true);
        }
    }

    private AtomicBoolean idle = new AtomicBoolean(true);
    protected AtomicBoolean started = new AtomicBoolean(false);

    private AdLoadListener listener;

    public void cancel() {
        try {
            releaseLoading();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setListener(AdLoadListener listener) {
        this.listener = listener;
    }

    public void load(Activity activity, final WaterModel model) {
        if (activity != null && !activity.isFinishing()) {
            // compareAndSet lets only one caller through while a load is in progress, and a second
            // call returns without doing anything.
            if (idle.compareAndSet(true, false)) {
                // When the video limit check returns true, the idle flag is restored before
                // returning, otherwise every later load would be blocked.
                if (VideoAdManager.checkVideoLimit(activity)) {
                    idle.set(true);
                    return;
                }
                dialogReady = false;
                loadFinished = false;
                loadingDialog = DialogUtils.showLoading(activity, "正在加载" + StringUtils.getSimpleStr("InLoadVideo"), true);
                started.set(false);
                releaseLoading();
                dialogReady = true;
                loadFinished = true;
                deliverResult(model, 1);
                idle.set(true);
            }
        }
    }
}
