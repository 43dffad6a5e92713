/*
 * Tests the reward dialogs shown by DoubleCoinController and RewardDialogController, and the
 * reading task offered after a reward. Each test runs on a MainActivity built in Robolectric, with
 * its own LoggedInStandIn backend. A test opens one dialog, taps its button and uses
 * LoggedInStandIn.await to wait for the next dialog in the chain, then checks the gold log from
 * the payroll request for a matching entry. The reading test follows AfterTaskDialog into
 * TimerTaskNewWeb2Activity and drives that screen's WebView callbacks and countdown by hand.
 */
package com.veldalin.youli2.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.CountDownTimer;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.veldalin.youli2.LoggedInStandIn;
import com.veldalin.youli2.R;
import com.veldalin.youli2.activity.MainActivity;
import com.veldalin.youli2.activity.TimerTaskNewWeb2Activity;
import com.veldalin.youli2.reward2.DoubleCoinDialog;
import com.veldalin.youli2.reward2.DoubleCoinDialog2;
import com.veldalin.youli2.reward2.RewardDialogController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The reward dialogs and the task they offer, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DoubleCoinControllerTest {
    private LoggedInStandIn standIn;

    @Before
    public void logIn() throws Exception {
        standIn = new LoggedInStandIn();
    }

    @After
    public void stopServer() {
        standIn.stop();
    }

    @Test
    public void aGoldBubblesRewardDialogDoublesTheGoldThroughTheAdStandIn() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // As the home screen does for a normal gold bubble.
        DoubleCoinController controller = new DoubleCoinController(main, "ad-1", 3, 30034, "normalBall0", "normalBall0");
        controller.setVideoAdIsCache(true);
        controller.showLuckyGoldDialog("恭喜获得12金币", 3, "", "");
        Dialog before = ShadowDialog.getLatestDialog();
        assertTrue(before instanceof BeforeTaskDialog);
        assertEquals("恭喜获得12金币", ((TextView) before.findViewById(R.id.tv_sign_reward)).getText().toString());

        before.findViewById(R.id.tv_dialog_task_btn).performClick();
        // The before dialog must close at once on the tap. The after dialog appears only later, so
        // it is awaited.
        assertTrue(!before.isShowing());
        LoggedInStandIn.await(() -> ShadowDialog.getLatestDialog() instanceof AfterTaskDialog);
        Dialog after = ShadowDialog.getLatestDialog();
        // The after dialog reports 20 gold, not the 12 in the title, and the type=0 payroll log
        // must hold a 金币翻倍 entry.
        assertEquals("20金币", ((TextView) after.findViewById(R.id.tv_hint)).getText().toString());
        String goldLog = standIn.request("home/data/v1/get/user/payroll?type=0").toString();
        // The log text doubles as the assertion message, so a failure prints what the backend
        // held.
        assertTrue(goldLog, goldLog.contains("金币翻倍"));
    }

    @Test
    public void theSignInRewardDialogsAgainButtonPlaysTheVideoThenOffersTheRandomGold() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        new DoubleCoinController(main, "ad-1", 3, 30034, "", "test").showSignInDialog("10金币", 3, "", "", "SignInTemplateAgainBtn");
        Dialog signIn = ShadowDialog.getLatestDialog();
        // The signIn dialog built here is a RewardDialog, and its again button leads on to a
        // BeforeTaskDialog.
        assertTrue(signIn instanceof RewardDialog);

        signIn.findViewById(R.id.btn).performClick();
        LoggedInStandIn.await(() -> ShadowDialog.getLatestDialog() instanceof BeforeTaskDialog);
        assertEquals("恭喜获得25金币", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_sign_reward)).getText().toString());
    }

    @Test
    public void theSecondSignInDialogsAgainButtonPlaysTheVideoThenOffersTheRandomGold() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // a debug build toasts an ad that failed to load
        main.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        new RewardDialogController(main, 0).showSignInDialog("10金币", "签到", "再领一次", 3, "ad-1", "SignInTemplateAgainBtn", "", 0, "", "");
        Dialog signIn = ShadowDialog.getLatestDialog();
        assertTrue(signIn instanceof DoubleCoinDialog2);

        // On this second controller the again button is tv_click, not btn.
        signIn.findViewById(R.id.tv_click).performClick();
        LoggedInStandIn.await(() -> ShadowDialog.getLatestDialog() instanceof DoubleCoinDialog);
        assertTrue(standIn.request("home/data/v1/get/user/payroll?type=0").toString().contains("随机金币"));
        // The debuggable flag makes a failed ad load show a toast, so the absence of that toast
        // shows the ad path did not fail.
        assertFalse(ShadowToast.showedToast("广告加载error"));
    }

    @Test
    public void theReadingTaskOfferedAfterARewardPaysGoldOnceRead() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Built and shown directly, without going through a controller.
        AfterTaskDialog after = new AfterTaskDialog(main, "20金币", 3, "test");
        after.show();
        LoggedInStandIn.await(() -> after.findViewById(R.id.ll_task_container).getVisibility() == View.VISIBLE);
        assertEquals("阅读文章", ((TextView) after.findViewById(R.id.tv_dialog_task_title)).getText().toString());
        after.findViewById(R.id.tv_dialog_task_btn).performClick();
        // The tap records result 4 and starts the reading page, whose intent is replayed below.
        assertEquals(4, after.getResult());
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(TimerTaskNewWeb2Activity.class.getName(), open.getComponent().getClassName());

        TimerTaskNewWeb2Activity page = Robolectric.buildActivity(TimerTaskNewWeb2Activity.class, open).setup().get();
        WebView web = page.findViewById(R.id.webView);
        // The list page loads, then an article whose countdown runs to the end.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        // Starting a second URL marks the move from the list page to an article, whose own
        // progress of 100 follows.
        shadowOf(web).getWebViewClient().onPageStarted(web, "https://content.example/article/1", null);
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        // The private countDownTimer field is read by reflection so its tick and finish can be
        // fired at once instead of waiting in real time.
        CountDownTimer timer = ReflectionHelpers.getField(page, "countDownTimer");
        shadowOf(timer).invokeTick(1000);
        shadowOf(timer).invokeFinish();
        TextView done = page.findViewById(R.id.completedview);
        LoggedInStandIn.await(() -> done.getVisibility() == View.VISIBLE);
        // Both the completed view and the 阅读奖励 log entry are awaited, since each can lag the
        // timer's finish.
        LoggedInStandIn.await(() -> standIn.request("home/data/v1/get/user/payroll?type=0").toString().contains("阅读奖励"));
    }
}
