package com.veldalin.youli2;

import androidx.lifecycle.MutableLiveData;

import com.dranero.util.BaseConstants;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veldalin.youli2.Vo.UserVo;

import backend.StandInServer;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.Consumer;

/**
 * The backend stand-in for the wallet tests, with the app pointed at it: new users start with the
 * given gold, and one user is logged in on it and in the app.
 */
public class WalletStandIn {
    public final StandInServer server;
    private final String token;

    public WalletStandIn(int newUserGold) throws Exception {
        this(newUserGold, data -> { });
    }

    /** @param change changes the stand-in's data before it starts */
    public WalletStandIn(int newUserGold, Consumer<JsonObject> change) throws Exception {
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(new File(StandInServer.DEFAULT_DATA_FILE).toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        data.getAsJsonObject("registerGift").addProperty("newUserGold", newUserGold);
        change.accept(data);
        File file = File.createTempFile("wallet-stand-in", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        server = new StandInServer(0, file);
        server.start();
        BaseConstants.BaseUrl = server.getBaseUrl();
        JsonObject user = send("/login/v1/weixin", "code=test", null).getAsJsonObject("obj");
        token = user.get("token").getAsString();
        McnApplication app = McnApplication.getInstance();
        app.updateUser(new Gson().fromJson(user, UserVo.class));
        app.bindUserLiveData(new MutableLiveData<UserVo>());
        app.getUserLiveData().setValue(app.getUserVo());
    }

    /** A request of the logged-in user, sent beside the app; answers the whole envelope. */
    public JsonObject post(String path, String form) throws Exception {
        return send(path, form, token);
    }

    /** The balance that the server holds now, as the wallet shows it. */
    public String balance() throws Exception {
        return post("/home/data/v1/get/user/account", "").getAsJsonObject("obj").get("rmb").getAsString();
    }

    private JsonObject send(String path, String form, String token) throws Exception {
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

    public void stop() {
        server.stop();
    }
}
