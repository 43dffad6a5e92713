/*
 * Each test runs a StandInServer on a free port with BaseConstants.BaseUrl pointed at it. launch
 * builds SplashActivity, waits for it to finish and builds MainActivity from the intent the splash
 * started. logIn builds the login screen from a given intent and taps the login button without
 * waiting, so each test chooses what to await. The tests cover the first start, a guest tapping
 * the center tab, a refused login, and links opened through JumpUtils.
 */
package com.veldalin.youli2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.veldalin.youli2.LoggedInStandIn.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.dranero.util.BaseConstants;
import com.dranero.util.JsonUtils;
import com.dranero.util.SdcardUtil;
import com.sun.net.httpserver.HttpServer;
import com.veldalin.youli2.McnApplication;
import com.veldalin.youli2.R;
import com.veldalin.youli2.Vo.UserVo;
import com.veldalin.youli2.business.drink.DrinkActivity;
import com.veldalin.youli2.login.LoginHomeActivity;
import com.veldalin.youli2.util.navigation.JumpUtils;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import backend.StandInServer;

/**
 * The app's start as a new user meets it, with the backend stand-in running: launcher, tab shell,
 * login, links. (Robolectric's TabHost keeps the tabs as tags and starts no tab activity.)
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = new StandInServer(0, new File(StandInServer.DEFAULT_DATA_FILE));
        server.start();
        BaseConstants.BaseUrl = server.getBaseUrl();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private ActivityController<MainActivity> launch() throws InterruptedException {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        await(splash::isFinishing);
        // Robolectric does not run the started activity, so its intent is taken from the shadow
        // and built by hand.
        Intent main = shadowOf(splash).getNextStartedActivity();
        return Robolectric.buildActivity(MainActivity.class, main).setup();
    }

    private static LoginHomeActivity logIn(Intent login) {
        LoginHomeActivity screen = Robolectric.buildActivity(LoginHomeActivity.class, login).setup().get();
        screen.findViewById(R.id.tv_login_wechat).performClick();
        return screen;
    }

    @Test
    public void launcherSavesTheConfigAndOpensTheShellOnHome() throws Exception {
        MainActivity main = launch().get();

        assertTrue(new File(SdcardUtil.getAppExternalPath() + "appConfig.json").exists());
        // No login has happened yet, so the app does not report a new user.
        assertFalse(McnApplication.getInstance().isNewUser());
        assertEquals("HOME", main.getTabHost().getCurrentTabTag());
        // Above SDK 33 a device refuses the shell's exit receiver (no export flag) and the step
        // service's foreground start (no service type).
        assertTrue(main.getApplicationInfo().targetSdkVersion <= 33);
        main.findViewById(R.id.rb_btm_tab_mine).performClick();
        assertEquals("MINE", main.getTabHost().getCurrentTabTag());
    }

    @Test
    public void guestTappingCenterLogsInAndLandsOnCenter() throws Exception {
        MainActivity main = launch().get();
        main.findViewById(R.id.rb_btm_tab_center).performClick();
        // The center tab needs a login, so the shell opens the login screen for a result with
        // request code 8000 and stays on HOME meanwhile.
        ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(8000, login.requestCode);
        assertEquals("HOME", main.getTabHost().getCurrentTabTag());

        LoginHomeActivity screen = logIn(login.intent);
        // Waits until the login answer has been handled and the login screen has finished.
        await(screen::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(McnApplication.getInstance().isNewUser());
        assertEquals("CENTER", main.getTabHost().getCurrentTabTag());
        // saved for the next start, which SplashActivity restores
        UserVo saved = JsonUtils.getJsonBeanFromPath(SdcardUtil.getAppExternalPath() + LoginHomeActivity.USER_FILE, UserVo.class);
        assertEquals(McnApplication.getInstance().getUserToken(), saved.token);
    }

    @Test
    public void refusedLoginLeavesAGuestAndShowsTheServersMessage() throws Exception {
        // A plain JDK HttpServer answers every path with HTTP 200 but a non-zero resultCode, which
        // RetrofitRequest passes to onAfterFailure together with the server's msg.
        HttpServer refusing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        refusing.createContext("/", exchange -> {
            byte[] body = "{\"resultCode\":40029,\"msg\":\"授权已失效\"}".getBytes(StandardCharsets.UTF_8);
            // The length is counted in bytes, not characters, because the msg is multi-byte UTF-8.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        refusing.start();
        BaseConstants.BaseUrl = "http://127.0.0.1:" + refusing.getAddress().getPort() + "/";
        try {
            LoginHomeActivity screen = logIn(LoginHomeActivity.newIntent(RuntimeEnvironment.getApplication(), "my_page", 5));
            // The toast must show the server's msg exactly.
            await(() -> "授权已失效".equals(ShadowToast.getTextOfLatestToast()));
            // After a refusal the login screen stays open and the user remains a guest.
            assertFalse(screen.isFinishing());
            assertFalse(McnApplication.getInstance().isNewUser());
        } finally {
            // Stopped in finally, so a failed assertion still frees the port.
            refusing.stop(0);
        }
    }

    @Test
    public void linksOpenTheirScreensAfterLoginWhenAsked() throws Exception {
        ActivityController<MainActivity> shell = launch();
        MainActivity main = shell.get();
        // JumpUtils starts an intent instead of switching tabs itself; newIntent delivers that
        // intent to the shell that is already running.
        JumpUtils.jump(main, "zouluyouli://my");
        shell.newIntent(shadowOf(main).getNextStartedActivity());
        // idleFor also runs tasks posted with a delay of up to 1 ms, which idle() alone would
        // leave queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals("MINE", main.getTabHost().getCurrentTabTag());

        // Login=1 asks for a login first, so the link goes to the login screen as its jumpUrl
        // extra instead of opening DrinkActivity.
        JumpUtils.jump(main, "zouluyouli://drink?Login=1");
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals("zouluyouli://drink?Login=1", login.getStringExtra("jumpUrl"));
        LoginHomeActivity screen = logIn(login);
        await(screen::isFinishing);
        // Once the login finishes, the login screen itself starts the activity of the saved link.
        assertEquals(DrinkActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
