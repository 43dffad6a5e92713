/*
 * Fills the real-name form on RealNameAuthActivity against a WalletStandIn. A too-short ID number
 * is refused with a toast. An 18-character number finishes the page with RESULT_OK, and the number
 * is then read back from the server's user record.
 */
package com.veldalin.youli2.business.highreward;

import static com.veldalin.youli2.LoggedInStandIn.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.veldalin.youli2.R;
import com.veldalin.youli2.WalletStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RealNameAuthActivityTest {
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
    public void theRealNameIsBoundOnceTheIdNumberIsValid() throws Exception {
        RealNameAuthActivity page = Robolectric.buildActivity(RealNameAuthActivity.class).setup().get();
        ((EditText) page.findViewById(R.id.real_name_name)).setText("李四");
        ((EditText) page.findViewById(R.id.real_name_id_no)).setText("1101011990");
        page.findViewById(R.id.real_name_submit).performClick();
        // Asserted without any wait, so the length check happens before any server round trip.
        assertEquals("请输入真实身份证号", ShadowToast.getTextOfLatestToast());

        ((EditText) page.findViewById(R.id.real_name_id_no)).setText("110101199003071234");
        page.findViewById(R.id.real_name_submit).performClick();
        // The page finishes only after the server answers the bind, hence the wait.
        await(page::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        // Read from the server to check that the number was stored and not only accepted.
        assertEquals("110101199003071234", standIn.post("/home/data/v1/get/user/token", "").getAsJsonObject("obj").get("idCard").getAsString());
    }
}
