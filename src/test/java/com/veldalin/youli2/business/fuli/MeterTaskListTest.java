/*
 * Drives the meter task list screen against a LoggedInStandIn created inside each test, where some
 * tests seed its data. Each test reads the meter from the progress bar and taps rows of the task
 * list. openCenter builds the screen, waits for its list adapter and lays the list out so that
 * view holders exist for tapTask. After a task changes server state, a fresh openCenter reloads
 * the screen to show the new meter. Tests cover the first display, a reading task's countdown, a
 * repeated progress report, withdrawing at a full meter, starting and claiming an open task, and
 * the video limit dialog.
 */
package com.veldalin.youli2.business.fuli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dranero.util.BaseConstants;
import com.veldalin.youli2.LoggedInStandIn;
import com.veldalin.youli2.R;
import com.veldalin.youli2.activity.MainActivity;
import com.veldalin.youli2.activity.TimerTaskNewWebActivity;
import com.veldalin.youli2.business.drink.DrinkActivity;
import com.veldalin.youli2.reward.AfterTaskDialog;
import com.veldalin.youli2.videoad.VideoLimitDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The CENTER tab (meter tasks) as a logged-in user meets it, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MeterTaskListTest {
    private LoggedInStandIn standIn;

    @After
    public void stopServer() {
        standIn.stop();
    }

    /** The CENTER tab's screen, as the tab shell starts it, once its list has loaded. */
    private MeterTaskListActivity openCenter() throws Exception {
        MeterTaskListActivity center = Robolectric.buildActivity(MeterTaskListActivity.class,
                new Intent().putExtra("hideBack", true)).setup().get();
        RecyclerView list = center.findViewById(R.id.task_list);
        LoggedInStandIn.await(() -> list.getAdapter() != null);
        // Without measure and layout no rows are bound, so findViewHolderForAdapterPosition would
        // return null and tapTask would fail.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return center;
    }

    /**
     * The progress bar's max is 100, as the first test checks, so 20 here means one 20-meter task
     * done.
     */
    private static int meter(MeterTaskListActivity center) {
        return ((ProgressBar) center.findViewById(R.id.progress_bar)).getProgress();
    }

    private static void tapTask(MeterTaskListActivity center, int position) {
        RecyclerView list = center.findViewById(R.id.task_list);
        // Needs the rows laid out by openCenter. The position is the adapter index, so 0 is the
        // first task.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void theCenterTabShowsTheMeterAndItsTasks() throws Exception {
        standIn = new LoggedInStandIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_btm_tab_center).performClick();
        assertEquals("CENTER", main.getTabHost().getCurrentTabTag());

        // The tab click only shows that the tab switches; the list screen is then built on its own
        // so its views can be inspected.
        MeterTaskListActivity center = openCenter();
        ProgressBar bar = center.findViewById(R.id.progress_bar);
        assertEquals(100, bar.getMax());
        assertEquals(0, bar.getProgress());
        assertEquals("0.5元红包", ((TextView) center.findViewById(R.id.rmb_title_txt)).getText().toString());
        assertEquals("100米", ((TextView) center.findViewById(R.id.reward_hint_txt)).getText().toString());
        RecyclerView list = center.findViewById(R.id.task_list);
        // Three tasks come from the seed data. The first awards 20 meters, which the reading test
        // later sees on the meter.
        assertEquals(3, list.getAdapter().getItemCount());
        TextView award = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.award);
        assertEquals("+20米", award.getText().toString());
    }

    @Test
    public void aReadingTaskCountsItsTimeReportsDoneAndMovesTheMeter() throws Exception {
        standIn = new LoggedInStandIn();
        MeterTaskListActivity center = openCenter();
        tapTask(center, 0);
        // The tap only records the start request and Robolectric does not launch it, so the page
        // is built by hand from the captured intent.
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
        // The countdown timer is private and is fetched by reflection under this field name, so
        // renaming the field breaks the test.
        CountDownTimer timer = ReflectionHelpers.getField(page, "countDownTimer");
        // invokeTick and invokeFinish call the timer's callbacks directly, so no real time has to
        // pass.
        shadowOf(timer).invokeTick(1000);
        shadowOf(timer).invokeFinish();
        assertEquals("已阅读1/1篇", count.getText().toString());
        TextView done = page.findViewById(R.id.task_done_tv);
        // The done label appears only after the server answers the completion report, hence the
        // wait.
        LoggedInStandIn.await(() -> done.getVisibility() == View.VISIBLE);

        // A newly opened list reloads from the server, so 20 shows that the report raised the
        // meter by the first task's award.
        assertEquals(20, meter(openCenter()));
    }

    @Test
    public void aContentPageReportingFullProgressAgainKeepsItsRunningCountdown() throws Exception {
        standIn = new LoggedInStandIn();
        MeterTaskListActivity center = openCenter();
        tapTask(center, 0);
        TimerTaskNewWebActivity page = Robolectric.buildActivity(TimerTaskNewWebActivity.class, shadowOf(center).getNextStartedActivity()).setup().get();
        WebView web = page.findViewById(R.id.webview);
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        web.loadUrl("https://cpu.baidu.com/detail/1");
        shadowOf(web).getWebViewClient().onPageStarted(web, "https://cpu.baidu.com/detail/1", null);
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        CountDownTimer timer = ReflectionHelpers.getField(page, "countDownTimer");
        // An ad in the article finishes loading: the same page reports full progress once more.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        // The same instance must remain: the third full-progress report may not replace the timer
        // started by the second, so a reload inside one article does not restart its countdown.
        assertSame(timer, ReflectionHelpers.getField(page, "countDownTimer"));
    }

    @Test
    public void aFullMeterWithdrawsTheCash() throws Exception {
        // needMeter 20 lets one 20-meter task fill the meter. The two requests mark task 1 done
        // and claim its reward, so the meter is already full when the screen opens.
        standIn = new LoggedInStandIn(data -> data.getAsJsonObject("welfare").addProperty("needMeter", 20));
        standIn.request("welfare/withdraw/upTaskStatus?taskId=1&taskStatus=3");
        standIn.request("welfare/withdraw/getTaskReward?taskId=1");
        MeterTaskListActivity center = openCenter();
        // On a full meter this hint shows the withdraw prompt instead of the meters still needed.
        assertEquals("点我提现", ((TextView) center.findViewById(R.id.reward_hint_txt)).getText().toString());

        center.findViewById(R.id.withdraw_layout).performClick();
        // The dialog appears only after the server answers the withdrawal.
        LoggedInStandIn.await(() -> ShadowDialog.getLatestDialog() instanceof AfterTaskDialog);
        TextView amount = ShadowDialog.getLatestDialog().findViewById(R.id.tv_hint);
        assertEquals("0.5元", amount.getText().toString());
        // The meter drops back to 0 after the cash is withdrawn, once the reload has come in.
        LoggedInStandIn.await(() -> meter(center) == 0);
    }

    @Test
    public void anOpenTaskIsStartedOnceAndClaimedWhenDone() throws Exception {
        standIn = new LoggedInStandIn();
        MeterTaskListActivity center = openCenter();
        // Task 3 opens a page: tapping it marks it started (2).
        tapTask(center, 2);
        // Polls the server's task list directly until the third task's status reads 2. The request
        // is sent again on each await round.
        LoggedInStandIn.await(() -> standIn.request("welfare/withdraw/list").getAsJsonObject("obj").getAsJsonArray("list")
                .get(2).getAsJsonObject().get("status").getAsInt() == 2);

        // Once the server counts it done (3), a tap claims its meters instead of opening it.
        standIn.request("welfare/withdraw/upTaskStatus?taskId=3&taskStatus=3");
        MeterTaskListActivity again = openCenter();
        tapTask(again, 2);
        // Starting from an empty meter, claiming task 3 alone brings it to 50.
        LoggedInStandIn.await(() -> meter(again) == 50);
        // Null proves that the tap on the done task claimed it instead of opening a page.
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void onceTheDailyVideoLimitIsReachedTheVideoTaskOffersOtherTasks() throws Exception {
        // videoDailyLimit 0 means today's video count is already at the limit on the first check.
        standIn = new LoggedInStandIn(data -> data.addProperty("videoDailyLimit", 0));
        // The tab shell counts today's video at start and loads the other tasks to offer.
        Robolectric.buildActivity(MainActivity.class).setup();
        // Both values are static state that MainActivity fills and the list screen reads later, so
        // MainActivity must run first.
        LoggedInStandIn.await(() -> BaseConstants.isTopLimit && MainActivity.getVideoLimitTaskConfig() != null);

        MeterTaskListActivity center = openCenter();
        // Position 1 is the video task.
        tapTask(center, 1);
        Dialog limit = ShadowDialog.getLatestDialog();
        assertTrue(limit instanceof VideoLimitDialog);
        assertEquals("今日视频已看完，去做其他任务吧", ((TextView) limit.findViewById(R.id.titleTextView)).getText().toString());
        RecyclerView tasks = limit.findViewById(R.id.taskRecyclerView);
        // The dialog offers two tasks, and the first of them starts DrinkActivity, as checked
        // after the tap.
        assertEquals(2, tasks.getAdapter().getItemCount());
        tasks.measure(0, 0);
        // Laid out so that the dialog's rows have view holders to click.
        tasks.layout(0, 0, 800, 1200);
        tasks.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The tap closes the dialog as well as starting the next screen.
        assertTrue(!limit.isShowing());
        assertEquals(DrinkActivity.class.getName(), shadowOf(center).getNextStartedActivity().getComponent().getClassName());
    }
}
