/*
 * Drives the withdraw screen, WalletForwardActivity, against a WalletStandIn. submit opens the
 * screen with a balance extra, waits for its amount grid and quick tasks to load, taps one amount
 * and presses submit. Each test then reads what the screen did next: the activity it started, the
 * dialog it showed or the toast. Every test builds its own WalletStandIn, and stop shuts it down
 * afterwards. A callback passed to the constructor can reshape the options it serves.
 */
package com.veldalin.youli2.activity;

import static com.veldalin.youli2.LoggedInStandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.veldalin.youli2.McnApplication;
import com.veldalin.youli2.R;
import com.veldalin.youli2.WalletStandIn;
import com.veldalin.youli2.view.dialog.BalanceDialog;
import com.veldalin.youli2.view.dialog.QuickTaskDialog;
import com.veldalin.youli2.view.dialog.TaskPromptDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class WalletForwardActivityTest {
    private WalletStandIn standIn;

    @After
    public void stop() {
        standIn.stop();
    }

    /** Opens the withdraw page with the given balance, picks the amount at the position and submits. */
    private WalletForwardActivity submit(String balance, int position) throws InterruptedException {
        Intent intent = new Intent(McnApplication.getInstance(), WalletForwardActivity.class).putExtra("money", balance);
        WalletForwardActivity page = Robolectric.buildActivity(WalletForwardActivity.class, intent).setup().get();
        GridView grid = page.findViewById(R.id.get_forward_gridview);
        // Waits for both the grid's adapter and the private quickTasks field, read by reflection,
        // because neither is set when setup returns. Clicking earlier could find no adapter.
        await(() -> grid.getAdapter() != null && ReflectionHelpers.getField(page, "quickTasks") != null);
        // The position is passed as both the item position and the id, and no view is given, so
        // the click must not depend on a row view.
        grid.performItemClick(null, position, position);
        page.findViewById(R.id.ll_forward_submit).performClick();
        return page;
    }

    @Test
    public void anAmountWithdrawnOpensTheResultAndLowersTheBalance() throws Exception {
        standIn = new WalletStandIn(300000);
        WalletForwardActivity page = submit(standIn.balance(), 1);
        // The next screen starts only after the withdrawal call completes, so the check waits for
        // it instead of reading straight away.
        await(() -> shadowOf(page).peekNextStartedActivity() != null);

        Intent result = shadowOf(page).getNextStartedActivity();
        assertEquals(ForwardResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("1", result.getStringExtra("money"));
        // Once it has started the result screen, the withdraw screen finishes itself.
        assertTrue(page.isFinishing());
        assertEquals("29.00", standIn.balance());
    }

    @Test
    public void submittingStopsAtABanTheBalanceUnfinishedTasksAndAMissingId() throws Exception {
        // The callback edits the served data. Option 0 gets taskTypes "1" with taskGold 100 and
        // allGold 40. Option 1 gets the same type and taskGold plus the ad id q1. Option 2 is left
        // as served.
        standIn = new WalletStandIn(300000, data -> {
            JsonObject first = data.getAsJsonObject("wallet").getAsJsonArray("options").get(0).getAsJsonObject();
            first.addProperty("taskTypes", "1");
            first.addProperty("taskGold", 100);
            first.addProperty("allGold", 40);
            JsonObject second = data.getAsJsonObject("wallet").getAsJsonArray("options").get(1).getAsJsonObject();
            second.addProperty("taskTypes", "1");
            second.addProperty("taskGold", 100);
            second.addProperty("adIds", "q1");
        });
        // A balance of "0.50" is passed instead of WalletStandIn's own, and the screen answers
        // with a BalanceDialog instead of going on.
        submit("0.50", 1);
        assertTrue(ShadowDialog.getLatestDialog() instanceof BalanceDialog);

        // Option 0, edited above to carry tasks, leads to a TaskPromptDialog.
        submit(standIn.balance(), 0);
        assertTrue(ShadowDialog.getLatestDialog() instanceof TaskPromptDialog);

        // An amount whose tasks include a quick task offers it, and the task opens its ad page.
        WalletForwardActivity page = submit(standIn.balance(), 1);
        QuickTaskDialog quickTasks = (QuickTaskDialog) ShadowDialog.getLatestDialog();
        RecyclerView list = quickTasks.findViewById(R.id.recyclerView);
        // Robolectric does not lay out the dialog's list either, so it is measured and laid out at
        // 1080 by 1920 before its first row can be read.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).findViewById(R.id.quick_task_action).performClick();
        Intent ad = shadowOf(page).getNextStartedActivity();
        assertEquals(AdWebviewActivity.class.getName(), ad.getComponent().getClassName());
        // The ad page link carries the id q1 that the callback set on option 1.
        assertTrue(ad.getStringExtra("webViewPageUrl").startsWith("https://ads.example/task?app_key=stand-in&id=q1&i_enc="));

        // Option 2, left unedited, starts BindPaymentActivity for a result with the type extra 0.
        ShadowActivity.IntentForResult bind = shadowOf(submit(standIn.balance(), 2)).getNextStartedActivityForResult();
        assertEquals(BindPaymentActivity.class.getName(), bind.intent.getComponent().getClassName());
        assertEquals(0, bind.intent.getIntExtra("type", -1));

        // Setting status to 1 on the application's user changes the outcome for option 1 to a
        // toast. This change is made last because it stays on the application instance for the
        // rest of the test.
        McnApplication.getInstance().getUserVo().status = 1;
        submit(standIn.balance(), 1);
        assertEquals("您已被封禁，无权限提现！", ShadowToast.getTextOfLatestToast());
    }
}
