/*
 * Base callback for server requests. Subclasses must implement onResult and may override the
 * failure and completion hooks.
 */
package com.dranero.util.net;

import android.util.Log;

/**
 * Callback of one server request. RetrofitRequest reads T from the subclass's generic superclass
 * and calls these methods on the main thread: onResult with the envelope's obj, or
 * onAfterFailure with the server's resultCode and msg (-1 when nothing parses, -10 on an
 * exception or a network failure), then onComplete in both cases.
 */
public abstract class Subscriber<T> {

    public abstract void onResult(T result);

    /**
     * Only logs: callers show their own message after calling super.
     */
    public void onAfterFailure(int code, String msg) {
        Log.w("Subscriber", "request failed: " + code + " " + msg);
    }

    /**
     * Empty by default. It runs after either outcome, so work shared by both outcomes belongs
     * here.
     */
    public void onComplete() {
    }
}
