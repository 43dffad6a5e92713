/*
 * onAdResult is abstract and must be implemented; onAdStatus is optional and its default does
 * nothing.
 */
package com.veldalin.youli2.callback;

import com.dranero.util.enums.VideoAdStatus;

/**
 * What a video ad load reports back: its result once, and each change of the ad's state.
 */
public abstract class AdCallback {

    public abstract void onAdResult(String adId, boolean isAdLoaded, boolean isRewardVerify, boolean shouldProceed);

    public void onAdStatus(VideoAdStatus status) {
    }
}
