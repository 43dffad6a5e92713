/*
 * A process-wide pool of two worker threads for short background jobs; further jobs wait in the
 * pool's queue until a thread is free.
 */
package com.dranero.buryingpoint;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Background threads for short jobs: event reports, file reads. */
public class AppExecutors {
    private static final AppExecutors INSTANCE = new AppExecutors();

    private final ExecutorService shortWork = Executors.newFixedThreadPool(2);

    private AppExecutors() {
    }

    public static AppExecutors getInstance() {
        return INSTANCE;
    }

    public void executeShortWork(Runnable runnable) {
        shortWork.execute(runnable);
    }
}
