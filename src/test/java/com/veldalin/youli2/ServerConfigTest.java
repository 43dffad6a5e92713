/*
 * Runs McnApplication's and AppConfigLoader's start-up requests against a StandInServer on a free
 * port. BaseConstants.BaseUrl is swapped in before each test and restored after it. The splash
 * tests trigger the request with updateUser(null) and poll ShareUtils until a non-zero value
 * appears. The config test waits for the loader's callback, then reads the values back through the
 * application and from the saved file.
 */
package com.veldalin.youli2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dranero.util.BaseConstants;
import com.dranero.util.JsonUtils;
import com.dranero.util.SdcardUtil;
import com.dranero.util.ShareUtils;
import com.veldalin.youli2.Vo.RemoteAppConfigVo;
import com.veldalin.youli2.ad.AppConfigLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import backend.StandInServer;

/** Start-up requests of McnApplication and AppConfigLoader against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ServerConfigTest {
    private StandInServer server;
    private String baseUrl;

    @Before
    public void startServer() throws Exception {
        // Kept so stopServer can put the previous URL back for later tests.
        baseUrl = BaseConstants.BaseUrl;
        server = new StandInServer(0, new File(StandInServer.DEFAULT_DATA_FILE));
        server.start();
        BaseConstants.BaseUrl = server.getBaseUrl();
    }

    @After
    public void stopServer() {
        server.stop();
        BaseConstants.BaseUrl = baseUrl;
    }

    @Test
    public void splashBackgroundTimeIsTheServersValue() {
        McnApplication.getInstance().updateUser(null);
        // 0 means nothing has been written yet; polling runs the main looper, where the answer is
        // posted.
        waitFor(() -> new ShareUtils().getLongValue("splash_background_time") != 0);
        // 300 comes from the server's answer, in contrast to the 180 written when the server
        // cannot be reached.
        assertEquals(300, new ShareUtils().getLongValue("splash_background_time"));
    }

    @Test
    public void splashBackgroundTimeIs180WhenTheServerCannotBeReached() throws Exception {
        // Binding port 0 and then closing the socket leaves a port with no listener, so the
        // request is refused and the fallback value must be written.
        try (ServerSocket closed = new ServerSocket(0)) {
            BaseConstants.BaseUrl = "http://127.0.0.1:" + closed.getLocalPort() + "/";
        }
        McnApplication.getInstance().updateUser(null);
        waitFor(() -> new ShareUtils().getLongValue("splash_background_time") != 0);
        assertEquals(180, new ShareUtils().getLongValue("splash_background_time"));
    }

    @Test
    public void fetchedAppConfigIsSavedAndReadByTheApplication() throws Exception {
        // A one-element array lets the lambda store the result, since a local captured by a lambda
        // must be effectively final.
        Object[] received = new Object[1];
        AppConfigLoader.fetchAppConfig("appConfig.json", result -> received[0] = result);
        waitFor(() -> received[0] != null);

        McnApplication app = McnApplication.getInstance();
        // The application reads the values the loader has just saved, such as an interval of 30
        // from the server's data.
        assertEquals(30, app.getVideoIntervalTime());
        assertFalse(app.checkGlobalSwitch());
        assertFalse(app.getMagicTime().isEmpty());
        File saved = new File(SdcardUtil.getAppExternalPath() + "appConfig.json");
        assertTrue(saved.exists());
        assertEquals(30, JsonUtils.getJsonBeanFromPath(saved.getPath(), RemoteAppConfigVo.class).getVideoIntervalTimeConfig());
    }

    private static void waitFor(BooleanSupplier condition) {
        // A 10 s deadline; each round idles the main looper and then sleeps 20 ms so OkHttp's
        // threads can post their answers.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the test as a failure instead of being swallowed.
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
