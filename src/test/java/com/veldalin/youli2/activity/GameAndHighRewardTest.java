/*
 * Covers two list screens that fill themselves from the backend. On the games page the ticker and
 * the game cards appear once the data loads. On the high-reward list a task card reports the click
 * and then opens the ad web page. A LoggedInStandIn logs a user in before each test and is stopped
 * after it.
 */
package com.veldalin.youli2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dranero.view.textbanner.TextBannerView;
import com.veldalin.youli2.LoggedInStandIn;
import com.veldalin.youli2.R;
import com.veldalin.youli2.business.drink.DrinkActivity;
import com.veldalin.youli2.business.highreward.HighRewardListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The games page and the high-reward task list, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GameAndHighRewardTest {
    private LoggedInStandIn standIn;

    @Before
    public void logIn() throws Exception {
        standIn = new LoggedInStandIn();
    }

    @After
    public void stopServer() {
        standIn.stop();
    }

    @Test
    public void theGamesPageShowsTheEarningsTickerAndTheGameCards() throws Exception {
        CmGameActivity games = Robolectric.buildActivity(CmGameActivity.class).setup().get();
        TextBannerView ticker = games.findViewById(R.id.textBannerView);
        RecyclerView cards = games.findViewById(R.id.recyclerView);
        // The ticker and the card list both arrive asynchronously, so waiting for visibility and
        // the adapter together keeps the asserts below from reading empty views.
        LoggedInStandIn.await(() -> ticker.getVisibility() == View.VISIBLE && cards.getAdapter() != null);
        assertEquals("[小明]在[刮一刮]中赚了[88]金币", ((TextView) ticker.getChildAt(0)).getText().toString());
        assertEquals(1, cards.getAdapter().getItemCount());

        // The first earning was made by drinking water: a tap opens the drink page.
        ticker.getChildAt(0).performClick();
        assertEquals(DrinkActivity.class.getName(), shadowOf(games).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aHighRewardTaskReportsTheClickAndOpensTheAdPage() throws Exception {
        HighRewardListActivity list = Robolectric.buildActivity(HighRewardListActivity.class).setup().get();
        RecyclerView tasks = list.findViewById(R.id.high_reward_list);
        LoggedInStandIn.await(() -> tasks.getAdapter() != null);
        // A RecyclerView creates no item views until it is measured and laid out; without these
        // two calls findViewHolderForAdapterPosition would return null.
        tasks.measure(0, 0);
        tasks.layout(0, 0, 1080, 1920);
        View card = tasks.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("下载体验领现金", ((TextView) card.findViewById(R.id.thirdTitle)).getText().toString());

        card.findViewById(R.id.dataAdItem).performClick();
        // The click reports to the backend first, so the ad page starts later; peek leaves the
        // intent in the queue for the get below.
        LoggedInStandIn.await(() -> shadowOf(list).peekNextStartedActivity() != null);
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(AdWebviewActivity.class.getName(), open.getComponent().getClassName());
        // Only the prefix is fixed; the value after i_enc= is not checked.
        assertTrue(open.getStringExtra("webViewPageUrl").startsWith("https://ads.example/task?app_key=stand-in-app-key&i_enc="));
    }
}
