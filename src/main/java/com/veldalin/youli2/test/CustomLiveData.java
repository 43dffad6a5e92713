package com.veldalin.youli2.test;

import androidx.lifecycle.p;

import com.dranero.util.PLog;

/**
 * Extends the library LiveData type under its short name, only to log when observers become active
 * or inactive.
 */
public class CustomLiveData<T> extends p<T> {

    @Override
    protected void h() {
        super.h();
        PLog.pi("CustomLiveData: onActive");
    }

    @Override
    protected void i() {
        super.i();
        PLog.pi("CustomLiveData: onInactive");
    }
}
