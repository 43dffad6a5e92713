package com.veldalin.youli2.callback;

public interface ResultCallback {
    void onError(String errorMsg);
    void onDone();
}
