/*
 * Drives the bind-payment screen through Robolectric against a WalletStandIn backend that each
 * test starts fresh and stops afterwards. One test walks the form's refusals in order and then a
 * successful bind, which it checks both in the app's user and on the server. The other test starts
 * as a guest and goes through the login screen before the bind reward arrives.
 */
package com.veldalin.youli2.activity;

import static com.veldalin.youli2.LoggedInStandIn.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;

import com.veldalin.youli2.McnApplication;
import com.veldalin.youli2.R;
import com.veldalin.youli2.WalletStandIn;
import com.veldalin.youli2.login.LoginHomeActivity;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BindPaymentActivityTest {
    private WalletStandIn standIn;

    @Before
    public void start() throws Exception {
        // A new backend for every test keeps one test's bound ID card or login from carrying into
        // the next, and the @After method stops it.
        standIn = new WalletStandIn(100);
    }

    @After
    public void stop() {
        standIn.stop();
    }

    @Test
    public void anInvalidIdNumberIsRefusedAndAValidOneIsBound() throws Exception {
        BindPaymentActivity page = Robolectric.buildActivity(BindPaymentActivity.class).setup().get();
        ((EditText) page.findViewById(R.id.bind_real_name)).setText("张三");
        ((EditText) page.findViewById(R.id.bind_id_no)).setText("12345");
        // The ID number is still invalid here, yet the agreement toast comes first, so the
        // agreement check runs before the ID check.
        page.findViewById(R.id.bind_now).performClick();
        assertEquals("请先同意《“云账户”费用结算服务协议》", ShadowToast.getTextOfLatestToast());

        ((CheckBox) page.findViewById(R.id.checkbox_user_agree)).setChecked(true);
        page.findViewById(R.id.bind_now).performClick();
        assertEquals("请输入真实身份证号", ShadowToast.getTextOfLatestToast());

        ((EditText) page.findViewById(R.id.bind_id_no)).setText("11010119900307123X");
        page.findViewById(R.id.bind_now).performClick();
        // The bind goes through the server, so the test waits for the page to finish before it
        // reads the result code.
        await(page::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals("11010119900307123X", McnApplication.getInstance().getUserVo().idCard);
        // Reading the user back through the token endpoint shows that the ID card was stored on
        // the server and not only in McnApplication.
        assertEquals("11010119900307123X", standIn.post("/home/data/v1/get/user/token", "").getAsJsonObject("obj").get("idCard").getAsString());
    }

    @Test
    public void aGuestLogsInFromTheFormAndGetsTheBindReward() throws Exception {
        // With the user live data cleared, the page opens as a guest and starts the login screen
        // for a result with request code 0.
        McnApplication.getInstance().getUserLiveData().setValue(null);
        BindPaymentActivity page = Robolectric.buildActivity(BindPaymentActivity.class).setup().get();
        ShadowActivity.IntentForResult login = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(0, login.requestCode);
        LoginHomeActivity screen = Robolectric.buildActivity(LoginHomeActivity.class, login.intent).setup().get();
        screen.findViewById(R.id.tv_login_wechat).performClick();
        await(screen::isFinishing);

        // Robolectric does not pass results between activities by itself, so the login screen's
        // result code is handed back to the bind page by hand.
        shadowOf(page).receiveResult(login.intent, shadowOf(screen).getResultCode(), null);
        // Runs main-looper work queued up to two seconds ahead, then polls for the reward toast.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        await(() -> "绑定微信奖励 +200金币".equals(ShadowToast.getTextOfLatestToast()));
    }
}
