package com.veldalin.youli2.business.fuli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dranero.util.BaseConstants;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veldalin.youli2.McnApplication;
import com.veldalin.youli2.R;
import com.veldalin.youli2.VideoAdManager;
import com.veldalin.youli2.activity.MainActivity;
import com.veldalin.youli2.activity.TimerTaskNewWebActivity;
import com.veldalin.youli2.business.drink.DrinkActivity;
import com.veldalin.youli2.login.LoginHomeActivity;
import com.veldalin.youli2.reward.AfterTaskDialog;
import com.veldalin.youli2.videoad.VideoLimitDialog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import backend.StandInServer;

/** The CENTER tab (meter tasks) as a logged-in user meets it, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MeterTaskListTest {
    private StandInServer server;

    /** Starts the stand-in with its data changed by edit, and logs in through the login screen. */
    private void logIn(Consumer<JsonObject> edit) throws Exception {
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(new File(StandInServer.DEFAULT_DATA_FILE).toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        edit.accept(data);
        File file = File.createTempFile("tasks-stand-in", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        server = new StandInServer(0, file);
        server.start();
        BaseConstants.BaseUrl = server.getBaseUrl();
        // A new process starts with no daily video count and an open report gate.
        BaseConstants.isTopLimit = false;
        ReflectionHelpers.<AtomicBoolean>getStaticField(VideoAdManager.class, "requestAllowed").set(true);
        LoginHomeActivity login = Robolectric.buildActivity(LoginHomeActivity.class).setup().get();
        login.findViewById(R.id.tv_login_wechat).performClick();
        await(login::isFinishing);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** A request of the logged-in user, sent beside the app; answers the envelope's obj. */
    private JsonObject request(String pathAndQuery) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server.getBaseUrl() + pathAndQuery).openConnection();
            c.setRequestProperty("token", McnApplication.getInstance().getUserToken());
            try (InputStream in = c.getInputStream()) {
                return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The CENTER tab's screen, as the tab shell starts it, once its list has loaded. */
    private MeterTaskListActivity openCenter() throws Exception {
        MeterTaskListActivity center = Robolectric.buildActivity(MeterTaskListActivity.class,
                new Intent().putExtra("hideBack", true)).setup().get();
        RecyclerView list = center.findViewById(R.id.task_list);
        await(() -> list.getAdapter() != null);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return center;
    }

    private static int meter(MeterTaskListActivity center) {
        return ((ProgressBar) center.findViewById(R.id.progress_bar)).getProgress();
    }

    private static void tapTask(MeterTaskListActivity center, int position) {
        RecyclerView list = center.findViewById(R.id.task_list);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void theCenterTabShowsTheMeterAndItsTasks() throws Exception {
        logIn(data -> { });
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_btm_tab_center).performClick();
        assertEquals("CENTER", main.getTabHost().getCurrentTabTag());

        MeterTaskListActivity center = openCenter();
        ProgressBar bar = center.findViewById(R.id.progress_bar);
        assertEquals(100, bar.getMax());
        assertEquals(0, bar.getProgress());
        assertEquals("0.5元红包", ((TextView) center.findViewById(R.id.rmb_title_txt)).getText().toString());
        assertEquals("100米", ((TextView) center.findViewById(R.id.reward_hint_txt)).getText().toString());
        RecyclerView list = center.findViewById(R.id.task_list);
        assertEquals(3, list.getAdapter().getItemCount());
        TextView award = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.award);
        assertEquals("+20米", award.getText().toString());
    }

    @Test
    public void aReadingTaskCountsItsTimeReportsDoneAndMovesTheMeter() throws Exception {
        logIn(data -> { });
        MeterTaskListActivity center = openCenter();
        tapTask(center, 0);
        Intent open = shadowOf(center).getNextStartedActivity();
        assertEquals(TimerTaskNewWebActivity.class.getName(), open.getComponent().getClassName());

        TimerTaskNewWebActivity page = Robolectric.buildActivity(TimerTaskNewWebActivity.class, open).setup().get();
        WebView web = page.findViewById(R.id.webview);
        TextView count = page.findViewById(R.id.task_count_tv);
        assertEquals("已阅读0/1篇", count.getText().toString());
        // The list page loads, then the user opens an article: its countdown runs to the end.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        shadowOf(web).getWebViewClient().onPageStarted(web, "https://news.example/read/1", null);
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        CountDownTimer timer = ReflectionHelpers.getField(page, "countDownTimer");
        shadowOf(timer).invokeTick(1000);
        shadowOf(timer).invokeFinish();
        assertEquals("已阅读1/1篇", count.getText().toString());
        TextView done = page.findViewById(R.id.task_done_tv);
        await(() -> done.getVisibility() == View.VISIBLE);

        assertEquals(20, meter(openCenter()));
    }

    @Test
    public void aFullMeterWithdrawsTheCash() throws Exception {
        logIn(data -> data.getAsJsonObject("welfare").addProperty("needMeter", 20));
        request("welfare/withdraw/upTaskStatus?taskId=1&taskStatus=3");
        request("welfare/withdraw/getTaskReward?taskId=1");
        MeterTaskListActivity center = openCenter();
        assertEquals("点我提现", ((TextView) center.findViewById(R.id.reward_hint_txt)).getText().toString());

        center.findViewById(R.id.withdraw_layout).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof AfterTaskDialog);
        TextView amount = ShadowDialog.getLatestDialog().findViewById(R.id.tv_hint);
        assertEquals("0.5元", amount.getText().toString());
        await(() -> meter(center) == 0);
    }

    @Test
    public void anOpenTaskIsStartedOnceAndClaimedWhenDone() throws Exception {
        logIn(data -> { });
        MeterTaskListActivity center = openCenter();
        // Task 3 opens a page: tapping it marks it started (2).
        tapTask(center, 2);
        await(() -> request("welfare/withdraw/list").getAsJsonObject("obj").getAsJsonArray("list")
                .get(2).getAsJsonObject().get("status").getAsInt() == 2);

        // Once the server counts it done (3), a tap claims its meters instead of opening it.
        request("welfare/withdraw/upTaskStatus?taskId=3&taskStatus=3");
        MeterTaskListActivity again = openCenter();
        tapTask(again, 2);
        await(() -> meter(again) == 50);
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void onceTheDailyVideoLimitIsReachedTheVideoTaskOffersOtherTasks() throws Exception {
        logIn(data -> data.addProperty("videoDailyLimit", 0));
        // The tab shell counts today's video at start and loads the other tasks to offer.
        Robolectric.buildActivity(MainActivity.class).setup();
        await(() -> BaseConstants.isTopLimit && MainActivity.getVideoLimitTaskConfig() != null);

        MeterTaskListActivity center = openCenter();
        tapTask(center, 1);
        Dialog limit = ShadowDialog.getLatestDialog();
        assertTrue(limit instanceof VideoLimitDialog);
        assertEquals("今日视频已看完，去做其他任务吧", ((TextView) limit.findViewById(R.id.titleTextView)).getText().toString());
        RecyclerView tasks = limit.findViewById(R.id.taskRecyclerView);
        assertEquals(2, tasks.getAdapter().getItemCount());
        tasks.measure(0, 0);
        tasks.layout(0, 0, 800, 1200);
        tasks.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(!limit.isShowing());
        assertEquals(DrinkActivity.class.getName(), shadowOf(center).getNextStartedActivity().getComponent().getClassName());
    }
}
