/*
 * Drives StepRankActivity, GoldRankActivity and TixianGoldRankActivity in Robolectric, against a
 * LoggedInStandIn backend that is started before each test and stopped after it. The tests use
 * await to wait for the network-fed lists to reach an expected item count. They then fake a
 * load-more drag and give the views a fixed 1080 by 1920 size, so the RecyclerView has child rows
 * to click. A like on a rank row is checked in the row's counter and also in the account gold that
 * the backend reports afterwards.
 */
package com.veldalin.youli2.business.rank;

import static com.veldalin.youli2.LoggedInStandIn.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.veldalin.youli2.LoggedInStandIn;
import com.veldalin.youli2.R;
import com.veldalin.youli2.business.tixianrank.TixianGoldRankActivity;
import com.veldalin.youli2.reward.BeforeTaskDialog;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The rank screens as a logged-in user meets them, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RankActivitiesTest {
    private LoggedInStandIn standIn;

    @Before
    public void logIn() throws Exception {
        standIn = new LoggedInStandIn();
    }

    @After
    public void stopServer() {
        standIn.stop();
    }

    /** A finger drawn upwards over the list: the load-more gesture. */
    private static void pullUp(SmartRefreshLayout layout) {
        // All four events share one down time, as a single gesture needs, and their event times
        // are spaced 16 ms apart.
        long now = SystemClock.uptimeMillis();
        float x = 100;
        // A first move of 20 pixels, then larger ones, carries the finger from 900 up to 300,
        // which is 600 pixels in total.
        float[] ys = {900, 880, 600, 300};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            // The last argument is the meta state, 0. Each event is recycled after dispatch
            // because obtain takes it from a shared pool.
            MotionEvent event = MotionEvent.obtain(now, now + i * 16L, actions[i], x, ys[i], 0);
            layout.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /**
     * Until the view is measured the RecyclerView has no children for getChildAt to return, so
     * fixing a 1080 by 1920 pixel size lets it bind the rows that fit.
     */
    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    @Test
    public void stepRankListsUsersLoadsToTheEndAndALikeCountsAndPaysGold() throws Exception {
        StepRankActivity screen = Robolectric.buildActivity(StepRankActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_step_rank);
        // The stand-in holds three users beside me: my rank row plus four list rows.
        await(() -> list.getAdapter().getItemCount() == 5);

        SmartRefreshLayout refresh = screen.findViewById(R.id.smart_step_rank);
        layOut(refresh);
        pullUp(refresh);
        // Page 2 is empty: nothing is appended and the list reports no more data.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, list.getAdapter().getItemCount());

        layOut(list);
        // Child 0 is my own rank row, so child 1 is the first user in the list.
        View firstRow = list.getChildAt(1);
        firstRow.findViewById(R.id.rl_rank_item_layout).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof BeforeTaskDialog);
        // The list is laid out again so the row is rebound with the new like count before it is
        // read.
        layOut(list);
        TextView likes = list.getChildAt(1).findViewById(R.id.tv_rank_item_toup);
        assertEquals("1", likes.getText().toString());
        // The like's 10 gold, as the dialog tells, is in the user's gold (100 at sign-up).
        assertEquals("110", standIn.request("home/data/v1/get/user/account").getAsJsonObject("obj").get("gold").getAsString());
    }

    /** Twelve walkers more than the stand-in's three: a second page of the step rank. */
    private static void twelveMoreWalkers(JsonObject data) {
        // The users are appended to the rankUsers array already in the reply data. Their uids
        // start at 3000 and their steps fall from 5000 to 4989, so their order among themselves is
        // fixed.
        JsonArray users = data.getAsJsonArray("rankUsers");
        for (int i = 0; i < 12; i++) {
            JsonObject user = new JsonObject();
            user.addProperty("uid", 3000 + i);
            user.addProperty("userName", "user" + i);
            user.addProperty("headImg", "https://media.example/head/1.png");
            user.addProperty("steps", 5000 - i);
            users.add(user);
        }
    }

    @Test
    public void aLikeFromMyRankRowAfterARefreshThatDroppedMyListRowOnlyCountsForMe() throws Exception {
        standIn.stop();
        // The default instance from @Before is stopped first, and the new one gets the hook that
        // adds the twelve users.
        standIn = new LoggedInStandIn(RankActivitiesTest::twelveMoreWalkers);
        StepRankActivity screen = Robolectric.buildActivity(StepRankActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_step_rank);
        SmartRefreshLayout refresh = screen.findViewById(R.id.smart_step_rank);
        // Fifteen other users plus me make sixteen list rows. The 11 here is my rank row plus a
        // first page of ten, and the 17 after the load-more is all sixteen rows plus my rank row.
        await(() -> list.getAdapter().getItemCount() == 11);
        layOut(refresh);
        pullUp(refresh);
        // fifteen users with steps and me without: my row is the last of page 2
        await(() -> list.getAdapter().getItemCount() == 17);
        // Position 16 is the last item, my own list row, so it is bound on screen before the
        // refresh drops it.
        list.scrollToPosition(16);
        layOut(list);

        // the load-more's finish plays out, then a pull-down reloads page 1 alone
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // autoRefresh starts the pull-down reload from code instead of by a touch gesture.
        refresh.autoRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        await(() -> list.getAdapter().getItemCount() == 11);
        // After the reload the list is back to 11 items, so my page-2 row is gone while my rank
        // row stays at position 0, and the like is made from that rank row.
        list.scrollToPosition(0);
        layOut(list);
        list.getChildAt(0).findViewById(R.id.rl_rank_item_layout).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof BeforeTaskDialog);
        // A count of 1 on the rank row shows that the like was applied there even though the
        // matching list row no longer exists.
        assertEquals("1", ((TextView) list.getChildAt(0).findViewById(R.id.tv_rank_item_toup)).getText().toString());
    }

    @Test
    public void goldAndWithdrawalRanksListTheStandInsUsers() throws Exception {
        // The gold rank screen uses the same list id as the step screen and is expected to reach
        // the same count of 5.
        GoldRankActivity gold = Robolectric.buildActivity(GoldRankActivity.class).setup().get();
        RecyclerView goldList = gold.findViewById(R.id.rv_step_rank);
        await(() -> goldList.getAdapter().getItemCount() == 5);

        TixianGoldRankActivity withdrawals = Robolectric.buildActivity(TixianGoldRankActivity.class).setup().get();
        RecyclerView withdrawList = withdrawals.findViewById(R.id.common_rank_list);
        // Only a lower bound is checked for the withdrawal rank, not an exact count.
        await(() -> withdrawList.getAdapter().getItemCount() >= 4);
    }
}
