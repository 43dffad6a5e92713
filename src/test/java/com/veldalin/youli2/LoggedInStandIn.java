/*
 * Test helpers built around StandInServer. start copies the default data file through an edit into
 * a temp file, serves it on a free port and points BaseConstants.BaseUrl at it. The instance
 * constructor then resets process-wide flags, logs in by tapping the login button and waits for
 * the login screen to finish. post and request talk to the server directly over HttpURLConnection,
 * and await pumps the main looper so answers posted from OkHttp's threads get delivered.
 */
package com.veldalin.youli2;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dranero.util.BaseConstants;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veldalin.youli2.login.LoginHomeActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import backend.StandInServer;

/**
 * The backend stand-in, with the app pointed at it and a user logged in through the login screen,
 * in a fresh process state (no daily video count, an open video report gate).
 */
public class LoggedInStandIn {
    public final StandInServer server;

    public LoggedInStandIn() throws Exception {
        this(data -> { });
    }

    /** The stand-in with its data changed by edit. */
    public LoggedInStandIn(Consumer<JsonObject> edit) throws Exception {
        server = start(edit);
        // These static flags outlive a test in the same JVM, so both are reset before logging in.
        BaseConstants.isTopLimit = false;
        ReflectionHelpers.<AtomicBoolean>getStaticField(VideoAdManager.class, "requestAllowed").set(true);
        LoginHomeActivity login = Robolectric.buildActivity(LoginHomeActivity.class).setup().get();
        login.findViewById(R.id.tv_login_wechat).performClick();
        // await fails the test if the login screen has not finished within its limit.
        await(login::isFinishing);
    }

    /** The stand-in on a free port, its data file's data changed by edit, with the app pointed at it. */
    public static StandInServer start(Consumer<JsonObject> edit) throws Exception {
        // The default data file itself is never written; each call edits its own copy.
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(new File(StandInServer.DEFAULT_DATA_FILE).toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        edit.accept(data);
        File file = File.createTempFile("stand-in", ".json");
        // The temp file is removed when the JVM exits.
        file.deleteOnExit();
        Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        // Port 0 asks the system for a free port, so repeated starts do not collide; getBaseUrl
        // then reports the port actually chosen.
        StandInServer server = new StandInServer(0, file);
        server.start();
        BaseConstants.BaseUrl = server.getBaseUrl();
        return server;
    }

    /** A POST to the stand-in, sent beside the app by the user of token (none: null); answers the whole envelope. */
    public static JsonObject post(StandInServer server, String path, String form, String token) throws Exception {
        // The base URL is joined to path directly, so substring(1) drops the path's leading slash.
        HttpURLConnection c = (HttpURLConnection) new URL(server.getBaseUrl() + path.substring(1)).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        if (token != null) {
            c.setRequestProperty("token", token);
        }
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws for an HTTP error status, so a 4xx or 5xx answer fails the test
        // instead of returning an envelope.
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** A GET of the logged-in user, sent beside the app; answers the whole envelope. */
    public JsonObject request(String pathAndQuery) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server.getBaseUrl() + pathAndQuery).openConnection();
            // Sends the token the app holds after login, so the server answers for the same user
            // the app shows.
            c.setRequestProperty("token", McnApplication.getInstance().getUserToken());
            try (InputStream in = c.getInputStream()) {
                return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (IOException e) {
            // Rethrown unchecked so callers need no throws clause; any I/O error fails the test.
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until the condition holds: the server answers on OkHttp's threads. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of 10 ms, about 5 s. Each round sleeps first so OkHttp's threads can
        // post their answer before the looper runs it.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked once more after the loop, so a timeout ends in an assertion failure.
        assertTrue(condition.getAsBoolean());
    }

    public void stop() {
        server.stop();
    }
}
