/*
 * Tests the MINE tab and the screens reached from it, each starting from a LoggedInStandIn user
 * whose wallet begins at 100 gold. Pages load asynchronously, so every check on loaded data waits
 * through LoggedInStandIn.await before it asserts. Screens that return a result, such as the
 * nickname editor, are built from the intent their parent started, and their results are handed
 * back by hand with receiveResult. Some tests write preferences before opening a page so that its
 * first load sees them.
 */
package com.veldalin.youli2.activity;

import static com.veldalin.youli2.LoggedInStandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dranero.util.BaseConstants;
import com.dranero.util.DateUtils;
import com.dranero.util.SharedPreferencesUtils;
import com.veldalin.youli2.LoggedInStandIn;
import com.veldalin.youli2.McnApplication;
import com.veldalin.youli2.R;
import com.veldalin.youli2.Vo.UserVo;
import com.veldalin.youli2.adapter.CommonWebViewActivity;
import com.veldalin.youli2.invite.InviteActivity;
import com.veldalin.youli2.reward.BeforeTaskDialog;
import com.veldalin.youli2.view.ShareDialog;
import com.veldalin.youli2.view.SignInDialog;
import com.veldalin.youli2.viewmodel.UserViewModel;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The MINE tab, its sign-in and treasure boxes, and the settings behind it, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {
    private LoggedInStandIn standIn;

    @Before
    public void logIn() throws Exception {
        standIn = new LoggedInStandIn();
    }

    @After
    public void stopServer() {
        standIn.stop();
    }

    /**
     * Takes a View rather than an activity, so it can read inside a decor view, a dialog or a
     * sub-container.
     */
    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static MineActivity openMine() {
        return Robolectric.buildActivity(MineActivity.class).setup().get();
    }

    @Test
    public void mineShowsNameInviteCodeGoldAndCash() throws Exception {
        MineActivity mine = openMine();
        View page = mine.getWindow().getDecorView();
        // The stand-in gives a new user 100 gold, at 10000 gold a yuan.
        await(() -> "100".equals(text(page, R.id.goldText)));
        // 100 gold at 10000 gold a yuan gives 0.01.
        assertEquals("0.01", text(page, R.id.rmbText));
        assertEquals(mine.getString(R.string.app_name), text(page, R.id.nameText));
        // The invite code is whatever the logged-in user carries, so the test reads it from
        // McnApplication instead of fixing it.
        String code = McnApplication.getInstance().getUserVo().invitationCode;
        assertEquals("邀请码: " + code, text(page, R.id.inviteCodeText));

        mine.findViewById(R.id.inviteCopyView).performClick();
        ClipboardManager clipboard = (ClipboardManager) mine.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy button puts the bare code on the clipboard, without the label prefix.
        assertEquals(code, clipboard.getText().toString());

        // The entry grid's links open their screens through JumpUtils: the fourth, the invite home.
        RecyclerView entries = mine.findViewById(R.id.hotActionsView);
        await(() -> entries.getAdapter() != null && entries.getAdapter().getItemCount() == 4);
        // An exact width with an at-most height lets the grid lay out all four entries, so
        // getChildAt(3) exists.
        entries.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        entries.layout(0, 0, 1080, 600);
        entries.getChildAt(3).performClick();
        assertEquals(InviteActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signingInTodayPaysTheDaysGoldOnceAndMarksTheDay() throws Exception {
        MineActivity mine = openMine();
        // Not signed in yet today: the page offers the sign-in dialog by itself.
        await(() -> ShadowDialog.getLatestDialog() instanceof SignInDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The sign-in is done by iv_sign_in inside the dialog, not by the page's own button.
        dialog.findViewById(R.id.iv_sign_in).performClick();

        View page = mine.getWindow().getDecorView();
        // Day 1 pays 10 gold.
        await(() -> "110".equals(text(page, R.id.goldText)));
        // The dialog closes once the sign-in succeeds.
        assertFalse(dialog.isShowing());
        assertEquals("已签到", text(page, R.id.signInButton));
        // signIn is 1 after the first day's sign-in.
        assertEquals(1, McnApplication.getInstance().getUserVo().signIn);

        // A second tap the same day is refused.
        mine.findViewById(R.id.signInButton).performClick();
        assertEquals("今日已签到，明天再来", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theBoxThatTodaysMinutesOfUseOpenedPaysOut() throws Exception {
        // Six minutes of use today: the 5-minute box is open, the 15-minute one not yet.
        String today = DateUtils.formartDate(System.currentTimeMillis(), "yyyyMMdd");
        // 6 × 60 × 1000 = 360000 ms. The key ends in today's yyyyMMdd date, so the page counts the
        // time as today's use.
        SharedPreferencesUtils.putLongWithApply("UseLengthOfTime_" + today, 6 * 60 * 1000L);
        MineActivity mine = openMine();
        View boxes = mine.findViewById(R.id.treasureBoxContainer);
        await(() -> boxes.getVisibility() == View.VISIBLE && "5分钟".equals(text(boxes, R.id.tvTaskLabel1)));
        // Only a box whose minutes have been reached takes clicks: 6 minutes pass the 5-minute
        // mark but not the 15-minute one.
        assertTrue(mine.findViewById(R.id.ivTask1).isClickable());
        assertFalse(mine.findViewById(R.id.ivTask2).isClickable());

        mine.findViewById(R.id.ivTask1).performClick();
        View page = mine.getWindow().getDecorView();
        // The box pays 20 gold, told in the lucky-gold dialog, and the wallet reloads.
        await(() -> "120".equals(text(page, R.id.goldText)));
        assertTrue(ShadowDialog.getLatestDialog() instanceof BeforeTaskDialog && ShadowDialog.getLatestDialog().isShowing());
        // After it pays, the box stops taking clicks, so it cannot pay twice; the change arrives
        // asynchronously.
        await(() -> !mine.findViewById(R.id.ivTask1).isClickable());
    }

    @Test
    public void theBoxesWorkAgainOnMineOpenedAnew() throws Exception {
        String today = DateUtils.formartDate(System.currentTimeMillis(), "yyyyMMdd");
        SharedPreferencesUtils.putLongWithApply("UseLengthOfTime_" + today, 6 * 60 * 1000L);
        ActivityController<MineActivity> first = Robolectric.buildActivity(MineActivity.class).setup();
        await(() -> "5分钟".equals(text(first.get().findViewById(R.id.treasureBoxContainer), R.id.tvTaskLabel1)));
        // The first page is destroyed before the second opens, so the second page must set up its
        // boxes from scratch.
        first.pause().stop().destroy();

        MineActivity mine = openMine();
        View boxes = mine.findViewById(R.id.treasureBoxContainer);
        await(() -> boxes.getVisibility() == View.VISIBLE && "5分钟".equals(text(boxes, R.id.tvTaskLabel1)));
        mine.findViewById(R.id.ivTask1).performClick();
        // The new page's box still pays 20 gold, taking 100 to 120.
        await(() -> "120".equals(text(mine.getWindow().getDecorView(), R.id.goldText)));
    }

    @Test
    public void settingsClearCacheAndLogoutReturnsToAGuest() throws Exception {
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "page.tmp");
        // A small file in the cache directory lets the test check that clearing really deletes
        // files.
        Files.write(cached.toPath(), new byte[]{1, 2, 3});
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();

        settings.findViewById(R.id.setting_clear_cache_layout).performClick();
        // The clear asks for confirmation in a dialog, and primary_button confirms it.
        ShadowDialog.getLatestDialog().findViewById(R.id.primary_button).performClick();
        assertFalse(cached.exists());
        assertEquals("缓存清除成功!", ShadowToast.getTextOfLatestToast());

        // The logout label shows that a user is logged in before the logout.
        assertEquals(settings.getString(R.string.setting_logout), text(settings.getWindow().getDecorView(), R.id.setting_login_out));
        settings.findViewById(R.id.setting_login_out).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.primary_button).performClick();
        await(settings::isFinishing);
        assertEquals("退出成功！", ShadowToast.getTextOfLatestToast());
        // The saved user is gone: the next start is a guest's.
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertFalse(McnApplication.getInstance().isNewUser());

        // The logout's event opens the home tab, which reloads the user on its resume: a guest now.
        new UserViewModel().refreshData();
        // Waits for the reload before opening the tab, so the page reads the guest user.
        await(() -> !McnApplication.getInstance().isNewUser());
        MineActivity mine = openMine();
        assertEquals("点击登录", text(mine.getWindow().getDecorView(), R.id.nameText));
        // INVISIBLE hides the invite row but keeps its space in the layout.
        assertEquals(View.INVISIBLE, mine.findViewById(R.id.inviteContainer).getVisibility());
    }

    @Test
    public void anAgreementOpensInTheWebPageAndTheHeaderBackClosesIt() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.setting_agreement_layout).performClick();
        Intent page = shadowOf(settings).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), page.getComponent().getClassName());

        CommonWebViewActivity web = Robolectric.buildActivity(CommonWebViewActivity.class, page).setup().get();
        WebView view = web.findViewById(R.id.common_webview);
        // The shadow WebView records the last loaded URL, so the test sees the agreement address
        // without any network.
        assertEquals(BaseConstants.CLOUD_AGREEMENT, shadowOf(view).getLastLoadedUrl());
        // The header title comes from the title_user_agreement string.
        assertEquals(web.getString(R.string.title_user_agreement), text(web.getWindow().getDecorView(), R.id.dasheng_head_title));

        // The header's back icon reaches onBackClick, which closes the page.
        web.findViewById(R.id.baseback).performClick();
        assertTrue(web.isFinishing());
    }

    @Test
    public void profileNicknameEditSavesAndShowsTheNewName() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.setting_user_info_layout).performClick();
        Intent profileIntent = shadowOf(settings).getNextStartedActivity();
        UserInfoEditActivity profile = Robolectric.buildActivity(UserInfoEditActivity.class, profileIntent).setup().get();
        String oldNick = McnApplication.getInstance().getUserVo().nickName;
        // The profile page shows the current nickname taken from the app's user.
        assertEquals(oldNick, text(profile.getWindow().getDecorView(), R.id.user_info_nick));

        profile.findViewById(R.id.user_info_nick_layout).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(profile).getNextStartedActivityForResult();
        EditNickActivity nick = Robolectric.buildActivity(EditNickActivity.class, edit.intent).setup().get();
        EditText input = nick.findViewById(R.id.nick_input);
        // The editor opens with the current nickname already filled in from the started intent.
        assertEquals(oldNick, input.getText().toString());
        // The spaces around the name check that the saved nickname is trimmed.
        input.setText(" 走路达人 ");
        nick.findViewById(R.id.btnSaveChange).performClick();
        await(nick::isFinishing);

        // Passes the editor's result code and data back to the profile page, which shows the new
        // name taken from them.
        shadowOf(profile).receiveResult(edit.intent, shadowOf(nick).getResultCode(), shadowOf(nick).getResultIntent());
        assertEquals("走路达人", text(profile.getWindow().getDecorView(), R.id.user_info_nick));
        // The server kept it: the user reloaded from it carries the new name.
        UserVo kept = McnApplication.getInstance().getUserVo();
        new UserViewModel().refreshData();
        // refreshData replaces the user object, so a reference that differs from kept shows the
        // reload has landed.
        await(() -> McnApplication.getInstance().getUserVo() != kept);
        assertEquals("走路达人", McnApplication.getInstance().getUserVo().nickName);
    }

    @Test
    public void theWalletsShareSheetOffersWeChatAndCloses() throws Exception {
        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        // Waits for the wallet's gold to load before opening the share sheet.
        await(() -> "100".equals(text(wallet.getWindow().getDecorView(), R.id.my_wallet_goldTextView)));
        wallet.findViewById(R.id.my_wallet_shareTextView).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof ShareDialog && sheet.isShowing());
        GridView targets = sheet.findViewById(R.id.gv);
        // There are two share targets; position 1 is the one tapped below.
        assertEquals(2, targets.getAdapter().getCount());

        // Sharing to a WeChat friend closes the sheet and has the web page refresh on return.
        targets.performItemClick(null, 1, 1);
        assertFalse(sheet.isShowing());
        // The flag is stored as 1 under webIsRefresh in the shared preferences.
        assertEquals(1, SharedPreferencesUtils.getInt("webIsRefresh", 0));

        // Cancel closes it for a logged-in user.
        wallet.findViewById(R.id.my_wallet_shareTextView).performClick();
        // The second tap shows the same sheet object again, so the activity reuses its dialog.
        assertTrue(sheet.isShowing());
        sheet.findViewById(R.id.share_cancel).performClick();
        assertFalse(sheet.isShowing());
    }
}
