/*
 * Clears two static singletons by reflection before the real onCreate runs. On terminate it waits
 * for OkHttp's running calls before handing over to McnApplication's own teardown.
 */
package com.veldalin.youli2;

import com.dranero.util.net.RetrofitRequest;
import com.veldalin.youli2.treasure.TreasureBoxManager;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * The application of every Robolectric test (Robolectric picks Test + the manifest's class): a
 * device makes McnApplication once per process, while each test makes it anew in one JVM, so the
 * default EventBus that the last one installed is cleared first, and so is the treasure box
 * manager, which holds the views and the day's start time of the last test's screens. At the end
 * of a test the requests still under way are let finish, so their answers are posted before
 * Robolectric resets the main looper instead of into the next test's screens.
 */
public class TestMcnApplication extends McnApplication {
    @Override
    public void onCreate() {
        try {
            // With defaultInstance set to null, the next EventBus.getDefault builds a fresh bus,
            // so the last test's subscribers are gone.
            Field instance = EventBus.class.getDeclaredField("defaultInstance");
            instance.setAccessible(true);
            instance.set(null, null);
            Field boxes = TreasureBoxManager.class.getDeclaredField("instance");
            boxes.setAccessible(true);
            boxes.set(null, null);
        } catch (ReflectiveOperationException e) {
            // If a field has been renamed, the test fails at start-up rather than letting state
            // carry over unnoticed.
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }

    @Override
    public void onTerminate() {
        // Stays null when this test sent no request, and then there is nothing to wait for.
        Retrofit retrofit = ReflectionHelpers.getField(RetrofitRequest.INSTANCE, "retrofit");
        if (retrofit != null) {
            // The call factory is the OkHttpClient that retrofit() built and set on this instance.
            OkHttpClient client = (OkHttpClient) retrofit.callFactory();
            // Waits at most 300 × 10 ms, about 3 s, while runningCallsCount still reports calls
            // that have started and not yet ended.
            for (int i = 0; i < 300 && client.dispatcher().runningCallsCount() > 0; i++) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag and stops waiting.
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        }
        super.onTerminate();
    }
}
