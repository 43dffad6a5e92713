/*
 * Exercises the invite screens as a logged-in user sees them: the invite home with its income,
 * rules link and master-code dialog, the friend records pager, the benefit list, the rules page's
 * JavaScript bridge and the wallet's withdrawals. A fresh LoggedInStandIn backend is started
 * before each test and stopped after it. signUpAnotherUser posts to that same server to create a
 * second account, whose code or token the test then uses. Results are read back from the views
 * once await finds them, and some are checked again by querying the backend directly.
 */
package com.veldalin.youli2.invite;

import static com.veldalin.youli2.LoggedInStandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.veldalin.youli2.LoggedInStandIn;
import com.veldalin.youli2.McnApplication;
import com.veldalin.youli2.R;
import com.veldalin.youli2.activity.ForwardResultActivity;
import com.veldalin.youli2.invite.web.FullWebViewActivity;
import com.veldalin.youli2.invite.web.JsBridge;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The invite screens as a logged-in user meets them, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class InviteScreensTest {
    private LoggedInStandIn standIn;

    @Before
    public void logIn() throws Exception {
        standIn = new LoggedInStandIn();
    }

    @After
    public void stop() {
        standIn.stop();
    }

    /** Another user of the stand-in, who signs up beside the app: a master or a friend. */
    private JsonObject signUpAnotherUser() throws Exception {
        // Posts with no token, as a fresh login, and returns the obj part of the reply. The tests
        // read invitationCode, nickName and token from it.
        return LoggedInStandIn.post(standIn.server, "/login/v1/weixin", "code=master", null).getAsJsonObject("obj");
    }

    @Test
    public void inviteHomeShowsIncomeOpensRulesAndBindsAMastersCode() throws Exception {
        JsonObject master = signUpAnotherUser();
        InviteActivity home = Robolectric.buildActivity(InviteActivity.class).setup().get();
        TextView income = home.findViewById(R.id.invite_money);
        // The income shows only after the reply arrives, so the test polls for the formatted
        // amount with its currency suffix.
        await(() -> "1.00元".contentEquals(income.getText()));

        home.findViewById(R.id.tv_wfgz).performClick();
        // The rules link is checked here only to the point of starting FullWebViewActivity; the
        // page itself is covered by rulesPageBridgeGivesThePageTheUsersToken.
        assertEquals(FullWebViewActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        home.findViewById(R.id.rl_shifu_card).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText code = dialog.findViewById(R.id.edit_code);
        // A code that no user holds must bring up a toast and leave the user block hidden.
        code.setText("NO-SUCH-CODE");
        dialog.findViewById(R.id.iv_explain_btn).performClick();
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(View.GONE, dialog.findViewById(R.id.ll_user).getVisibility());

        code.setText(master.get("invitationCode").getAsString());
        dialog.findViewById(R.id.iv_explain_btn).performClick();
        TextView masterName = dialog.findViewById(R.id.tv_shifu_name);
        await(() -> master.get("nickName").getAsString().contentEquals(masterName.getText()));
        // The first tap with a valid code looks up the master and shows the name. This second tap
        // on the same button binds the code, after which the dialog closes and the home screen's
        // own tv_shifu_name shows the master's nickName.
        dialog.findViewById(R.id.iv_explain_btn).performClick();
        await(() -> !dialog.isShowing());
        TextView homeMaster = home.findViewById(R.id.tv_shifu_name);
        await(() -> master.get("nickName").getAsString().contentEquals(homeMaster.getText()));
    }

    @Test
    public void theSharingDialogClosesOnceThePosterIsCaptured() throws Exception {
        // Registers the package with Robolectric's package manager, so any code that checks for it
        // finds it installed.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        InviteActivity home = Robolectric.buildActivity(InviteActivity.class).setup().get();
        TextView posterCode = home.findViewById(R.id.tv_act_invitePoster_code);
        // The share button is tapped only once the poster code has text.
        await(() -> posterCode.getText().length() > 0);

        home.findViewById(R.id.tv_invite_btn).performClick();
        // The dialog is read right after the tap, and it must already be dismissed with no toast
        // shown.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertFalse(loading.isShowing());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void recordsScreenHoldsTheThreeFriendTabs() {
        InviteRecordActivity records = Robolectric.buildActivity(InviteRecordActivity.class).setup().get();
        ViewPager pager = records.findViewById(R.id.viewpager_invite);
        // There are three tabs, and rl_djh selects the third one, at index 2.
        assertEquals(3, pager.getAdapter().getCount());
        records.findViewById(R.id.rl_djh).performClick();
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void benefitScreenListsTheShareOfAFriendsGold() throws Exception {
        InviteBenefitActivity benefit = Robolectric.buildActivity(InviteBenefitActivity.class).setup().get();
        // Before any friend earns gold, the list is empty and its empty image is shown.
        await(() -> benefit.findViewById(R.id.iv_empty).getVisibility() == View.VISIBLE);

        // A friend who entered my code earns 10000 gold (1 yuan), of which my share is 10%.
        String friend = signUpAnotherUser().get("token").getAsString();
        // The friend enters my invitationCode using their own token, which links them to me. The
        // second post then credits the friend's 10000 gold.
        LoggedInStandIn.post(standIn.server, "/loveStep/invite/inputInvitationCode", "invitationCode=" + McnApplication.getInstance().getUserVo().invitationCode, friend);
        LoggedInStandIn.post(standIn.server, "/activity/book/getRandomGold", "gold=10000", friend);
        // A new activity is built so the list is fetched after the friend's gold is credited; the
        // first screen loaded while the list was still empty.
        RecyclerView rows = Robolectric.buildActivity(InviteBenefitActivity.class).setup().get().findViewById(R.id.recycler_benefit);
        await(() -> rows.getAdapter() != null);
        // An AT_MOST height lets the list size itself to its rows. Without this layout,
        // getChildAt(0) would have no row to read.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        rows.layout(0, 0, 1080, 600);
        assertEquals("0.10", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_tudi)).getText().toString());

        InviteActivity home = Robolectric.buildActivity(InviteActivity.class).setup().get();
        TextView today = home.findViewById(R.id.tv_zsy);
        // The home total is the 1.00 that a fresh account shows in
        // inviteHomeShowsIncomeOpensRulesAndBindsAMastersCode plus the 0.10 share, which gives
        // 1.10元.
        await(() -> "0.10".contentEquals(today.getText()));
        assertEquals("1.10元", ((TextView) home.findViewById(R.id.invite_money)).getText().toString());
    }

    @Test
    public void rulesPageBridgeGivesThePageTheUsersToken() {
        // The page address travels in the url extra, and the WebView must load exactly that
        // address.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), FullWebViewActivity.class).putExtra("url", "https://rules.example/invite");
        FullWebViewActivity page = Robolectric.buildActivity(FullWebViewActivity.class, open).setup().get();
        WebView webView = page.findViewById(R.id.full_web_view);
        // The bridge is looked up under the name android, the interface name the page's script
        // calls getToken through.
        JsBridge bridge = (JsBridge) shadowOf(webView).getJavascriptInterface("android");
        assertEquals(McnApplication.getInstance().getUserToken(), bridge.getToken());
        assertEquals("https://rules.example/invite", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void walletWithdrawsTheChosenOptionToTheResultScreenAndListsIt() throws Exception {
        InviteWalletActivity wallet = Robolectric.buildActivity(InviteWalletActivity.class).setup().get();
        RecyclerView options = wallet.findViewById(R.id.recycler_view);
        await(() -> options.getAdapter().getItemCount() == 3);
        options.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        options.layout(0, 0, 1080, 600);
        assertEquals("实际到账0.3元", ((TextView) options.getChildAt(0).findViewById(R.id.tv_wallet_true_rmb)).getText().toString());

        wallet.findViewById(R.id.iv_with_draw).performClick();
        // The result screen starts only after the backend replies, so it is polled with peek,
        // which leaves the intent in place for getNextStartedActivity to take.
        await(() -> shadowOf(wallet).peekNextStartedActivity() != null);
        Intent result = shadowOf(wallet).getNextStartedActivity();
        assertEquals(ForwardResultActivity.class.getName(), result.getComponent().getClassName());
        // The captured intent is replayed into a real ForwardResultActivity to check the amount
        // that screen displays.
        TextView money = Robolectric.buildActivity(ForwardResultActivity.class, result).setup().get().findViewById(R.id.forward_result_money);
        assertEquals("0.30元", money.getText().toString());
        TextView balance = wallet.findViewById(R.id.tv_rmb);
        // A balance of 1.00 less the first option's 0.30 leaves the 0.70 awaited here.
        await(() -> "0.70".contentEquals(balance.getText()));

        InviteWithDrawListActivity list = Robolectric.buildActivity(InviteWithDrawListActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        // A freshly built list screen must hold exactly this one withdrawal and keep its empty
        // image hidden.
        await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);
        assertTrue(list.findViewById(R.id.iv_empty).getVisibility() != View.VISIBLE);
    }

    @Test
    public void aSecondWithdrawTapWhileTheFirstIsUnderWaySendsNoSecondWithdrawal() throws Exception {
        InviteWalletActivity wallet = Robolectric.buildActivity(InviteWalletActivity.class).setup().get();
        RecyclerView options = wallet.findViewById(R.id.recycler_view);
        await(() -> options.getAdapter().getItemCount() == 3);

        wallet.findViewById(R.id.iv_with_draw).performClick();
        // Two taps in a row, before any reply is handled; the balance must still end at 0.70 after
        // a single 0.30 deduction.
        wallet.findViewById(R.id.iv_with_draw).performClick();
        TextView balance = wallet.findViewById(R.id.tv_rmb);
        await(() -> shadowOf(wallet).peekNextStartedActivity() != null && "0.70".contentEquals(balance.getText()));
        // Asking the backend directly counts the withdrawals it recorded, whatever the screen
        // shows.
        assertEquals(1, standIn.request("loveStep/invite/withdrawalList").getAsJsonArray("obj").size());
    }
}
