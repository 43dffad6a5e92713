/*
 * Seeds a WalletStandIn with one sign-in and one withdrawal of option 2 through direct requests.
 * It then opens WithdrawDayToSignActivity and checks the streak, the withdrawn amount, the
 * balance, the sharing reward and the second streak label it shows.
 */
package com.veldalin.youli2.business.wallet;

import static com.veldalin.youli2.LoggedInStandIn.await;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.veldalin.youli2.R;
import com.veldalin.youli2.WalletStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WithdrawDayToSignActivityTest {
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
    public void theDayCardShowsTheStreakAndTheMoney() throws Exception {
        // Sent before the screen opens, so its first load already sees one sign-in day and one
        // withdrawal.
        standIn.post("/home/data/v1/task/signV1", "");
        standIn.post("/home/data/v1/add/withdraw/rmb/new", "withdraw_id=2");
        WithdrawDayToSignActivity page = Robolectric.buildActivity(WithdrawDayToSignActivity.class).setup().get();
        TextView days = page.findViewById(R.id.continuityDayText);
        // The streak text stays empty until the server's answer is bound, so every label is read
        // after this wait.
        await(() -> days.getText().length() > 0);
        assertEquals("已连续打卡1天", days.getText().toString());
        assertEquals("1.0", ((TextView) page.findViewById(R.id.withdrawRmbText)).getText().toString());
        // The balance as money (29.001 yuan left), and the gold that sharing the card pays.
        assertEquals("29.0", ((TextView) page.findViewById(R.id.rmbText)).getText().toString());
        assertEquals("+25金币", ((TextView) page.findViewById(R.id.goldText)).getText().toString());
        assertEquals("已连续打卡1天", ((TextView) page.findViewById(R.id.secondContinuityDayText)).getText().toString());
    }
}
