package com.veldalin.youli2;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;

/**
 * The application of every Robolectric test (Robolectric picks Test + the manifest's class): a
 * device makes McnApplication once per process, while each test makes it anew in one JVM, so the
 * default EventBus that the last one installed is cleared first.
 */
public class TestMcnApplication extends McnApplication {
    @Override
    public void onCreate() {
        try {
            Field instance = EventBus.class.getDeclaredField("defaultInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
