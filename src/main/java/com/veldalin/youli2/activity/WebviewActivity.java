/*
 * Shows a page in a WebView and runs a reading task set by the Timer and readNum query parameters
 * of the start URL. Each new page title that does not look like a URL counts as one read. It
 * updates the count label and starts a one-shot countdown. When enough reads are counted and no
 * countdown is pending, requestReward asks the gold endpoint. timerIdle links the task to back
 * handling: while a task is unfinished, leaving the first page asks for confirmation.
 */
package com.veldalin.youli2.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dranero.util.PLog;
import com.dranero.util.RxjavaUtils;
import com.dranero.util.ToastUtils;
import com.dranero.util.net.RetrofitRequest;
import com.dranero.util.net.Subscriber;
import com.veldalin.youli2.R;
import com.veldalin.youli2.util.JsTaskInterface;
import com.veldalin.youli2.util.UiHelper;
import com.veldalin.youli2.util.navigation.JumpUtils;
import com.veldalin.youli2.view.ConfirmDialog;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class WebviewActivity extends BaseBusinessActivity {
    private String pageTitle;
    private String pageUrl;
    private String initialUrl;
    private int readTarget;
    private int timerSeconds;
    private int lastTick;
    /**
     * Titles already counted as reads. Only the keys matter and the values are empty strings, so a
     * title that comes back never counts twice.
     */
    private TreeMap<String, Object> visitedTitles = new TreeMap<>();
    /**
     * False while a task is configured and unrewarded. A numeric reward result sets it back to
     * true, and after that back leaves without the exit dialog.
     */
    private boolean timerIdle = true;
    private int readCount = 0;
    private boolean readTargetReached = false;
    private AtomicBoolean pageLoadFlag = new AtomicBoolean(true);
    /**
     * Gates requestReward. It is cleared when the countdown starts and set again only when the
     * countdown completes on a last tick of 0 or 1.
     */
    private boolean canRequestReward = true;
    /**
     * Starts true and is flipped by the first compareAndSet in startReadTimer; nothing sets it
     * back, so the countdown starts at most once per activity.
     */
    private AtomicBoolean timerStarted = new AtomicBoolean(true);
    private ConfirmDialog taskDialog;
    private Disposable timerDisposable;
    private JsTaskInterface jsTaskInterface;
    private View timerLayout;
    private TextView timerText, countText, goldText;

    WebView webView;

    private void bindJsInterface(WebView targetWebView) {
        jsTaskInterface = new JsTaskInterface(this, targetWebView, viewModel);
        // Page scripts see the interface under the name android; onDestroy destroys it.
        targetWebView.addJavascriptInterface(jsTaskInterface, "android");
    }

    public static Intent newIntent(Context context, String jumpUrl, String jumpTitle) {
        Intent intent = new Intent(context, WebviewActivity.class);
        intent.putExtra("webViewPageUrl", jumpUrl);
        intent.putExtra("webViewPageTitle", jumpTitle);
        return intent;
    }

    /**
     * Back first walks the WebView history. On the first page it shows the exit dialog while a
     * task is unfinished, and otherwise leaves through finishToHome.
     */
    private void handleBack() {
        if (null != webView) {
            if (webView.canGoBack()) {
                webView.goBack();
                return;
            } else {
                if (!timerIdle) {
                    showExitDialog();
                } else {
                    finishToHome();
                }
            }
        } else {
            finishToHome();
        }
    }

    /**
     * Runs only when no countdown is pending and readCount has reached readTarget. The gold label
     * replaces the timer labels before the request is sent. Example: with readNum=3, the third new
     * title sets readTargetReached, and once the countdown has completed the endpoint is called
     * with pageUrl.
     */
    private void requestReward() {
        if (canRequestReward && readTargetReached) {
            showGoldView();
            Map<String, Object> params = new HashMap<>();
            params.put("url", pageUrl);
            RetrofitRequest.INSTANCE.sendGetRequest("/v1/advertising/getGoldOfJumpTaoBao", params, new Subscriber<Object>() {
                @Override
                public void onResult(Object o) {
                    // A numeric result, even 0, marks the task done, but only a positive amount
                    // shows the toast. A non-numeric result leaves timerIdle false.
                    if (o instanceof Number) {
                        int iGold = ((Number) o).intValue();
                        if (iGold > 0) {
                            ToastUtils.showCustomDrawToast(WebviewActivity.this,
                                    "恭喜获得金币!",
                                    String.valueOf(iGold));
                        }
                        timerIdle = true;
                    }
                }

            });
        }
    }

    /**
     * Reads the task settings from the URL query. It must run after setContentView because it
     * looks up the timer views.
     */
    private void applyPageParams(String url) {
        String titleContent = JumpUtils.getUrlParam(url, "titleContent");
        // A titleContent query parameter takes priority over the title passed in the intent.
        if (TextUtils.isEmpty(titleContent)) {
            titleContent = pageTitle;
        }
        if (!TextUtils.isEmpty(titleContent)) {
            setTitleText(titleContent);
        }
        timerLayout = findViewById(R.id.timerLayout);
        timerText = findViewById(R.id.timerText);
        countText = findViewById(R.id.countText);
        goldText = findViewById(R.id.goldText);
        String time = JumpUtils.getUrlParam(url, "Timer");
        String readNum = JumpUtils.getUrlParam(url, "readNum");
        try {
            // lastTick starts at the Timer value. If either parameter is missing or not numeric,
            // both timerSeconds and readTarget become 0, which disables the task. Example:
            // Timer=15&readNum=3 gives a 15 second countdown, a target of three reads and a label
            // of 0/3.
            timerSeconds = lastTick = Integer.parseInt(time);
            readTarget = Integer.parseInt(readNum);
        } catch (Exception e) {
            timerSeconds = 0;
            readTarget = 0;
        }
        if (timerSeconds > 0 && readTarget > 0) {
            timerIdle = false;
            showTimerViews();
            timerText.setText(getString(R.string.alc_task_timer_text, timerSeconds, readTarget));
            countText.setText(readCount + "/" + readTarget);
        } else {
            timerIdle = true;
        }
    }

    private void showGoldView() {
        if (null != timerText) timerText.setVisibility(View.GONE);
        if (null != countText) countText.setVisibility(View.GONE);
        if (null != goldText) goldText.setVisibility(View.VISIBLE);
    }

    /**
     * These views are not null-checked here, so this relies on applyPageParams having looked them
     * up.
     */
    private void showTimerViews() {
        timerText.setVisibility(View.VISIBLE);
        countText.setVisibility(View.VISIBLE);
        goldText.setVisibility(View.GONE);
    }

    /**
     * Confirm leaves through finishToHome. Cancel does nothing here, so the user stays on the
     * page.
     */
    private void showExitDialog() {
        taskDialog = new ConfirmDialog(this);
        taskDialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                finishToHome();
            }

            @Override
            public void onCancel() {
            }
        });
        taskDialog.show();
    }

    private void startReadTimer() {
        // With no task configured the whole timer area is hidden.
        if (timerSeconds <= 0 || readTarget <= 0) {
            timerLayout.setVisibility(View.GONE);
            return;
        }
        timerLayout.setVisibility(View.VISIBLE);
        // Only the first call starts the countdown, and later reads just keep the layout visible.
        // canRequestReward stays false until the countdown completes, so reads counted meanwhile
        // do not reach the reward request.
        if (timerStarted.compareAndSet(true, false)) {
            canRequestReward = false;
            showTimerViews();
            // RxjavaUtils.interval is given timerSeconds and reports one value per tick in onNext.
            // The latest value is kept in lastTick for the check in onCompleted.
            timerDisposable = RxjavaUtils.interval(timerSeconds, new com.dranero.util.Subscriber<Integer>() {
                @Override
                public void onNext(Integer integer) {
                    lastTick = integer;
                    if (readCount <= readTarget && null != timerText) {
                        timerText.setText(getString(R.string.alc_task_timer_text, integer, readTarget));
                    }
                }

                @Override
                public void onCompleted() {
                    // The reward is unlocked only when the last reported tick was 0 or 1. The
                    // label is then forced to 0, and a reward is requested if enough reads are
                    // already counted.
                    if (lastTick == 0 || lastTick == 1) {
                        canRequestReward = true;
                        if (null != timerText)
                            timerText.setText(getString(R.string.alc_task_timer_text, 0, readTarget));
                        requestReward();
                    }
                }
            });
        }
    }

    /**
     * Handles a null disposable, so it can run both before any countdown exists and in onDestroy.
     */
    private void disposeTimer() {
        if (null != timerDisposable) timerDisposable.dispose();
    }

    protected void setupWebView() {
        UiHelper.configureWebView(webView);
        // Any earlier countdown is disposed before the clients are set up. The JavaScript
        // interface is bound last.
        disposeTimer();
        pageLoadFlag.set(true);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
            }

            @Override
            public boolean shouldOverrideUrlLoading(final WebView webView, String url) {

                // Links that UiHelper.openUrlOrApp handles are not loaded in the WebView; for all
                // others the default decision applies.
                return UiHelper.openUrlOrApp(WebviewActivity.this, url) || super.shouldOverrideUrlLoading(webView, url);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                PLog.ci("webView...onProgressChanged..." + newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Titles are counted only when both task parameters were positive.
                if (readTarget > 0 && timerSeconds > 0) {
                    PLog.pi("webView...onReceivedTitle...title: " + title);
                    // titles that look like a URL or were already counted don't count
                    if (!TextUtils.isEmpty(title) && (!title.contains(".") || !title.contains("/")) && !visitedTitles.containsKey(title)) {
                        PLog.pi("次数加1");
                        visitedTitles.put(title, "");
                        readCount = readCount + 1;
                        // readTargetReached is set before the clamp below. Titles past the target
                        // push readCount over, and it is clamped back, so with readNum=3 the label
                        // stays at 3/3.
                        readTargetReached = readCount >= readTarget;
                        if (readCount <= readTarget) {
                            if (null != countText)
                                countText.setText(readCount + "/" + readTarget);
                            requestReward();
                        } else {
                            readCount = Math.min(readCount, readTarget);
                        }
                        // Every counted title calls startReadTimer, but only the first one starts
                        // the countdown.
                        startReadTimer();
                    } else {
                        PLog.pi("次数不能加1, 不能开始任务");
                    }
                    PLog.ci("webView...onReceivedTitle..." + title);
                }
            }


        });
        bindJsInterface(webView);
    }

    protected void loadPage() {
        webView.loadUrl(initialUrl);
    }

    @Override
    protected void onBackClick() {
        handleBack();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both the current and the initial URL come from the extras that newIntent writes.
        initialUrl = pageUrl = getIntent().getStringExtra("webViewPageUrl");
        pageTitle = getIntent().getStringExtra("webViewPageTitle");
        setContentView(R.layout.activity_webview);
        webView = findViewById(R.id.webview);
        PLog.ci("webView..." + initialUrl);
        // Order matters here: the layout must be set before applyPageParams looks up views, and
        // the clients must be attached before loadPage.
        applyPageParams(initialUrl);
        setupWebView();
        loadPage();
    }

    @Override
    protected void onDestroy() {
        // The JavaScript interface is torn down before the activity; the dialog and the timer are
        // released after it.
        if (null != jsTaskInterface) jsTaskInterface.destroy();
        super.onDestroy();
        if (null != taskDialog) taskDialog.dismiss();
        disposeTimer();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key is consumed and sent through the same handling as onBackClick.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
