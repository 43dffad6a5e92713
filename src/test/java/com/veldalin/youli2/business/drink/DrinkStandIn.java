/*
 * Wraps a backend server started through LoggedInStandIn with the drink interval set, and keeps
 * the token of the user who logged in on it so that requests from the test act as that user. A
 * test builds it, which also pauses the Robolectric choreographer, and calls logIn before any
 * request that needs a user. It then reads server state through the post helpers while idleUntil
 * drives the main looper, and stop shuts the server down.
 */
package com.veldalin.youli2.business.drink;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.veldalin.youli2.LoggedInStandIn;
import com.veldalin.youli2.McnApplication;
import com.veldalin.youli2.Vo.UserVo;

import org.robolectric.shadows.ShadowChoreographer;

import backend.StandInServer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The backend stand-in for the drink tests, with the given time between two cups (seconds), as the
 * app's server; a user logged in on it when asked.
 */
class DrinkStandIn {
    final StandInServer server;
    /**
     * Stays null until logIn runs, and post passes on whatever it holds.
     */
    private String token;

    DrinkStandIn(int intervalTime) throws Exception {
        // The barrage runs without end; frames come only as the tests move the clock.
        ShadowChoreographer.setPaused(true);
        // The lambda sets intervalTime in the data's drink object to the constructor's argument.
        server = LoggedInStandIn.start(data -> data.getAsJsonObject("drink").addProperty("intervalTime", intervalTime));
    }

    /** Logs a new user in on the stand-in and hands the user to the app. */
    void logIn() throws Exception {
        JsonObject user = post("/login/v1/weixin", "code=test").getAsJsonObject("obj");
        // Kept for later post calls, and the same user object then goes to the app, so the test
        // and the app act as one user.
        token = user.get("token").getAsString();
        McnApplication.getInstance().updateUser(new Gson().fromJson(user, UserVo.class));
    }

    /** A request of the logged-in user, sent beside the app; answers the envelope's obj. */
    JsonObject post(String path, String form) throws Exception {
        return LoggedInStandIn.post(server, path, form, token);
    }

    /** The obj of /drinkWater/select/info for the logged-in user, as the app reads it. */
    JsonObject drinkInfo() {
        try {
            return post("/drinkWater/select/info", "").getAsJsonObject("obj");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Answers the whole response envelope as text, not only its obj. Checked failures are wrapped
     * as IllegalStateException, so the call can sit inside a lambda such as an idleUntil
     * condition.
     */
    String barrage() {
        try {
            return post("/drinkWater/select/bulletScreen", "").toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    int gold() throws Exception {
        return post("/home/data/v1/get/user/account", "").getAsJsonObject("obj").get("gold").getAsInt();
    }

    /**
     * Runs the main looper, its clock going on as the wall clock does, until the condition holds
     * (the app's answers and Glide's images arrive on it).
     */
    static void idleUntil(BooleanSupplier condition) {
        // Runs at most 500 rounds of 20 ms, about ten seconds. If the condition still fails it
        // returns quietly, so callers must assert afterwards.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            // The looper clock moves by the same 20 ms as the real sleep, which keeps delayed
            // posts in step with wall time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    void stop() {
        server.stop();
    }
}
