package com.veldalin.youli2;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dranero.base.BaseDataManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import backend.StandInServer;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/**
 * The backend stand-in for the wallet tests: new users start with the given gold, one user is
 * logged in on it, and the app's requests carry that user's token.
 */
public class WalletStandIn {
    public final StandInServer server;
    public final String token;

    public WalletStandIn(int newUserGold) throws Exception {
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(new File(StandInServer.DEFAULT_DATA_FILE).toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        data.getAsJsonObject("registerGift").addProperty("newUserGold", newUserGold);
        File file = File.createTempFile("wallet-stand-in", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        server = new StandInServer(0, file);
        server.start();
        token = post("/login/v1/weixin", "code=test").getAsJsonObject("obj").get("token").getAsString();
        final String baseUrl = server.getBaseUrl();
        BaseDataManager.getInstance().init(new TestDataProvider(baseUrl) {
            @Override
            public String getToken() {
                return token;
            }
        });
    }

    /** A request of the logged-in user, sent beside the app; answers the whole envelope. */
    public JsonObject post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.getBaseUrl() + path.substring(1)).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        if (token != null) {
            c.setRequestProperty("token", token);
        }
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** Runs the main looper until the condition holds (the app's answers arrive on it). */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    public void stop() {
        server.stop();
    }
}
