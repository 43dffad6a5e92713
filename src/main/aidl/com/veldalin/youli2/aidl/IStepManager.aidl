package com.veldalin.youli2.aidl;

import com.veldalin.youli2.aidl.IStepCallBack;

interface IStepManager {
    void registerCallback(IStepCallBack callback);
}
