package com.veldalin.youli2;

import com.veldalin.youli2.treasure.TreasureBoxManager;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;

/**
 * The application of every Robolectric test (Robolectric picks Test + the manifest's class): a
 * device makes McnApplication once per process, while each test makes it anew in one JVM, so the
 * default EventBus that the last one installed is cleared first, and so is the treasure box
 * manager, which holds the views and the day's start time of the last test's screens.
 */
public class TestMcnApplication extends McnApplication {
    @Override
    public void onCreate() {
        try {
            Field instance = EventBus.class.getDeclaredField("defaultInstance");
            instance.setAccessible(true);
            instance.set(null, null);
            Field boxes = TreasureBoxManager.class.getDeclaredField("instance");
            boxes.setAccessible(true);
            boxes.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
