/*
 * Steps of a rewarded video ad's life, and the ways its loading progress dialog can close.
 */
package com.dranero.util.enums;

/** States of a rewarded video ad, and of the progress dialog shown while it loads. */
public enum VideoAdStatus {
    RESET,
    AD_LOAD,
    AD_VIEW_SHOW,
    AD_VIEW_CLICK,
    REWARD_VERIFY,
    AD_CLOSE,
    AD_ERROR,
    PROGRESS_CLOSE_SELF,
    PROGRESS_CLOSE_AD_NORMAL,
    PROGRESS_CLOSE_AD_ERROR
}
