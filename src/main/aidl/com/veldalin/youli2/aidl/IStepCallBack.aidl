package com.veldalin.youli2.aidl;

interface IStepCallBack {
    void onStepUpdated(int step);
    void onAliveChanged(boolean alive);
}
