/*
 * Builds a countdown that ticks once a second on RxJava and passes its events to a Subscriber.
 */
package com.dranero.util;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class RxjavaUtils {

    /**
     * A countdown on the main thread: one tick a second with the seconds left (count - 1 down to 0),
     * then onCompleted. Disposing the result stops it.
     */
    public static Disposable interval(final int count, final Subscriber<Integer> subscriber) {
        return Observable.interval(1, 1, TimeUnit.SECONDS)
                .take(count)
                .map(tick -> count - 1 - tick.intValue())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber::onNext, subscriber::onError, subscriber::onCompleted);
    }
}
