/*
 * Checks through Robolectric that the wallet screen shows the balance held by a WalletStandIn and
 * lists its gold and cash records, one list per ViewPager tab. Each test gets a fresh
 * WalletStandIn from start, and stop shuts it down, so records posted in one test never reach
 * another.
 */
package com.veldalin.youli2.activity;

import static com.veldalin.youli2.LoggedInStandIn.await;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.veldalin.youli2.R;
import com.veldalin.youli2.WalletStandIn;
import com.veldalin.youli2.adapter.WalletGoldTabPagerAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyWalletActivityTest {
    private WalletStandIn standIn;

    @Before
    public void start() throws Exception {
        standIn = new WalletStandIn(300000);
    }

    @After
    public void stop() {
        standIn.stop();
    }

    @Test
    public void theWalletShowsTheBalanceAndTheGoldAndCashRecords() throws Exception {
        // Both posts go out before the activity is built, so the screen's first loads already
        // include them. The assertions below expect the first post on tab 0 and the second on tab
        // 1.
        standIn.post("/home/data/v1/task/signV1", "");
        standIn.post("/home/data/v1/add/withdraw/rmb/new", "withdraw_id=2");
        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        TextView rmb = wallet.findViewById(R.id.my_wallet_rmbTextView);
        // The balance is filled in after setup returns, so the check waits until the text view is
        // non-empty rather than reading it at once.
        await(() -> rmb.getText().length() > 0);
        assertEquals(standIn.balance(), rmb.getText().toString());

        assertEquals("签到奖励", firstRow(wallet, 0, R.id.wallet_gold_item_title));
        // The tab layout is clicked before tab 1's list is read, so the second page is the one in
        // view.
        wallet.findViewById(R.id.my_wallet_changeTabLayout).performClick();
        assertEquals("-1.0元", firstRow(wallet, 1, R.id.wallet_gold_item_gold));
    }

    private static String firstRow(MyWalletActivity wallet, int tab, int id) throws InterruptedException {
        ViewPager pager = wallet.findViewById(R.id.my_wallet_viewPager);
        // Takes the tab's fragment from the pager adapter and then its RecyclerView. The
        // fragment's view must already exist, or getView gives null.
        RecyclerView list = ((WalletGoldTabPagerAdapter) pager.getAdapter()).getItem(tab).getView().findViewById(R.id.wallet_gold_recyclerView);
        await(() -> list.getAdapter().getItemCount() > 0);
        // Robolectric does not lay out the list by itself. Measuring and laying it out at 1080 by
        // 1920 creates the row views, and without this getChildAt(0) would be null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return ((TextView) list.getChildAt(0).findViewById(id)).getText().toString();
    }
}
