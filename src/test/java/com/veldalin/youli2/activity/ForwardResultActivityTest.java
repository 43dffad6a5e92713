/*
 * Checks the withdrawal result screen. It opens with the amount from its "money" extra and a
 * pending status. After the user leaves and comes back, it asks the backend again and shows the
 * arrival.
 */
package com.veldalin.youli2.activity;

import static com.veldalin.youli2.LoggedInStandIn.await;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.veldalin.youli2.McnApplication;
import com.veldalin.youli2.R;
import com.veldalin.youli2.WalletStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ForwardResultActivityTest {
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
    public void theResultShowsThePendingWithdrawalThenItsArrival() throws Exception {
        // Posts a withdrawal to the backend before the page opens, so the status the page loads
        // later belongs to it.
        standIn.post("/home/data/v1/add/withdraw/rmb/new", "withdraw_id=2");
        Intent intent = new Intent(McnApplication.getInstance(), ForwardResultActivity.class).putExtra("money", "1");
        ActivityController<ForwardResultActivity> controller = Robolectric.buildActivity(ForwardResultActivity.class, intent).setup();
        ForwardResultActivity page = controller.get();
        TextView status = page.findViewById(R.id.tv_forward_result_successDes);
        // The "1" extra is shown with two decimals and the yuan sign.
        assertEquals("1.00元", ((TextView) page.findViewById(R.id.forward_result_money)).getText().toString());
        assertEquals("等待到账", status.getText().toString());

        // Coming back to the page asks for the status at once.
        controller.pause().stop().restart().start().resume();
        // Polls until the status text changes, because the reload answers asynchronously.
        await(() -> !"等待到账".contentEquals(status.getText()));
        assertEquals("微信到账成功", status.getText().toString());
    }
}
