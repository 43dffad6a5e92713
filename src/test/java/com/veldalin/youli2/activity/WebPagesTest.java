/*
 * Tests the app's WebView screens while logged in, playing the page side by calling the
 * WebChromeClient, the WebViewClient and the "android" JavaScript interface directly. Each test
 * then checks what the activity starts, shows or loads in return. A LoggedInStandIn is built
 * before every test and stopped after it. taskPage provides a WebviewActivity whose bridge can be
 * reached. follow hands a link to that bridge, checks which activity it starts and builds that
 * activity so the test can go on with it.
 */
package com.veldalin.youli2.activity;

import static com.veldalin.youli2.LoggedInStandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.veldalin.youli2.LoggedInStandIn;
import com.veldalin.youli2.McnApplication;
import com.veldalin.youli2.R;
import com.veldalin.youli2.ad.RewardAdConfigManager;
import com.veldalin.youli2.adapter.CommonWebViewActivity;
import com.veldalin.youli2.util.JsTaskInterface;
import com.veldalin.youli2.view.ConfirmDialog;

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

/**
 * The web pages as a logged-in user meets them, against the backend stand-in. Robolectric's
 * WebView loads nothing, so the page's part (titles, progress, scrolls, bridge calls) is played here.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {
    private LoggedInStandIn standIn;
    /**
     * Taken from Robolectric's runtime environment, so intents are built against the test
     * application.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void logIn() throws Exception {
        standIn = new LoggedInStandIn();
    }

    @After
    public void stop() {
        standIn.stop();
    }

    /** A task page (no read timer) and the "android" bridge it gave its page. */
    private WebviewActivity taskPage() {
        return Robolectric.buildActivity(WebviewActivity.class,
                WebviewActivity.newIntent(app, "https://task.example.com/", "任务")).setup().get();
    }

    private static JsTaskInterface bridgeOf(WebView web) {
        // The bridge is whatever object is registered under the name "android". The cast fails if
        // a different type is registered there.
        return (JsTaskInterface) shadowOf(web).getJavascriptInterface("android");
    }

    /** The page's link handed to the app (JumpUtils), and the screen it starts. */
    private <T extends android.app.Activity> T follow(String link, Class<T> type) {
        WebviewActivity from = taskPage();
        // jumpNativePage1693 is the bridge call that hands over the link. The intent's class is
        // checked before the activity is built, so a wrong target fails here rather than at setup.
        bridgeOf(from.findViewById(R.id.webview)).jumpNativePage1693(link);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void aTimedReadingLinkCountsTheReadsAndShowsTheStandInsGold() throws Exception {
        // The link's query sets the Timer flag, a readNum of 2 and the title. The counter starts
        // at 0 of that 2.
        WebviewActivity page = follow("https://read.example.com/list?Timer=1&readNum=2&titleContent=阅读赚金币", WebviewActivity.class);
        TextView count = page.findViewById(R.id.countText);
        assertEquals("0/2", count.getText().toString());

        // Leaving before the reads are done asks first.
        page.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        assertFalse(page.isFinishing());
        ShadowDialog.getLatestDialog().dismiss();

        WebView web = page.findViewById(R.id.webview);
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        chrome.onReceivedTitle(web, "第一篇");
        // Three title events carrying two distinct titles end at "2/2", the read count taken from
        // the link.
        chrome.onReceivedTitle(web, "第一篇");
        chrome.onReceivedTitle(web, "第二篇");
        assertEquals("2/2", count.getText().toString());
        // After the one-second timer, the stand-in's gold for the page.
        await(() -> "恭喜获得金币! +10金币".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, page.findViewById(R.id.goldText).getVisibility());
    }

    @Test
    public void theBridgeGivesTheTokenOpensPagesAndAnswersAdsWithAdFail() throws Exception {
        WebviewActivity page = taskPage();
        WebView web = page.findViewById(R.id.webview);
        JsTaskInterface bridge = bridgeOf(web);

        // The token must be non-empty and equal to the application's user token, so the page sees
        // the logged-in user's token.
        assertFalse(bridge.getToken().isEmpty());
        assertEquals(McnApplication.getInstance().getUserToken(), bridge.getToken());

        bridge.toWallet();
        assertEquals(MyWalletActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        bridge.openNewWebView("https://task.example.com/code", "邀请码", "0", "0");
        // openNewWebView starts a screen for a result, with request code 8100, and passes the url
        // in the webViewPageUrl extra.
        ShadowActivity.IntentForResult forResult = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(8100, forResult.requestCode);
        assertEquals("https://task.example.com/code", forResult.intent.getStringExtra("webViewPageUrl"));

        // No ad SDK: the page hears that the stand-in's reward video failed.
        RewardAdConfigManager.getInstance().fetchAdConfigs(null);
        // fetchAdConfigs(null) starts loading the ad configs. The wait ends once the
        // rewardVideoAdNoCache id is non-empty, because showRewardAd looks that id up.
        await(() -> !RewardAdConfigManager.getInstance().getAdId("rewardVideoAdNoCache").isEmpty());
        bridge.showRewardAd();
        // The bridge reports the outcome by loading a javascript adFail call with the ad id in
        // quotes.
        assertEquals("javascript:adFail(\"stand-in-video-2\")", shadowOf(web).getLastLoadedUrl());
        // The in-load video plays through the ad stand-in, then the page grants its reward.
        bridge.showInLoadVideoAdWithGlobalTemplate136("7");
        // The argument "7" comes back as the number in the toGetReward call the page receives.
        assertEquals("javascript:toGetReward(7)", shadowOf(web).getLastLoadedUrl());

        // jumpKKZWeb132 passes the url in the kkz_url extra. The second argument is not checked
        // here.
        bridge.jumpKKZWeb132("https://kkz.example.com/a", "12");
        Intent kkz = shadowOf(page).getNextStartedActivity();
        assertEquals(KKZWebActivity.class.getName(), kkz.getComponent().getClassName());
        assertEquals("https://kkz.example.com/a", kkz.getStringExtra("kkz_url"));
    }

    @Test
    public void theBrowsePageCountsNewPagesSavesItsProgressAndShowsTheGoldOnLeaving() throws Exception {
        // The controller is kept so the test can pause and stop the activity later, because
        // leaving the page is what brings the gold toast.
        ActivityController<KKZWebActivity> controller = Robolectric.buildActivity(KKZWebActivity.class,
                KKZWebActivity.createIntent(app, "https://kkz.example.com/0", "12")).setup();
        KKZWebActivity page = controller.get();
        TextView hint = page.findViewById(R.id.tv_hint);
        await(() -> hint.getVisibility() == View.VISIBLE);
        // The hint waits for the counts LoggedInStandIn reports: five speed-ups, 60 gold and 0 for
        // this visit.
        assertEquals("已加速5次，获得60金币，本次第0次", hint.getText().toString());

        WebView web = page.findViewById(R.id.act_web_webview);
        WebViewClient client = shadowOf(web).getWebViewClient();
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        // Each round plays one page. From the second round on, a new url goes through
        // shouldOverrideUrlLoading. Progress then reaches 100, the page finishes and the view
        // scrolls further down: 10, 20 and so on up to 50 pixels. After five rounds the hint reads
        // as completed.
        for (int i = 0; i < 5; i++) {
            String url = "https://kkz.example.com/" + i;
            if (i > 0) {
                client.shouldOverrideUrlLoading(web, url);
            }
            chrome.onProgressChanged(web, 100);
            client.onPageFinished(web, url);
            web.scrollTo(0, 10 * (i + 1));
        }
        assertEquals("已完成5次加速", hint.getText().toString());

        // Pausing and then stopping plays leaving the page, and the 60 gold from the hint is then
        // expected in a toast.
        controller.pause().stop();
        await(() -> "金币奖励 +60金币".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theAgreementOpensInThePlainWebPage() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The agreement row starts CommonWebViewActivity with a url extra, and that page must load
        // the url unchanged.
        settings.findViewById(R.id.setting_agreement_layout).performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), intent.getComponent().getClassName());
        CommonWebViewActivity page = Robolectric.buildActivity(CommonWebViewActivity.class, intent).setup().get();
        WebView web = page.findViewById(R.id.common_webview);
        assertEquals(intent.getStringExtra("url"), shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void aCampaignLinkOpensTheCampaignPageWithTheBridge() {
        ActWebActivity page = follow("https://h5.wanzhuanmohe.com/act?taskId=7", ActWebActivity.class);
        // The taskId value 7 from the link's query arrives as the actionId extra, and the page
        // loads the full link.
        assertEquals("7", page.getIntent().getStringExtra("actionId"));
        WebView web = page.findViewById(R.id.act_web_view);
        assertEquals("https://h5.wanzhuanmohe.com/act?taskId=7", shadowOf(web).getLastLoadedUrl());
        // The campaign page registers the same JsTaskInterface type under "android".
        assertTrue(shadowOf(web).getJavascriptInterface("android") instanceof JsTaskInterface);
    }
}
