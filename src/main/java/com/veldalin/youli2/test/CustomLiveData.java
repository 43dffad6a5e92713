package com.veldalin.youli2.test;

import androidx.lifecycle.MutableLiveData;

import com.dranero.util.PLog;

/**
 * Extends MutableLiveData only to log when observers become active
 * or inactive.
 */
public class CustomLiveData<T> extends MutableLiveData<T> {

    @Override
    protected void onActive() {
        super.onActive();
        PLog.pi("CustomLiveData: onActive");
    }

    @Override
    protected void onInactive() {
        super.onInactive();
        PLog.pi("CustomLiveData: onInactive");
    }
}
