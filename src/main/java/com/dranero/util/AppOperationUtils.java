/*
 * Reads the app's own tasks and processes through ActivityManager to tell whether a package is on
 * screen, and which activity is on top of its first task.
 */
package com.dranero.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import java.util.List;

public class AppOperationUtils {

    /**
     * Whether the app is running: 0 not running (no task with an activity), 1 in the foreground,
     * 2 in the background.
     */
    public static int isAppAlive(Context context, String packageName) {
        ComponentName top = getTopComponent(context);
        // getAppTasks lists only this app's own tasks, so any other package name gives 0.
        if (top == null || !packageName.equals(top.getPackageName())) {
            return 0;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // Matches only the process named exactly after the package; other processes of the
                // app are not checked.
                if (packageName.equals(process.processName)
                        && process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return 1;
                }
            }
        }
        // A task exists, but its process is not at foreground importance.
        return 2;
    }

    /** The class name of the activity on top of the app's task, or null when there is none. */
    public static String getTopActivity(Context context) {
        ComponentName top = getTopComponent(context);
        return top == null ? null : top.getClassName();
    }

    private static ComponentName getTopComponent(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.AppTask> tasks = am == null ? null : am.getAppTasks();
        if (tasks == null || tasks.isEmpty()) {
            return null;
        }
        // Uses the first task only. Its top activity can be null, which makes isAppAlive return 0
        // and getTopActivity return null.
        return tasks.get(0).getTaskInfo().topActivity;
    }
}
