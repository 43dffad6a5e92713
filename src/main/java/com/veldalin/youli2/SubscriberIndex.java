/*
 * Holds a fixed table telling EventBus, for each listed subscriber class, which methods receive
 * which event types and on which thread. The static block fills the map once when the class loads,
 * through putIndex. After that, getSubscriberInfo only reads it. A class missing from the table
 * gets null back. Every handler entry here uses ThreadMode.MAIN, so each listed method runs on the
 * Android main thread.
 */
package com.veldalin.youli2;

import com.veldalin.youli2.Vo.EventBusHomeVo;

import java.util.HashMap;
import java.util.Map;

public class SubscriberIndex implements org.greenrobot.eventbus.meta.SubscriberInfoIndex {
    /**
     * Keyed by subscriber class; each class is listed once, so no entry overwrites another.
     */
    private static final Map<Class<?>, org.greenrobot.eventbus.meta.SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        SUBSCRIBER_INDEX = new HashMap<Class<?>, org.greenrobot.eventbus.meta.SubscriberInfo>();

        // The true flag tells EventBus to look at the superclass as well. Each method name and
        // event type must match a method declared in the subscriber class, so renaming a handler
        // or changing its parameter type means editing its entry here.
        putIndex(new org.greenrobot.eventbus.meta.SimpleSubscriberInfo(com.veldalin.youli2.fragment.main.HomeFragment.class,
                true, new org.greenrobot.eventbus.meta.SubscriberMethodInfo[] {
            new org.greenrobot.eventbus.meta.SubscriberMethodInfo("alarmEvent", com.veldalin.youli2.Vo.AlarmEventVo.class, org.greenrobot.eventbus.ThreadMode.MAIN),
            new org.greenrobot.eventbus.meta.SubscriberMethodInfo("downloadEventProgress", com.veldalin.youli2.dialog.base.size.Size.class, org.greenrobot.eventbus.ThreadMode.MAIN),
            new org.greenrobot.eventbus.meta.SubscriberMethodInfo("homeNotify", EventBusHomeVo.class, org.greenrobot.eventbus.ThreadMode.MAIN),
        }));

        putIndex(new org.greenrobot.eventbus.meta.SimpleSubscriberInfo(com.veldalin.youli2.activity.MainActivity.class,
                true, new org.greenrobot.eventbus.meta.SubscriberMethodInfo[] {
            new org.greenrobot.eventbus.meta.SubscriberMethodInfo("onJumpPage", com.veldalin.youli2.Vo.EventBusMsgVo.class, org.greenrobot.eventbus.ThreadMode.MAIN),
        }));

        putIndex(new org.greenrobot.eventbus.meta.SimpleSubscriberInfo(com.veldalin.youli2.business.drink.activity.DrinkSuccess2Activity.class,
                true, new org.greenrobot.eventbus.meta.SubscriberMethodInfo[] {
            new org.greenrobot.eventbus.meta.SubscriberMethodInfo("adClick", com.veldalin.youli2.Vo.EventBusAdAction.class, org.greenrobot.eventbus.ThreadMode.MAIN),
        }));

        // Handles the same Size event as HomeFragment's downloadEventProgress, so one post can
        // reach both when both are registered.
        putIndex(new org.greenrobot.eventbus.meta.SimpleSubscriberInfo(com.veldalin.youli2.activity.CmGameActivity.class,
                true, new org.greenrobot.eventbus.meta.SubscriberMethodInfo[] {
            new org.greenrobot.eventbus.meta.SubscriberMethodInfo("downloadEventProgress", com.veldalin.youli2.dialog.base.size.Size.class, org.greenrobot.eventbus.ThreadMode.MAIN),
        }));

        // Takes the same EventBusHomeVo type as HomeFragment's homeNotify, so one post can reach
        // both screens.
        putIndex(new org.greenrobot.eventbus.meta.SimpleSubscriberInfo(com.veldalin.youli2.activity.MineActivity.class,
                true, new org.greenrobot.eventbus.meta.SubscriberMethodInfo[] {
            new org.greenrobot.eventbus.meta.SubscriberMethodInfo("mineNotify", com.veldalin.youli2.Vo.EventBusHomeVo.class, org.greenrobot.eventbus.ThreadMode.MAIN),
        }));

        putIndex(new org.greenrobot.eventbus.meta.SimpleSubscriberInfo(com.veldalin.youli2.activity.HomeActivity.class,
                true, new org.greenrobot.eventbus.meta.SubscriberMethodInfo[] {
            new org.greenrobot.eventbus.meta.SubscriberMethodInfo("refurbish", com.veldalin.youli2.Vo.EventBusUIVo.class, org.greenrobot.eventbus.ThreadMode.MAIN),
            new org.greenrobot.eventbus.meta.SubscriberMethodInfo("logout", com.veldalin.youli2.Vo.EventBusLogoutVo.class, org.greenrobot.eventbus.ThreadMode.MAIN),
        }));

    }

    private static void putIndex(org.greenrobot.eventbus.meta.SubscriberInfo info) {
        // A second put for the same class would replace the first entry.
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    @Override
    public org.greenrobot.eventbus.meta.SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // Both branches return the lookup result, so an unlisted class yields null, meaning the
        // index has no entry for it.
        org.greenrobot.eventbus.meta.SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
