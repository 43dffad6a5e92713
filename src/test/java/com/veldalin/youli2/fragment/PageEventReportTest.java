/*
 * Starts an in-process HTTP server on a free loopback port and points BaseDataManager at it. The
 * server records each request as its path plus the decoded form body. A minimal
 * DeprecatedBaseFragment subclass with a fixed page id is added to a bare FragmentActivity. The
 * test expects exactly one page-open event when the fragment is added and one page-close event
 * when the activity is paused.
 */
package com.veldalin.youli2.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import com.dranero.base.BaseDataManager;
import com.sun.net.httpserver.HttpServer;
import com.veldalin.youli2.R;
import com.veldalin.youli2.TestDataProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PageEventReportTest {
    private HttpServer server;
    /**
     * Filled on the server's handler thread and polled from the test thread, hence a blocking
     * queue.
     */
    private final BlockingQueue<String> events = new LinkedBlockingQueue<>();

    /**
     * Public and static with a no-argument constructor, which the fragment manager needs to
     * instantiate it.
     */
    public static class PageFragment extends DeprecatedBaseFragment {
        public PageFragment() {
            setLayoutId(R.layout.item_simple_list_test);
        }

        @Override
        protected String getPageId() {
            return "page_test";
        }
    }

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below to build the base URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                in.transferTo(body);
                // The body is decoded so that the assertions can match plain key=value pairs.
                events.add(exchange.getRequestURI().getPath() + "?" + URLDecoder.decode(body.toString("UTF-8"), StandardCharsets.UTF_8));
            }
            // Every request gets the same success envelope with an empty obj.
            byte[] answer = "{\"resultCode\":0,\"msg\":\"\",\"obj\":{}}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        // Done in @Before so that every report in the test goes to this server.
        BaseDataManager.getInstance().init(new TestDataProvider("http://127.0.0.1:" + server.getAddress().getPort() + "/"));
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void showingAndLeavingAPageReportsItsOpenAndCloseToTheServer() throws Exception {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        controller.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new PageFragment()).commitNow();

        // poll waits up to ten seconds and returns null on timeout, which then makes the
        // startsWith call throw.
        String open = events.poll(10, TimeUnit.SECONDS);
        assertTrue(open, open.startsWith("/event/v1/el?"));
        // The referer value is the one the fragment's getPageId returns.
        assertTrue(open, open.contains("event=page_open") && open.contains("pageName=PageFragment") && open.contains("referer=page_test"));

        controller.pause();
        String close = events.poll(10, TimeUnit.SECONDS);
        assertTrue(close, close.contains("event=page_close") && close.contains("pageName=PageFragment"));
        // No leftover events means no second open or close had been sent when this ran.
        assertEquals(0, events.size());
    }
}
