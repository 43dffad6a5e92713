/*
 * Installs itself as the process-wide handler for uncaught exceptions. getInstance creates the
 * single instance, and init must then be called to remember the previous handler and install this
 * one. On a crash it writes the thread name and stack trace to a timestamped file, then passes the
 * exception to the remembered handler.
 */
package com.veldalin.youli2.util;

import android.content.Context;

import com.dranero.util.DateUtils;
import com.dranero.util.LogUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * Writes each uncaught exception to a file in the app's "crash" folder, then lets the system's
 * handler end the app as usual.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static CrashHandler instance;

    private final Context context;
    private Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler(Context context) {
        // The application context is kept, so the singleton never holds on to an activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized CrashHandler getInstance(Context context) {
        if (instance == null) {
            instance = new CrashHandler(context);
        }
        return instance;
    }

    public void init() {
        // The previous handler is saved before it is replaced, so the crash can still be passed on
        // to it.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        saveCrashLog(thread, throwable);
        // Without a previous handler, the method returns after logging and the crashed thread
        // simply ends.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);
        }
    }

    private void saveCrashLog(Thread thread, Throwable throwable) {
        File dir = new File(context.getFilesDir(), "crash");
        // The result of mkdirs is ignored. If the folder cannot be made, opening the file fails
        // and is caught below.
        dir.mkdirs();
        // The name has second resolution, so two crashes in the same second write one file, and
        // the later one replaces the earlier.
        File file = new File(dir, "crash_" + DateUtils.formatNow("yyyyMMdd_HHmmss") + ".txt");
        try (PrintWriter writer = new PrintWriter(new FileWriter(file))) {
            writer.println("thread: " + thread.getName());
            throwable.printStackTrace(writer);
        } catch (Exception e) {
            LogUtils.e("CrashHandler", "crash log not saved: " + e.getMessage());
        }
    }
}
