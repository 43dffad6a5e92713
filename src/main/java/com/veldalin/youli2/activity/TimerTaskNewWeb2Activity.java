/*
 * Runs a timed reading task in a WebView. When the WelfareTask passed in has steps, each page
 * visit must stay open for a countdown before it counts as read. The WebViewClient and
 * WebChromeClient callbacks keep currentUrl and currentHost up to date. Based on task type 1, 2 or
 * 3 and the current step's clickAdTimes, they either show a hint or start the countdown. When a
 * countdown finishes, stepIndex advances; once it reaches articleTotal, status 3 is posted to the
 * server and then the reward is requested. Without steps the page is only displayed and the timer
 * bar stays hidden.
 */
package com.veldalin.youli2.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dranero.util.PLog;
import com.dranero.util.ToastUtils;
import com.dranero.util.net.RetrofitRequest;
import com.dranero.util.net.Subscriber;
import com.veldalin.youli2.McnApplication;
import com.veldalin.youli2.R;
import com.veldalin.youli2.business.fuli.RewardItem;
import com.veldalin.youli2.business.fuli.TaskDetail;
import com.veldalin.youli2.business.fuli.WelfareTask;
import com.veldalin.youli2.util.UiHelper;
import com.veldalin.youli2.view.ConfirmDialog;

import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class TimerTaskNewWeb2Activity extends BaseBusinessActivity {
    private View taskContainer;
    private TextView hintView, completedView, progressView;
    private WebView webView;
    private String webUrl, taskId;
    private List<TaskDetail> stepList;
    /**
     * stepIndex counts finished steps and can reach articleTotal, which may exceed stepList's
     * size, so every lookup clamps it with Math.min to the last element. remainingSeconds holds
     * the value from the latest countdown tick.
     */
    private int articleTotal, stepIndex = 0, remainingSeconds;
    /**
     * startHost starts as the host of the first URL. Comparing currentHost with it tells whether
     * the user is still on the starting site or has left it, for example through an ad.
     */
    private String currentUrl, currentHost, startHost, lastFinishedUrl;
    /**
     * canExit is false while a task runs, so back and close ask for confirmation. taskDone becomes
     * true once stepIndex reaches articleTotal. pageInitializing stays true until the first full
     * load in types 1 and 2 has been skipped.
     */
    private boolean canExit = true, taskDone = false, notTaskMode = true, pageInitializing = true;
    private String lastTitle;
    private CountDownTimer countDownTimer;
    private final Handler countdownHandler = new Handler();
    /**
     * stepFinished is true between steps; buildHintText then describes the next step instead of
     * the running one.
     */
    private boolean stepFinished = true;
    /**
     * Lets only the first type 3 navigation seen in shouldOverrideUrlLoading replace startHost.
     */
    private AtomicBoolean startHostPending = new AtomicBoolean(true);
    /**
     * Gates the type 3 title-driven countdown. It is cleared when a countdown is scheduled and set
     * again six seconds later, or right away when the ad hint is shown.
     */
    private AtomicBoolean titleTimerReady = new AtomicBoolean(true);
    /**
     * Set when a page starts loading and consumed by the first 100% progress callback, so one load
     * leads to one countdown decision.
     */
    private AtomicBoolean loadStartReady = new AtomicBoolean(true);
    /**
     * True while no countdown runs; startCountdown claims it with compareAndSet, so only one
     * CountDownTimer runs at a time.
     */
    private AtomicBoolean timerIdle = new AtomicBoolean(true);
    private ConfirmDialog exitDialog;
    private WelfareTask taskItem;

    /**
     * The extra keys must match those read in onCreate, and the task item travels as a
     * Serializable extra.
     */
    public static Intent newIntent(Context context, String url, WelfareTask taskItem) {
        Intent intent = new Intent(context, TimerTaskNewWeb2Activity.class);
        intent.putExtra("webUrl", url);
        intent.putExtra("taskItemVo", taskItem);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5, BaseActivity.LayoutType.LAYOUT_TYPE_NORMAL);
        Intent intent = getIntent();
        if (intent != null) {
            webUrl = intent.getStringExtra("webUrl");
            taskItem = (WelfareTask) intent.getSerializableExtra("taskItemVo");
        }
        pageInitializing = true;
        // An empty URL closes the screen; returning here skips view and WebView setup, so no
        // callbacks ever run.
        if (TextUtils.isEmpty(webUrl)) {
            finish();
            return;
        }
        progressView = findViewById(R.id.progressView);
        taskContainer = findViewById(R.id.countdowntext_re);
        hintView = findViewById(R.id.hintview);
        completedView = findViewById(R.id.completedview);
        // Task mode needs a non-empty detail list. Otherwise stepList stays null, which is why
        // every callback returns on notTaskMode before touching it.
        if (taskItem != null && taskItem.getDetail() != null && taskItem.getDetail().size() > 0) {
            PLog.pi("TimerTaskWebActivity...onCreate..."+taskItem.type+", 任务模式: "+webUrl);
            notTaskMode = false;
            timerIdle.set(true);
            taskDone = false;
            stepList = taskItem.getDetail();
            taskId = String.valueOf(taskItem.id);
            articleTotal = taskItem.articleTimes;
        } else {
            notTaskMode = true;
            timerIdle.set(false);
            PLog.pi("TimerTaskWebActivity...onCreate...非任务模式: "+webUrl);
        }
        if (!notTaskMode) {
            canExit = false;
            stepFinished = false;
            taskDone = false;
            // Progress starts at 0 of articleTotal. Since stepFinished is false and
            // pageInitializing is true, the first hint is the ad prompt for type 1, the
            // pick-an-article prompt for type 2, and the timed hint built from the first step's
            // stopTime for type 3.
            setProgressText(buildProgressText(stepIndex));
            setHintText(buildHintText(stepIndex, stepList.get(0).stopTime));
            taskContainer.setVisibility(View.VISIBLE);
            showTimerView();
        } else {
            canExit = true;
            stepFinished = true;
            taskContainer.setVisibility(View.GONE);
        }
        // Taken from the requested URL before any redirect or click.
        startHost = extractHost(webUrl);
        webView = findViewById(R.id.webView);
        setupWebView();
        // Posts status 2; this is a no-op outside task mode.
        reportTaskStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer and drops any pending delayed start so no countdown callback runs after
        // the screen is gone.
        cancelCountdown();
        if (exitDialog != null) {
            exitDialog.dismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed: it walks WebView history first and only then exits, asking for
        // confirmation while the task is unfinished.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBackOrExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Builds a new dialog each time and keeps the latest one in exitDialog so onDestroy can
     * dismiss it. Confirm closes the screen; cancel does nothing.
     */
    private void showExitDialog() {
        exitDialog = new ConfirmDialog(this);
        exitDialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                finish();
            }

            @Override
            public void onCancel() {
            }
        });
        exitDialog.show();
    }

    /**
     * Empty text is ignored, and the view is looked up again if the field is still null.
     */
    private void setProgressText(String text) {
        if (!TextUtils.isEmpty(text)) {
            if (progressView == null) {
                progressView = findViewById(R.id.progressView);
            }
            progressView.setText(text);
        }
    }

    private void showCompletedView() {
        if (hintView != null) {
            hintView.setVisibility(View.GONE);
        }
        if (completedView != null) {
            completedView.setVisibility(View.VISIBLE);
        }
    }

    private void showTimerView() {
        hintView.setVisibility(View.VISIBLE);
        completedView.setVisibility(View.GONE);
    }

    /**
     * Formats finished steps over the total, e.g. step 2 with articleTotal 5 for the second of
     * five articles.
     */
    private String buildProgressText(int step) {
        return getResources().getString(R.string.timertask_progress, step, articleTotal);
    }

    protected void setupWebView() {
        findViewById(R.id.back_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBackOrExit();
            }
        });
        // Unlike back, close skips WebView history and leaves straight away, or asks first while
        // the task runs.
        findViewById(R.id.close_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!canExit) {
                    showExitDialog();
                } else {
                    finish();
                }
            }
        });
        UiHelper.configureWebView(webView);
        // Clears timer state before the first load so the flags start idle.
        cancelCountdown();
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                PLog.pi("TimerTaskWebActivity...onPageFinished...url: " + url);
                super.onPageFinished(view, url);
                // Remembered so onReceivedTitle can tell a repeated title from an already finished
                // page apart from a new page.
                lastFinishedUrl = url;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap bitmap) {
                super.onPageStarted(view, url, bitmap);
                if (notTaskMode) return;
                if (taskDone) return;
                currentUrl = url;
                currentHost = extractHost(url);
                // Re-arms the 100% progress handler for this new load and stops any running
                // countdown, so leaving a page mid-count does not complete the step.
                loadStartReady.set(true);
                cancelCountdown();
                // For type 1, returning to the start URL refreshes the hint for the current step;
                // the index is clamped because stepIndex can equal the list size.
                if (taskItem.type == 1) {
                    if (webUrl.equals(url)) {
                        cancelCountdown();
                        setHintText(buildHintText(stepIndex, stepList.get(Math.min(stepIndex, stepList.size() - 1)).stopTime));
                    }
                }
                PLog.pi("TimerTaskWebActivity...onPageStarted...s: " + url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Type 3 follows navigation here rather than in onPageStarted. The first such URL
                // becomes startHost, so the landing site after any redirect counts as home.
                if (taskItem != null && taskItem.type == 3){
                    currentUrl = url;
                    currentHost = extractHost(url);
                    if (startHostPending.compareAndSet(true, false)) {
                        startHost = currentHost;
                    }
                }
                PLog.pi("TimerTaskWebActivity...shouldOverrideUrlLoading...url: " + url);
                // If UiHelper handles the URL (returns true), the WebView does not load it;
                // otherwise default handling applies.
                return UiHelper.openUrlOrApp(TimerTaskNewWeb2Activity.this, url) || super.shouldOverrideUrlLoading(view, url);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int progress) {
                super.onProgressChanged(webView, progress);
                PLog.pi("TimerTaskWebActivity...onProgressChanged...newProgress: " + progress);
                if (notTaskMode) {
                    PLog.pi("TimerTaskWebActivity...onProgressChanged...配置有问题, 无需进入任务模式");
                    return;
                }
                if (taskDone) {
                    PLog.pi("TimerTaskWebActivity...onProgressChanged...数量以读完, 任务完成");
                    return;
                }
                // Only types 1 and 2 react to a finished load; type 3 is driven by
                // onReceivedTitle.
                if (((taskItem.type == 1) || (taskItem.type == 2)) && (progress == 100)) {
                    recordCurrentUrl(webView);
                    // The WebView can report 100% more than once per load; compareAndSet lets only
                    // the first report act until onPageStarted, onReceivedTitle or
                    // recordCurrentUrl re-arms it.
                    if (loadStartReady.compareAndSet(true, false)) {
                        PLog.pi("TimerTaskWebActivity...onProgressChanged...任务准备开始");
                        cancelCountdown();
                        // type为1或者2时, 如果是页面初始化时, 不做任务
                        if (pageInitializing && ((taskItem.type == 1) || (taskItem.type == 2))) {
                            pageInitializing = false;
                            PLog.pi("TimerTaskWebActivity...onProgressChanged...页面初始化并且type==1或者2, 不开始任务");
                            return;
                        }
                        // 非初始化时
                        pageInitializing = false;
                        TaskDetail step = stepList.get(Math.min(stepIndex, stepList.size() - 1));
                        if (step == null) return;
                        // Type 1 times any page reached after the first load, without checking
                        // which site it is on.
                        if (taskItem.type == 1) {
                            PLog.pi("TimerTaskWebActivity...onProgressChanged...type==1, 开始倒计时");
                            startCountdown(step.stopTime);
                            return;
                        }
                        PLog.pi("TimerTaskWebActivity...onProgressChanged...type==2或者3, 开始准备任务");
                        // With clickAdTimes 1 the countdown waits until the host differs from
                        // startHost, meaning the user has left the start site.
                        if (step.clickAdTimes == 1) {
                            // 当前动态域名仍然是首页
                            if (startHost.equals(currentHost)) {
                                cancelCountdown();
                                setHintText("找到并点击页面内的任意一条广告");
                                PLog.pi("TimerTaskWebActivity...onProgressChanged...需要点击广告但点击的不是广告, 本页是首页, 就停止倒计时提示需要点击广告的提示语");
                            } else {
                                cancelCountdown();
                                startCountdown(step.stopTime);
                                PLog.pi("TimerTaskWebActivity...onProgressChanged...需要点击广告且点击的是广告, 不是首页, 开始倒计时");
                            }
                        } else {
                            if ((stripScheme(webUrl).equals(stripScheme(currentUrl)))) {
                                cancelCountdown();
                                setHintText("点击任意一条资讯进入");
                                PLog.pi("TimerTaskWebActivity...onProgressChanged...不需要点击广告, 本页是首页, 就停止倒计时并且提示首页提示语");
                            } else {
                                PLog.pi("TimerTaskWebActivity...onProgressChanged...不需要点击广告, 本页不是首页, "+"正常开始倒计时");
                                cancelCountdown();
                                startCountdown(step.stopTime);
                            }
                        }
                    }
                }
            }

            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);
                PLog.pi("TimerTaskWebActivity...onReceivedTitle...title: " + title);

                if (notTaskMode) return;
                if (taskDone) return;
                if (taskItem.type == 3) {
                    // Skips the case where the same title arrives again for the page that already
                    // finished loading, so a repeated title does not restart the countdown.
                    if (!(title.equals(lastTitle) && !TextUtils.isEmpty(lastFinishedUrl) && lastFinishedUrl.equals(currentUrl))) {
                        TaskDetail step = stepList.get(Math.min(stepIndex, stepList.size() - 1));
                        // While an ad click is still required and the user is on the start site,
                        // the ad hint is shown and the gate is re-armed so the next title checks
                        // again.
                        if (step != null && step.clickAdTimes == 1 && startHost.equals(currentHost)) {
                            cancelCountdown();
                            setHintText("找到并点击页面内的任意一条广告");
                            titleTimerReady.set(true);
                        }
                        // Claims the gate. enableTitleTimerLater restores it after six seconds, so
                        // further titles in that window cannot reschedule the countdown.
                        if (titleTimerReady.compareAndSet(true, false)) {
                            if (step == null) {
                                cancelCountdown();
                                titleTimerReady.set(true);
                                return;
                            }
                            if (step.clickAdTimes == 1) {
                                // 当前动态域名仍然是首页
                                if (startHost.equals(currentHost)) {
                                    cancelCountdown();
                                    setHintText("找到并点击页面内的任意一条广告");
                                    titleTimerReady.set(true);
                                    PLog.pi("TimerTaskWebActivity...onReceivedTitle...需要点击广告但点击的不是广告, 停止倒计时, 提示需要点击广告的提示语");
                                } else {
                                    cancelCountdown();
                                    // Shows the step's hint first; the countdown itself begins
                                    // three seconds later.
                                    showHintThenCountdown(step);
                                    enableTitleTimerLater();
                                    PLog.pi("TimerTaskWebActivity...onReceivedTitle...需要点击广告且点击的是广告, 正常倒计时");
                                }
                            } else {
                                PLog.pi("TimerTaskWebActivity...onReceivedTitle...不需要点击广告, 正常开始倒计时");
                                cancelCountdown();
                                showHintThenCountdown(step);
                                enableTitleTimerLater();
                            }
                        }
                    }
                    lastTitle = title;
                } else {
                    if ((taskItem.type == 1) || (taskItem.type == 2)) {
                        // For types 1 and 2, titles from URLs containing cpu.baidu.com are ignored
                        // here; recordCurrentUrl handles those pages on progress.
                        if (currentUrl.contains("cpu.baidu.com")) {
                            return;
                        }
                        // If no countdown is running, pending starts are cleared and the load gate
                        // is re-armed, so the next 100% progress decides again.
                        if (timerIdle.get()) {
                            cancelCountdown();
                            // 允许加载开始
                            loadStartReady.set(true);
                        }
                    }
                }
            }
        });
        webView.loadUrl(webUrl);
    }

    /**
     * Posted on countdownHandler so cancelCountdown can drop it during the three-second delay.
     */
    private void showHintThenCountdown(final TaskDetail step) {
        setHintText(getResources()
                .getString(R.string.timertask_hint, step.slideTimesStart,
                        step.slideTimesEnd, step.stopTime));
        countdownHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startCountdown(step.stopTime);
            }
        }, 3000);
    }

    /**
     * time is in seconds, e.g. 30 gives a 30000 ms timer ticking each 1000 ms. A call while
     * another countdown runs is ignored because timerIdle is already false.
     */
    private void startCountdown(int time) {
        if (!notTaskMode) {
            taskContainer.setVisibility(View.VISIBLE);
            if (timerIdle.compareAndSet(true, false)) {
                stepFinished = false;
                showTimerView();
                countDownTimer = new CountDownTimer(time * 1000, 1000) {
                    @Override
                    public void onTick(long millis) {
                        // Whole seconds left, truncated; 29500 ms becomes 29.
                        remainingSeconds = (int) (millis / 1000);
                        setHintText(buildHintText(stepIndex, remainingSeconds));
                    }

                    @Override
                    public void onFinish() {
                        timerIdle.set(true);
                        // The step counts only if the last recorded tick showed 0 or 1 seconds
                        // left.
                        if ((remainingSeconds == 0) || (remainingSeconds == 1)) {
                            stepFinished = true;
                            stepIndex++;
                            // With articleTotal 3, the third finished countdown makes stepIndex 3,
                            // which sets taskDone.
                            taskDone = stepIndex >= articleTotal;
                            setProgressText(buildProgressText(stepIndex));
                            // Passing stepIndex - 1 with stepFinished true makes buildHintText
                            // read index stepIndex, the step now due, so it shows the next-step
                            // prompt or the completion text.
                            setHintText(buildHintText(stepIndex - 1, remainingSeconds));
                            // Sends a request only when this step finished the whole task.
                            submitTaskComplete();
                        }
                    }
                }.start();
            }
        } else {
            taskContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Sends a GET request with the task id. A coin reward (type 1, num above 0) or a cash reward
     * (type 2, rmb above 0) is shown in a toast; any other result shows nothing.
     */
    private void requestTaskReward() {
        ToastUtils.debugShow(McnApplication.getInstance(), "请求奖励接口");
        Map<String, Object> params = new HashMap<>();
        params.put("taskId", taskId);
        RetrofitRequest.INSTANCE.sendGetRequest("/read/task/getTaskReward", params, new Subscriber<RewardItem>() {
            @Override
            public void onResult(RewardItem resultData) {
                if (resultData != null) {
                    if (resultData.type == 1 && resultData.num > 0) {
                        ToastUtils.showCustomToast(McnApplication.getInstance(), "任务奖励", String.valueOf(resultData.num));
                    } else if (resultData.type == 2 && resultData.rmb > 0) {
                        ToastUtils.showCustomToastRmb(McnApplication.getInstance(), "任务奖励", String.valueOf(resultData.rmb));
                    }
                }
            }
        });
    }

    private void setHintText(String text) {
        if (!TextUtils.isEmpty(text)) {
            if (hintView==null) {
                this.hintView = findViewById(R.id.hintview);
            }
            hintView.setText(text);
        }
    }

    /**
     * Builds the hint in two ways. When stepFinished is true, it looks at the following step and
     * gives either the completion text or a prompt to go on. When false, it gives the timed hint
     * with the step's slide range and seconds left, but on the start page of types 1 and 2 it
     * gives a click prompt instead.
     */
    private String buildHintText(int step, int time) {
        if (stepFinished) {
            // Uses step + 1 clamped, e.g. with 3 steps and step 2 it reads index min(3, 2) = 2.
            TaskDetail info = stepList.get(Math.min(step + 1, stepList.size() - 1));
            if (info == null) return "";
            if (taskItem.type == 1) {
                if (!pageInitializing && !stripScheme(webUrl).equals(stripScheme(currentUrl))) {
                    if (taskDone) {
                        return "恭喜完成任务";
                    } else {
                        return "点击左上角'返回', 阅读下一篇";
                    }
                } else {
                    return "找到并点击页面内的任意一条广告";
                }
            } else if (taskItem.type == 2) {
                if (!pageInitializing && !stripScheme(webUrl).equals(stripScheme(currentUrl))) {
                    // For type 2, the ad prompt comes first whenever the next step still requires
                    // an ad click.
                    if (!taskDone && info.clickAdTimes == 1) {
                        return "找到并点击页面内的任意一条广告";
                    }
                    if (taskDone) {
                        return "恭喜完成任务";
                    } else {
                        return "可返回阅读下一篇资讯";
                    }
                } else {
                    return "点击任意一条资讯进入";
                }
            } else {
                if (!taskDone && info.clickAdTimes == 1) {
                    return "找到并点击页面内的任意一条广告";
                }
                if (taskDone) {
                    return "恭喜完成任务";
                } else {
                    return "滑动到页面底部, 点击\'下一页\'";
                }
            }
        } else {
            TaskDetail info = stepList.get(Math.min(step, stepList.size() - 1));
            if (info == null) return "";
            if (taskItem.type == 1) {
                if (!pageInitializing && !stripScheme(webUrl).equals(stripScheme(currentUrl))) {
                    return getResources()
                            .getString(R.string.timertask_hint, info.slideTimesStart,
                                    info.slideTimesEnd, time);
                } else {
                    return "找到并点击页面内的任意一条广告";
                }
            } else if (taskItem.type == 2) {
                if (!pageInitializing && !stripScheme(webUrl).equals(stripScheme(currentUrl))) {
                    return getResources()
                            .getString(R.string.timertask_hint, info.slideTimesStart,
                                    info.slideTimesEnd, time);
                } else {
                    return "点击任意一条资讯进入";
                }
            } else {
                return getResources()
                        .getString(R.string.timertask_hint, info.slideTimesStart,
                                info.slideTimesEnd, time);
            }
        }
    }

    /**
     * Runs only after the start page has been skipped. For pages containing cpu.baidu.com, it
     * re-arms the load gate so the caller's compareAndSet succeeds on every such load. currentUrl
     * becomes the page URL when host plus path contains "detail"; otherwise it becomes webUrl, so
     * the page is handled as the start page.
     */
    private void recordCurrentUrl(WebView view) {
        if (!pageInitializing) {
            String url = view.getUrl();
            if (url.contains("cpu.baidu.com")) {
                if (!loadStartReady.get()) {
                    loadStartReady.set(true);
                }
                if (extractHostAndPath(url).contains("detail")) {
                    currentUrl = view.getUrl();
                } else {
                    currentUrl = webUrl;
                }
            }
        }
    }

    private String extractHost(String url) {
        if (TextUtils.isEmpty(url)) return "";
        try {
            URL u = new URL(url);
            return u.getHost();
        } catch (Exception e) {
            return "";
        }
    }

    private String extractHostAndPath(String url) {
        if (TextUtils.isEmpty(url)) return "";
        try {
            URL u = new URL(url);
            return u.getHost() + u.getPath();
        } catch (Exception e) {
            return "";
        }
    }

    private String stripScheme(String url) {
        if (TextUtils.isEmpty(url)) return url;
        if (url.startsWith("http://")) return url.substring(7);
        if (url.startsWith("https://")) return url.substring(8);
        return url;
    }

    /**
     * Marks the timer idle so the next startCountdown can claim it, and removes every pending task
     * on countdownHandler, including a delayed start. The titleTimerReady reset posted by
     * enableTitleTimerLater uses its own Handler, so it is not removed here.
     */
    private void cancelCountdown() {
        timerIdle.set(true);
        countdownHandler.removeCallbacksAndMessages(null);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = null;
    }

    private void goBackOrExit() {
        if (webView != null) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                if (!canExit) {
                    showExitDialog();
                } else {
                    finish();
                }
            }
        } else {
            finish();
        }
    }

    /**
     * Acts only after the final step. A server reply of 3 shows the completed view, a toast and
     * the reward request, and allows exiting freely. Failure code 1000 shows the server's message.
     */
    private void submitTaskComplete() {
        if (notTaskMode) return;
        if (stepFinished && taskDone) {
            Map<String, Object> params = new HashMap<>();
            params.put("taskId", taskId);
            params.put("taskStatus", 3);
            RetrofitRequest.INSTANCE.sendPostRequest("/read/task/upTaskStatus", params, new Subscriber<Integer>() {
                @Override
                public void onResult(Integer resultData) {
                    if (resultData == 3) {
                        showCompletedView();
                        ToastUtils.showLongToast2(McnApplication.getInstance(), "恭喜你完成任务");
                        requestTaskReward();
                        canExit = true;
                    }
                }

                @Override
                public void onAfterFailure(int code, String message) {
                    super.onAfterFailure(code, message);
                    if (code == 1000) {
                        ToastUtils.show(McnApplication.getInstance(), message);
                    }
                }
            });
        }
    }

    /**
     * Marks the task as started with status 2; the reply is ignored, and only failure code 1000 is
     * shown to the user.
     */
    protected void reportTaskStart() {
        if (notTaskMode) return;
        Map<String, Object> params = new HashMap<>();
        params.put("taskId", taskId);
        params.put("taskStatus", 2);
        RetrofitRequest.INSTANCE.sendPostRequest("/read/task/upTaskStatus", params, new Subscriber<Object>() {
            @Override
            public void onResult(Object resultData) {
            }

            @Override
            public void onAfterFailure(int code, String message) {
                super.onAfterFailure(code, message);
                if (code == 1000) {
                    ToastUtils.show(McnApplication.getInstance(), message);
                }
            }
        });
    }

    /**
     * Uses a new Handler rather than countdownHandler, so cancelCountdown cannot stop this
     * six-second reset.
     */
    private void enableTitleTimerLater() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                titleTimerReady.set(true);
            }
        }, 6000);
    }
}
