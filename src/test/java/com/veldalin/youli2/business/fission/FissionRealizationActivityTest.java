/*
 * Opens the fission withdrawal screen against a WalletStandIn and waits for its amount grid to
 * load. It checks the bound status and the actual amount shown, then taps submit. It then checks
 * that the result screen is started with the amount and that the balance held by the server has
 * dropped.
 */
package com.veldalin.youli2.business.fission;

import static com.veldalin.youli2.LoggedInStandIn.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.veldalin.youli2.McnApplication;
import com.veldalin.youli2.R;
import com.veldalin.youli2.WalletStandIn;
import com.veldalin.youli2.activity.ForwardResultActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FissionRealizationActivityTest {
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
    public void theDividendIsWithdrawnAfterItsFeeIsShown() throws Exception {
        FissionRealizationActivity page = Robolectric.buildActivity(FissionRealizationActivity.class, FissionRealizationActivity.createIntent(McnApplication.getInstance())).setup().get();
        GridView grid = page.findViewById(R.id.moneyGrid);
        // The wait is on the adapter; the text checks that follow assume the same server answer
        // has already filled those labels.
        await(() -> grid.getAdapter() != null);
        assertEquals("已绑定", ((TextView) page.findViewById(R.id.bindStatus)).getText().toString());
        assertEquals("0.50元", ((TextView) page.findViewById(R.id.actualAmountTv)).getText().toString());

        page.findViewById(R.id.submitButton).performClick();
        // peek leaves the intent in place so that getNextStartedActivity can take it next. The
        // start comes only after the server answers the withdrawal, hence the wait.
        await(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent result = shadowOf(page).getNextStartedActivity();
        assertEquals(ForwardResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("0.5", result.getStringExtra("money"));
        // Read from the server afterwards, so this checks that the withdrawal was recorded and not
        // only shown.
        assertEquals("29.50", standIn.balance());
    }
}
