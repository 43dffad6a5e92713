/*
 * Tracks open activities on a static stack of weak references, so the stack alone does not keep a
 * destroyed activity alive. Entries are pushed in order and currentActivity reads the newest.
 * removeActivity drops the first entry matching an activity and finishes it. finishAllActivities
 * finishes every live entry, empties the stack and discards the singleton.
 */
package com.veldalin.youli2;

import android.app.Activity;
import android.content.Context;

import com.dranero.util.LogUtils;

import java.lang.ref.WeakReference;
import java.util.Stack;

/**
 * Activity管理器
 */

public class ActivityStackManager {
    private static ActivityStackManager instance;

    public static Stack<WeakReference<Activity>> getActivityStack() {
        return activityStack;
    }

    /**
     * Created by the first pushActivity; getActivityStack returns null before then.
     */
    private static Stack<WeakReference<Activity>> activityStack; // 使用弱引用堆栈

    private ActivityStackManager() {
    }

    public static ActivityStackManager getInstance() {
        if (instance == null) {
            instance = new ActivityStackManager();
        }
        return instance;
    }

    // 结束所有Activity
    void finishAllAndExit(Context context,boolean allClear) {
        try {
            finishAllActivities();
            // allClear true ends the whole process through System.exit(0) once the finish calls
            // are made.
            if (allClear) {
                System.exit(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 将这个activity压入堆栈中
     */
    public void pushActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<>();
        }
        activityStack.add(new WeakReference<>(activity));
    }

    /**
     * 获取当前Activity（堆栈中最后一个压入弱引用）
     */
    public Activity currentActivity() {
        try {
            if (activityStack == null || activityStack.empty()) {
                return null;
            }
            // The newest entry's activity may already be collected, so this can return null even
            // when the stack is not empty.
            return activityStack.lastElement().get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    public void removeActivity(Activity activity) {
        if (activity == null) {
            return;
        }

        // Matches by identity. Entries whose activity was collected hold null and never match, so
        // they stay in the stack.
        int index = -1;
        int i = 0;
        while (i < activityStack.size()) {
            if (activityStack.get(i).get() == activity) {
                index = i;
                break;
            }
            i++;
        }

        if (index >= 0) {
            activityStack.remove(index);
        }

        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * 结束所有Activity
     */
    public void finishAllActivities() {
        if (activityStack == null) {
            return;
        }
        for (int i = 0, size = activityStack.size(); i < size; i++) {
            if (null != activityStack.get(i)) {
                Activity activity = activityStack.get(i).get();
                LogUtils.d("AppManager", "=========finishAllActivity()===i:" + i + " activity:" + activity);
                if (null != activity) {
                    activity.finish();
                }
            }
        }
        activityStack.clear(); // 堆栈移除所有弱引用对象
        // Dropping the singleton makes the next getInstance build a new manager, while the static
        // stack it uses stays, now empty.
        instance = null;

    }

}
