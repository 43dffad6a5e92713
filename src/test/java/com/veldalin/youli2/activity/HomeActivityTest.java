/*
 * Exercises the home tab against a StandInServer that each test starts for itself and points
 * BaseConstants.BaseUrl at, so every screen built afterwards talks to it. Most tests log in
 * through the WeChat button, open HomeActivity, and wait for the wallet chip to show a nonzero
 * balance before tapping anything. The local await polls a condition while idling the main looper,
 * so posted UI work and network callbacks can run between checks. Gold figures are counted from
 * the starting balance of 100 that the wallet test shows.
 */
package com.veldalin.youli2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dranero.update.DownloadService;
import com.dranero.util.BaseConstants;
import com.dranero.util.CanClearSpUtils;
import com.dranero.util.DateUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.veldalin.youli2.LoggedInStandIn;
import com.veldalin.youli2.R;
import com.veldalin.youli2.ad.RewardAdConfigManager;
import com.veldalin.youli2.business.drink.DrinkActivity;
import com.veldalin.youli2.business.rank.GoldRankActivity;
import com.veldalin.youli2.login.LoginHomeActivity;
import com.veldalin.youli2.reward.AfterTaskDialog;
import com.veldalin.youli2.reward.BeforeTaskDialog;
import com.veldalin.youli2.step.StepPrefsHelper;
import com.veldalin.youli2.step.StepService;
import com.veldalin.youli2.step.StepUtil;
import com.veldalin.youli2.view.ChoiceDialog;
import com.veldalin.youli2.videoad.VideoAdTaskListActivity;
import com.veldalin.youli2.view.ExitDialog;
import com.veldalin.youli2.view.UpdateDialog;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import backend.StandInServer;

/** The home tab (HomeActivity hosting HomeFragment) as a user meets it, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private StandInServer server;
    private Application app;

    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The server is given port 0 and its real address is read back with getBaseUrl, so the URL
        // is taken only after start.
        server = new StandInServer(0, new File(StandInServer.DEFAULT_DATA_FILE));
        server.start();
        // This is a static field, so it must be set before any activity is built or the app would
        // call another base address.
        BaseConstants.BaseUrl = server.getBaseUrl();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Polls up to 300 times with a 10 ms sleep each time, about three seconds, and idles the main
     * looper on every round; the final assert fails the test if the condition never held.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Leaves a logged-in user in the app for the rest of the test; the login screen finishes once
     * the server answers.
     */
    private void logIn() throws Exception {
        LoginHomeActivity login = Robolectric.buildActivity(LoginHomeActivity.class).setup().get();
        login.findViewById(R.id.tv_login_wechat).performClick();
        await(login::isFinishing);
    }

    /** The home tab once the wallet chip has the stand-in's balance. */
    private HomeActivity openHome() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // An empty or "0" chip means the wallet has not loaded yet; waiting for a real balance
        // keeps later gold checks from racing the first load.
        await(() -> text(home, R.id.tv_gold_count).length() > 0 && !"0".equals(text(home, R.id.tv_gold_count)));
        return home;
    }

    private static String text(HomeActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /**
     * Returns the first visible bubble in walk_water_view whose text starts with the prefix, such
     * as "15\n金币"; hidden bubbles are skipped, and if nothing matches it throws an AssertionError.
     */
    private static TextView ball(HomeActivity home, String text) {
        ViewGroup balls = home.findViewById(R.id.walk_water_view);
        for (int i = 0; i < balls.getChildCount(); i++) {
            TextView ball = (TextView) balls.getChildAt(i);
            if (ball.getVisibility() == View.VISIBLE && ball.getText().toString().startsWith(text)) {
                return ball;
            }
        }
        throw new AssertionError("no ball " + text);
    }

    /** Today's sensor steps, as StepService keeps them; the stand-in's new user also gets 1000 default steps. */
    private void walked(int steps) {
        // Each test calls this before openHome, so the step total the tab first loads already
        // includes these steps.
        StepPrefsHelper.put(app, "step_sensor_today", steps);
    }

    private static Dialog showingDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails unless a dialog exists and is still on screen, so a dialog that was shown and then
        // dismissed does not pass.
        assertTrue(dialog != null && dialog.isShowing());
        return dialog;
    }

    @Test
    public void todaysSensorStepsShowWithDistanceTimeAndCalories() throws Exception {
        logIn();
        Sensor counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        // Registers a step-counter sensor so that StepService finds one when it is created.
        shadowOf(app.getSystemService(SensorManager.class)).addSensor(counter);
        StepService service = Robolectric.buildService(StepService.class).create().get();
        // Hands the service's binder to bindService calls for StepService, so the home tab binds
        // to this instance, and the test then calls its onSensorChanged directly.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, StepService.class), service.onBind(new Intent()));
        HomeActivity home = openHome();
        await(() -> StepUtil.getTotalStep(app) == 1000);

        service.onSensorChanged(SensorEventBuilder.newBuilder(counter, new float[]{100}).build());
        service.onSensorChanged(SensorEventBuilder.newBuilder(counter, new float[]{5600}).build());

        // 6500 is the 1000 default steps plus the 5500 between the two counter readings of 100 and
        // 5600.
        await(() -> "6500".equals(text(home, R.id.tv_step_count)));
        // The default formula: 0.0005 km, 0.01 minutes and 0.003 kcal a step.
        assertEquals("3.25", text(home, R.id.distance_today));
        // 6500 steps at 0.01 minutes a step make 65 minutes, shown as hour 01 and minute 05. 6500
        // × 0.003 gives 19.50 kcal, and 6500 × 0.0005 gives 3.25 km.
        assertEquals("01", text(home, R.id.time_today_hour));
        assertEquals("05", text(home, R.id.time_today_minute));
        assertEquals("19.50", text(home, R.id.tv_calorie_today));
        // The whole 3.25 km shows as the gain over yesterday, so yesterday's distance counts as
        // zero here.
        assertEquals("昨日+3.25", text(home, R.id.tv_distance_diff_yesterday));
    }

    @Test
    public void theWalletChipShowsTheStandInBalance() throws Exception {
        logIn();
        assertEquals("100", text(openHome(), R.id.tv_gold_count));
    }

    @Test
    public void aReadyGoldBubbleAddsItsGoldAndShowsTheRewardDialog() throws Exception {
        logIn();
        HomeActivity home = openHome();
        await(() -> ball(home, "15\n金币") != null);

        ball(home, "15\n金币").performClick();

        // The 15-gold bubble raises the balance from 100 to 115.
        await(() -> "115".equals(text(home, R.id.tv_gold_count)));
        assertTrue(showingDialog() instanceof BeforeTaskDialog);
    }

    @Test
    public void exchangeAsksFirstFrom2000StepsThenConvertsTheStepsToGold() throws Exception {
        logIn();
        walked(2900);
        HomeActivity home = openHome();
        await(() -> StepUtil.getTotalStep(app) == 3900);

        home.findViewById(R.id.tv_step_exchange).performClick();
        // From 2000 steps on, the exchange first asks in a ChoiceDialog, and btn_one confirms it.
        await(() -> ShadowDialog.getLatestDialog() instanceof ChoiceDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_one).performClick();

        // The exchange adds 300 gold to the starting 100.
        await(() -> "400".equals(text(home, R.id.tv_gold_count)));  // 3900 steps at 13 a gold
        assertTrue(showingDialog() instanceof AfterTaskDialog);
    }

    @Test
    public void exchangeUnder2000StepsConvertsAtOnce() throws Exception {
        logIn();
        walked(300);
        HomeActivity home = openHome();
        await(() -> StepUtil.getTotalStep(app) == 1300);

        home.findViewById(R.id.tv_step_exchange).performClick();

        // 1300 steps at 13 a gold make 100 gold, so the balance goes from 100 to 200 with no
        // confirm dialog.
        await(() -> "200".equals(text(home, R.id.tv_gold_count)));
        assertTrue(showingDialog() instanceof AfterTaskDialog);
    }

    @Test
    public void theExchangeBallCountsStepsUpToTheDailyMaximumOnly() throws Exception {
        logIn();
        walked(40000);
        HomeActivity home = openHome();
        await(() -> StepUtil.getTotalStep(app) == 41000);

        // The 41000 steps are capped at 20000, and 20000 / 13 = 1538.46, which is cut to 1538.
        assertTrue(ball(home, "+1538").isShown());  // 20000 steps at 13 a gold
    }

    @Test
    public void theEasyTasksOpenTheirLinks() throws Exception {
        logIn();
        HomeActivity home = openHome();
        RecyclerView tasks = home.findViewById(R.id.rvTasks);
        // The task list needs a layout pass before getChildAt can return its rows; child 1 is the
        // second row.
        tasks.measure(0, 0);
        tasks.layout(0, 0, 1080, 1920);

        tasks.getChildAt(1).findViewById(R.id.task_take).performClick();

        assertEquals(DrinkActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theFloatingJumpIconOpensEachConfiguredEntryInTurn() throws Exception {
        // Restarts the server on a changed copy of its data that has a second float-ball entry
        // linking to the gold rank page. Reassigning the field lets the @After method stop the new
        // server.
        server.stop();
        server = LoggedInStandIn.start(data -> data.getAsJsonObject("floatBallConfig").getAsJsonArray("configList").add(
                JsonParser.parseString("{\"icon\": \"https://media.example/float/2.gif\", \"link\": \"zouluyouli://goldrank?Login=1\"}")));
        logIn();
        HomeActivity home = openHome();
        View jump = firstJumpTapOpensTheDrinkPage(home);
        // The tap's config load moves the icon on to the second entry and gives the lock back.
        assertEquals(GoldRankActivity.class.getName(), tapOnceItOpens(home, jump).getComponent().getClassName());
    }

    /** The jump icon once it shows; its first tap opens the stand-in's first entry, the drink page. */
    private static View firstJumpTapOpensTheDrinkPage(HomeActivity home) throws Exception {
        View jump = home.findViewById(R.id.iv_float_jump);
        await(() -> jump.getVisibility() == View.VISIBLE);
        jump.performClick();
        assertEquals(DrinkActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        return jump;
    }

    /** Taps the jump icon until a tap opens a screen, once the last tap's config load is in. */
    private static Intent tapOnceItOpens(HomeActivity home, View jump) throws Exception {
        // The reference carries the first started intent out of the lambda; once it is set, later
        // polls stop tapping.
        AtomicReference<Intent> next = new AtomicReference<>();
        await(() -> {
            if (next.get() == null) {
                // A tap that opens nothing leaves the started-activity queue empty, so the loop
                // keeps tapping until the icon's next entry is ready.
                jump.performClick();
                next.set(shadowOf(home).getNextStartedActivity());
            }
            return next.get() != null;
        });
        return next.get();
    }

    @Test
    public void aJumpEntryWithoutAnIconIsPassedOverWhenTheConfigReloads() throws Exception {
        server.stop();
        server = LoggedInStandIn.start(data -> {
            JsonArray entries = data.getAsJsonObject("floatBallConfig").getAsJsonArray("configList");
            // Moves the original first entry to the end and puts a gold-rank entry without an icon
            // first. Both taps are expected to open the drink page, so the gold-rank entry is
            // never opened.
            entries.add(entries.get(0));
            entries.set(0, JsonParser.parseString("{\"link\": \"zouluyouli://goldrank?Login=1\"}"));
        });
        logIn();
        HomeActivity home = openHome();
        View jump = firstJumpTapOpensTheDrinkPage(home);
        assertEquals(DrinkActivity.class.getName(), tapOnceItOpens(home, jump).getComponent().getClassName());
    }

    @Test
    public void aNewVersionOpensTheUpdateDialogWhoseButtonStartsTheDownload() throws Exception {
        logIn();
        openHome();
        // Opening home is enough for the update dialog to show, with no tap.
        Dialog update = showingDialog();
        assertTrue(update instanceof UpdateDialog);
        assertEquals("发现新版本V1.0", ((TextView) update.findViewById(R.id.tv_update_title)).getText().toString());

        update.findViewById(R.id.tv_update).performClick();

        Intent download = shadowOf(app).getNextStartedService();
        // Skips started services until the DownloadService intent, because the StepService start
        // is earlier in the queue.
        while (!DownloadService.class.getName().equals(download.getComponent().getClassName())) {
            download = shadowOf(app).getNextStartedService();  // StepService is started too
        }
        assertEquals("https://download.example/youli2.apk", download.getStringExtra("downloadUrl"));
    }

    @Test
    public void aGuestTappingTheWalletChipGetsTheLoginScreen() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // There is no login here; idling once lets the guest home finish its posted setup before
        // the tap.
        shadowOf(Looper.getMainLooper()).idle();

        home.findViewById(R.id.rl_wallet).performClick();

        assertEquals(LoginHomeActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anUnopenedRedPacketPaysItsGold() throws Exception {
        logIn();
        HomeActivity home = openHome();
        ViewGroup firstRow = home.findViewById(R.id.firstRow);
        // Waits until the first row holds three red packets; child 0 is the unopened one.
        await(() -> firstRow.getChildCount() == 3);

        firstRow.getChildAt(0).performClick();

        // The packet pays 20 gold, taking 100 to 120, which matches the tip text checked below.
        await(() -> "120".equals(text(home, R.id.tv_gold_count)));
        assertTrue(showingDialog() instanceof AfterTaskDialog);
        assertEquals(" (今天拆得20金币)", text(home, R.id.tvRedPacketTip));
    }

    @Test
    public void theWithdrawChipOpensTheWithdrawalWithTheBalance() throws Exception {
        logIn();
        HomeActivity home = openHome();

        home.findViewById(R.id.float_jump_root).performClick();

        Intent withdraw = shadowOf(home).getNextStartedActivity();
        assertEquals(WalletForwardActivity.class.getName(), withdraw.getComponent().getClassName());
        // The withdrawal page gets exactly the amount the chip shows as its "money" extra.
        assertEquals(text(home, R.id.tv_withdraw_amount), withdraw.getStringExtra("money"));
    }

    private void pressBackTwice(HomeActivity home) throws Exception {
        // The exit flow reads the reward-video ad id, so the ad config is loaded and awaited
        // before the back presses.
        RewardAdConfigManager.getInstance().fetchAdConfigs(null);
        await(() -> !RewardAdConfigManager.getInstance().getAdId("rewardVideoAdNoCache").isEmpty());
        for (int i = 0; i < 2; i++) {
            // Only key-down events are sent; two in a row bring up the exit dialog or, once the
            // daily limit is used, the exit broadcast.
            home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        }
    }

    private boolean exitSent() {
        // Scans every broadcast sent so far for the "exit_app" action.
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if ("exit_app".equals(intent.getAction())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void backTwiceOffersTheExitDialogWhoseExitLeavesTheApp() throws Exception {
        logIn();
        HomeActivity home = openHome();

        pressBackTwice(home);

        Dialog exit = showingDialog();
        assertTrue(exit instanceof ExitDialog);
        exit.findViewById(R.id.exit_app).performClick();
        assertTrue(exitSent());
    }

    @Test
    public void theExitDialogsVideoPlaysThroughTheAdStandInThenPaysTheRandomGold() throws Exception {
        logIn();
        HomeActivity home = openHome();
        pressBackTwice(home);

        showingDialog().findViewById(R.id.go_see_video).performClick();

        await(() -> ShadowDialog.getLatestDialog() instanceof AfterTaskDialog);
        // The reward dialog shows the gold that the video paid.
        assertEquals("25金币", ((TextView) showingDialog().findViewById(R.id.tv_hint)).getText().toString());
    }

    @Test
    public void afterTenExitVideosADayBackTwiceLeavesAtOnce() throws Exception {
        logIn();
        HomeActivity home = openHome();
        // The counter key ends in today's date as yyyyMMdd, so setting it to 10 uses up today's
        // limit.
        CanClearSpUtils.getInstance(app, "appExitCountSpName").putIntWithApply("appExitCount" + DateUtils.formatNow("yyyyMMdd"), 10);

        pressBackTwice(home);

        assertTrue(exitSent());
        // This passes when no dialog was shown or when the latest one is of another kind.
        assertFalse(ShadowDialog.getLatestDialog() instanceof ExitDialog);
    }

    @Test
    public void theVideoTaskListShowsTheStandInTasks() throws Exception {
        logIn();
        VideoAdTaskListActivity list = Robolectric.buildActivity(VideoAdTaskListActivity.class).setup().get();
        RecyclerView tasks = list.findViewById(R.id.taskRecyclerView);
        // The server supplies two tasks; the list is laid out so that its first row exists to be
        // clicked.
        await(() -> tasks.getAdapter() != null && tasks.getAdapter().getItemCount() == 2);
        tasks.measure(0, 0);
        tasks.layout(0, 0, 1080, 1920);

        tasks.getChildAt(0).performClick();

        // Tapping a task here ends in the retry toast rather than an ad.
        assertEquals("稍后再试!", ShadowToast.getTextOfLatestToast());
    }
}
