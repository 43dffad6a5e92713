package com.veldalin.youli2;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dranero.util.BaseConstants;
import com.veldalin.youli2.login.LoginHomeActivity;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

import backend.StandInServer;

/** The backend stand-in, with the app pointed at it and a user logged in through the login screen. */
public class LoggedInStandIn {
    public final StandInServer server;

    public LoggedInStandIn() throws Exception {
        server = new StandInServer(0, new File(StandInServer.DEFAULT_DATA_FILE));
        server.start();
        BaseConstants.BaseUrl = server.getBaseUrl();
        LoginHomeActivity login = Robolectric.buildActivity(LoginHomeActivity.class).setup().get();
        login.findViewById(R.id.tv_login_wechat).performClick();
        await(login::isFinishing);
    }

    /** Runs the main looper until the condition holds: the server answers on OkHttp's threads. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    public void stop() {
        server.stop();
    }
}
