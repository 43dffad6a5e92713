/*
 * Starts a StandInServer through LoggedInStandIn.start with the register gift's newUserGold set,
 * then logs in by posting to the login endpoint directly instead of through the login screen. The
 * answer's obj becomes the app's user in a fresh user LiveData. Its token signs every later post,
 * so balance reads the same user's account from the server.
 */
package com.veldalin.youli2;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.veldalin.youli2.Vo.UserVo;

import backend.StandInServer;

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
        server = LoggedInStandIn.start(data -> {
            // Set before change runs, so change can still override it.
            data.getAsJsonObject("registerGift").addProperty("newUserGold", newUserGold);
            change.accept(data);
        });
        JsonObject user = LoggedInStandIn.post(server, "/login/v1/weixin", "code=test", null).getAsJsonObject("obj");
        token = user.get("token").getAsString();
        McnApplication app = McnApplication.getInstance();
        app.updateUser(new Gson().fromJson(user, UserVo.class));
        // UserViewModel returns the application's LiveData, so replacing it here makes every
        // screen see this user instead of one left by an earlier test.
        app.bindUserLiveData(new MutableLiveData<UserVo>());
        app.getUserLiveData().setValue(app.getUserVo());
    }

    /** A request of the logged-in user, sent beside the app; answers the whole envelope. */
    public JsonObject post(String path, String form) throws Exception {
        return LoggedInStandIn.post(server, path, form, token);
    }

    /** The balance that the server holds now, as the wallet shows it. */
    public String balance() throws Exception {
        // Reads obj.rmb as a string, exactly as the server sends it.
        return post("/home/data/v1/get/user/account", "").getAsJsonObject("obj").get("rmb").getAsString();
    }

    public void stop() {
        server.stop();
    }
}
