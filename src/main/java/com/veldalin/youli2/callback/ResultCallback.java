/*
 * Single callback that delivers a result as an untyped Object, so receivers must cast it.
 */
package com.veldalin.youli2.callback;

public interface ResultCallback {
    void onResult(Object result);
}
