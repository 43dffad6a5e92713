/*
 * Drives the drink-water screen, DrinkActivity, against a DrinkStandIn. open builds the screen and
 * waits until its grid shows eight cups. tapCup presses the cup and samples its press animation.
 * Every test except the guest test logs in first. The tests then compare what the screen shows,
 * what it saves through StepPrefsHelper and what DrinkStandIn recorded. Each test creates its own
 * DrinkStandIn, and stop shuts it down. Two tests sleep on the real clock because the app times
 * taps by wall-clock time.
 */
package com.veldalin.youli2.business.drink;

import static com.veldalin.youli2.business.drink.DrinkStandIn.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veldalin.youli2.R;
import com.veldalin.youli2.business.drink.activity.DrinkSuccess2Activity;
import com.veldalin.youli2.login.LoginHomeActivity;
import com.veldalin.youli2.reward.BeforeTaskDialog;
import com.veldalin.youli2.step.StepPrefsHelper;
import com.veldalin.youli2.view.MyGridView;
import com.veldalin.youli2.view.cbarrage.CBarrageView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DrinkActivityTest {
    private DrinkStandIn standIn;

    @After
    public void stop() {
        standIn.stop();
    }

    private DrinkActivity open() {
        DrinkActivity activity = Robolectric.buildActivity(DrinkActivity.class).setup().get();
        MyGridView grid = activity.findViewById(R.id.grid_view);
        // The grid fills after setup returns. Waiting for its eight cups keeps a test from tapping
        // an empty screen, and eight is the total in progress texts such as "1/8".
        idleUntil(() -> grid.getAdapter().getCount() == 8);
        return activity;
    }

    /** Taps the cup and lets the press animation play; answers how far the cup was pressed in. */
    private static float tapCup(DrinkActivity activity) {
        View cup = activity.findViewById(R.id.cup_layout);
        // The click starts the press. The loop then advances the main looper 10 ms at a time for
        // 300 ms and keeps the smallest scaleX seen, so a result of 1 means the cup was never
        // pressed in.
        cup.performClick();
        float smallest = 1f;
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            smallest = Math.min(smallest, cup.getScaleX());
        }
        return smallest;
    }

    @Test
    public void tappingTheCupRecordsADrinkAndItsGold() throws Exception {
        standIn = new DrinkStandIn(3600);
        standIn.logIn();
        int gold = standIn.gold();
        DrinkActivity activity = open();
        TextView button = activity.findViewById(R.id.btn_drink);
        assertEquals("喝第一杯水", button.getText().toString());

        tapCup(activity);
        // The success page is started for a result only after the drink is recorded, so this wait
        // also covers the gold update.
        idleUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);

        // The drink adds 10 gold on DrinkStandIn's side, and the same 10 reaches the success page
        // in the COIN extra.
        assertEquals(gold + 10, standIn.gold());
        // The progress text is saved after the reply arrives, so the check waits for "1/8", one of
        // eight cups.
        idleUntil(() -> "1/8".equals(StepPrefsHelper.get(activity, "drink_progress_content", "")));
        assertEquals("1/8", StepPrefsHelper.get(activity, "drink_progress_content", ""));
        // the success page shows the cup's gold; coming back from it offers the reward video
        Intent success = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(DrinkSuccess2Activity.class.getName(), success.getComponent().getClassName());
        assertEquals(10, success.getIntExtra("COIN", 0));
        // Feeding the success page's intent back with RESULT_OK plays coming back from it, and the
        // screen then shows a BeforeTaskDialog.
        shadowOf(activity).receiveResult(success, Activity.RESULT_OK, null);
        assertTrue(ShadowDialog.getLatestDialog() instanceof BeforeTaskDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aSecondTapWithinTwoSecondsOfADrinkIsIgnored() throws Exception {
        standIn = new DrinkStandIn(3600);
        standIn.logIn();
        DrinkActivity activity = open();
        // A smallest scale below 0.9 shows that the press animation ran.
        assertTrue(tapCup(activity) < 0.9f);

        // the first drink's press ended under 2 s ago (the app reads the wall clock): the cup is
        // not pressed again
        assertEquals(1f, tapCup(activity), 0.001f);

        // Looper time does not count here because the app reads the wall clock. Only after 2 s of
        // real time does a tap press the cup again.
        Thread.sleep(2000);
        assertTrue(tapCup(activity) < 0.9f);
    }

    @Test
    public void afterTheEighthCupTheProgressIsFullAndTheButtonWaitsForTomorrow() throws Exception {
        standIn = new DrinkStandIn(0);
        standIn.logIn();
        for (int id = 1; id <= 8; id++) {
            // Eight drinks with ids 1 to 8 are posted straight to DrinkStandIn before the screen
            // opens, which fills the day's progress.
            standIn.post("/drinkWater/add/info", "remark=1&id=" + id);
        }
        DrinkActivity activity = open();
        TextView button = activity.findViewById(R.id.btn_drink);
        assertEquals("8/8", StepPrefsHelper.get(activity, "drink_progress_content", ""));
        assertEquals("明日再来", button.getText().toString());
        // With all eight cups drunk, the button is disabled.
        assertFalse(button.isEnabled());
    }

    @Test
    public void aSentBarrageIsShownAndALikeCounts() throws Exception {
        standIn = new DrinkStandIn(3600);
        standIn.logIn();
        DrinkActivity activity = open();
        CBarrageView barrage = activity.findViewById(R.id.drink_barrage_layout);
        // The barrage gets its comments after setup returns. Waiting for a first child view avoids
        // reading an empty barrage.
        idleUntil(() -> barrage.getChildCount() > 0);

        // like the first comment that runs across
        View liked = barrage.getChildAt(0);
        liked.findViewById(R.id.praise_layout).performClick();
        // The like count changes on screen at once, but praiseNum on DrinkStandIn's side has to be
        // waited for.
        assertEquals("1", ((TextView) liked.findViewById(R.id.praise_count)).getText().toString());
        idleUntil(() -> standIn.barrage().contains("\"praiseNum\":1"));
        assertTrue(standIn.barrage().contains("\"praiseNum\":1"));

        // taps on the barrage within a second (of the wall clock) of each other count once
        Thread.sleep(1000);
        activity.findViewById(R.id.iv_danmu_edit).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_input)).setText("一起喝水");
        dialog.findViewById(R.id.tv_submit).performClick();
        idleUntil(() -> shown(barrage, "一起喝水"));
        assertTrue(shown(barrage, "一起喝水"));
        idleUntil(() -> standIn.barrage().contains("一起喝水"));
        assertTrue(standIn.barrage().contains("一起喝水"));
    }

    private static boolean shown(CBarrageView barrage, String text) {
        // Scans only the barrage's current child views and skips a child without a comment view.
        // It returns true on the first comment whose text matches exactly.
        for (int i = 0; i < barrage.getChildCount(); i++) {
            TextView comment = barrage.getChildAt(i).findViewById(R.id.comment);
            if (comment != null && text.contentEquals(comment.getText())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theChosenCupThemeStaysAfterReopening() throws Exception {
        standIn = new DrinkStandIn(3600);
        standIn.logIn();
        // The first screen is built through a controller so it can be fully destroyed before a new
        // one opens. What the reopened screen shows must therefore come from DrinkStandIn's
        // selectNum.
        ActivityController<DrinkActivity> first = Robolectric.buildActivity(DrinkActivity.class).setup();
        RecyclerView themes = first.get().findViewById(R.id.drink_theme_recycler);
        idleUntil(() -> themes.getChildCount() == 2);
        // Tapping the second theme row sets selectNum to 1 on DrinkStandIn, and the test waits for
        // that before closing the screen.
        themes.getChildAt(1).performClick();
        idleUntil(() -> standIn.drinkInfo().getAsJsonObject("style").get("selectNum").getAsInt() == 1);
        first.pause().stop().destroy();

        DrinkActivity reopened = open();
        RecyclerView again = reopened.findViewById(R.id.drink_theme_recycler);
        idleUntil(() -> again.getChildCount() == 2);
        // After reopening, only the second row shows its check mark.
        assertEquals(View.GONE, again.getChildAt(0).findViewById(R.id.iv_check).getVisibility());
        assertEquals(View.VISIBLE, again.getChildAt(1).findViewById(R.id.iv_check).getVisibility());
    }

    @Test
    public void aGuestIsSentToLogin() throws Exception {
        standIn = new DrinkStandIn(3600);
        // Without logIn, the screen starts LoginHomeActivity with a jumpUrl that leads back to the
        // drink screen with Login=1, and it finishes itself.
        DrinkActivity activity = Robolectric.buildActivity(DrinkActivity.class).setup().get();
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginHomeActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("zouluyouli://drink?Login=1", login.getStringExtra("jumpUrl"));
        assertTrue(activity.isFinishing());
    }
}
