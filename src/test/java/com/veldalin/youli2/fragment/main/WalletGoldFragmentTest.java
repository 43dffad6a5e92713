package com.veldalin.youli2.fragment.main;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.veldalin.youli2.R;
import com.veldalin.youli2.WalletStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WalletGoldFragmentTest {
    private WalletStandIn standIn;

    @Before
    public void start() throws Exception {
        standIn = new WalletStandIn(100);
    }

    @After
    public void stop() {
        standIn.stop();
    }

    @Test
    public void theGoldTabListsTheGoldEarned() throws Exception {
        standIn.post("/home/data/v1/task/signV1", "");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WalletGoldFragment fragment = new WalletGoldFragment();
        Bundle args = new Bundle();
        args.putInt("type", 0);
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        RecyclerView list = fragment.getView().findViewById(R.id.wallet_gold_recyclerView);
        WalletStandIn.idleUntil(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(1, list.getAdapter().getItemCount());
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        TextView title = list.getChildAt(0).findViewById(R.id.wallet_gold_item_title);
        TextView gold = list.getChildAt(0).findViewById(R.id.wallet_gold_item_gold);
        assertEquals("签到奖励", title.getText().toString());
        assertEquals("+", gold.getText().toString().substring(0, 1));
    }
}
