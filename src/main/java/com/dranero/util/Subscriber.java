/*
 * Callback for a stream of values. Only onNext is required, and errors are ignored unless onError
 * is overridden.
 */
package com.dranero.util;

/**
 * Receives the ticks of {@link RxjavaUtils#interval}: each value, then the end or an error.
 */
public abstract class Subscriber<T> {

    public abstract void onNext(T t);

    public void onCompleted() {
    }

    public void onError(Throwable e) {
    }
}
