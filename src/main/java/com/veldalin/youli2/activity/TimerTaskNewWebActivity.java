/*
 * Hosts a web page and, when the launching intent carries a task with at least one step, turns
 * browsing into a timed reading task. Each countdown that runs to its end counts one article.
 * Reaching the article total reports completion and then asks for a reward. WebView callbacks
 * drive the flow: for types 1 and 2 a page reaching full progress starts a step, for type 3 a
 * received title starts it after a three-second delay, and every page start cancels the running
 * step. Shared flags (timerIdle, progressFlag, titleFlag, stepPending) keep one countdown at a
 * time and stop repeated callbacks from restarting it. currentUrl, currentHost and startHost
 * decide whether the user is on the start page or has left it through an ad.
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

import com.dranero.util.FlyToastUtils;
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

/***
 * 新的任务WebActivity逻辑
 * - 如果没有配置任务,其他逻辑一模一样,只是倒计时和提示没有显示
 */
public class TimerTaskNewWebActivity extends BaseBusinessActivity {

    private WebView webView;
    private View taskLayout;
    private TextView countView;
    private TextView tipView;
    private TextView doneView;
    /**
     * Start page from the intent; compared with currentUrl after stripScheme to tell whether the
     * user is back on the start page.
     */
    private String webUrl;
    private String taskId; //任务id

    private WelfareTask taskItem; // 任务信息
    private ConfirmDialog exitDialog; // 退出确认窗口
    private CountDownTimer countDownTimer; // 倒计时
    private int totalArticles; // 总共的文章数
    private int readCount = 0; // 当前阅读过的文章数

    private boolean canExitFreely = true; // 是否可以不提示直接退出, false就会提示确认
    private boolean taskDone = false; // 记录任务是否完成, true表示readCount >= totalArticles
    private boolean stepPending = true; // TRUE表示当前一步的倒计时已结束; FALSE表示倒计时已开始
    private boolean notTaskMode = true; // WebActivity是任务模式还是普通WEB模式, TRUE表示普通WEB模式; FALSE表示任务模式

    private List<TaskDetail> taskSteps; // 完成任务的具体步骤
    private String currentUrl; // 从A页面点到B页面, currentUrl就是B页面的URL
    private String lastTitle; // 记录上次WEB网页的标题
    private String finishedUrl; // onPageFinished中返回的URL

    private AtomicBoolean urlChangeFlag = new AtomicBoolean(true); // 只记录一次起始host
    private AtomicBoolean titleFlag = new AtomicBoolean(true); // 标题是否改变, 避免多次重复调用
    private AtomicBoolean progressFlag = new AtomicBoolean(true); // 进度是否改变, 避免多次重复调用
    private AtomicBoolean timerIdle = new AtomicBoolean(true); // 倒计时是否空闲
    private final Handler timerHandler = new Handler(); // 延迟启动倒计时

    /**
     * Baseline host for ad detection: set from webUrl in onCreate and, for type 3, replaced by the
     * host of the first intercepted navigation. A step that needs an ad click only starts once
     * currentHost differs from it.
     */
    private String startHost;
    /**
     * Host of the page most recently started or, for type 3, intercepted; an empty string when the
     * URL does not parse.
     */
    private String currentHost;
    /**
     * Seconds left as of the last tick, truncated; onFinish only counts a step when this is 0 or
     * 1.
     */
    private int remainSeconds; //剩余秒数
    private boolean firstLoad = true; //是否第一次初始化和加载页面

    /**
     * A null item, or one without steps, makes onCreate open the page in plain web mode; the item
     * is read back there with getSerializableExtra.
     */
    public static Intent newIntent(Context mContext, String url, WelfareTask item) {
        Intent intent = new Intent(mContext, TimerTaskNewWebActivity.class);
        intent.putExtra("webUrl", url);
        intent.putExtra("taskItemVo", item);
        return intent;
    }

    /***
     * 显示提示语, 3秒后开始倒计时
     */
    private void showAndStartTimer(final TaskDetail detail) {
        // Shows the step's slide range and its full stop time before the countdown begins, so the
        // instructions are visible during the three-second delay.
        setTipText(getResources().getString(R.string.task_remain_detail, detail.slideTimesStart, detail.slideTimesEnd, detail.stopTime));
        // The delayed start is removed by cancelCountdown, which also runs on destroy.
        timerHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // If a timer is already running when this fires, the timerIdle check in
                // startCountdown drops this start.
                startCountdown(detail.stopTime);
            }
        }, 3000);
    }

    /**
     * 标题栏返回键触发的方法
     */
    private void handleBack() {
        // Web history is consumed first; the exit rule applies only when there is no page to go
        // back to, so while the task is unfinished the last back press asks for confirmation.
        if (null != webView) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                if (!canExitFreely) {
                    showExitDialog();
                } else {
                    finish();
                }
            }
        } else {
            finish();
        }
    }

    /***
     * 任务完成调用获取奖励请求接口
     */
    private void requestReward() {
        ToastUtils.debugShow(McnApplication.getInstance(), "请求奖励接口");
        Map<String, Object> params = new HashMap<>();
        params.put("taskId", taskId);
        // GET keyed only by taskId. Failures get the subscriber's default handling. The reward
        // toast appears only for a positive num, e.g. num 5 is formatted into the message as 5.
        RetrofitRequest.INSTANCE.sendGetRequest("/welfare/withdraw/getTaskReward", params, new Subscriber<RewardItem>() {
            @Override
            public void onResult(RewardItem rewardItem) {
                if (rewardItem != null && rewardItem.num > 0) {
                    FlyToastUtils.INSTANCE.showFlyVideoToast(McnApplication.getInstance(), null, String.format("恭喜您前进了%s米", rewardItem.num));
                }
            }
        });
    }

    /***
     * 获取当前的提示语
     * @param readCount 已阅读的数量
     * @param remainSeconds 剩余秒数
     */
    private String buildTipText(int readCount, int remainSeconds) {
        // While stepPending is true the tip describes what to do next, so it reads the following
        // step (readCount + 1), clamped to the last index; with three steps and readCount 2 the
        // index stays 2. onFinish passes readCount - 1 after its increment, so the index lands on
        // the step after the one that just finished.
        if (stepPending) { //增加任务详情的下标
            TaskDetail taskDetail = taskSteps.get(Math.min(readCount + 1, taskSteps.size() - 1));
            // An empty string is ignored by setTipText, so a null step leaves the previous tip on
            // screen.
            if (taskDetail == null)
                return "";
            switch (taskItem.type) {
                case 1:
                    // Scheme is ignored, so the start page loaded under http or https both count
                    // as home; during the first load the user is always treated as on the start
                    // page.
                    if (firstLoad || stripScheme(webUrl).equals(stripScheme(currentUrl))) {
                        return "找到并点击页面内的任意一条广告";
                    } else if (taskDone) {
                        return "恭喜完成任务";
                    } else {
                        return "点击左上角'返回', 阅读下一篇";
                    }
                case 2:
                    if (firstLoad || stripScheme(webUrl).equals(stripScheme(currentUrl))) {
                        return "点击任意一条资讯进入";
                    } else {
                        // A step whose clickAdTimes is not 1 needs no ad, so the user is sent back
                        // for the next article; a step that needs one asks for an ad click.
                        if (taskDone || taskDetail.clickAdTimes != 1) {
                            return taskDone ? "恭喜完成任务" : "可返回阅读下一篇资讯";
                        } else {
                            return "找到并点击页面内的任意一条广告";
                        }
                    }
                case 3:
                default:
                    if (taskDone || taskDetail.clickAdTimes != 1) {
                        return taskDone ? "恭喜完成任务" : "滑动到页面底部, 点击'下一页'";
                    } else {
                        return "找到并点击页面内的任意一条广告";
                    }
            }
        }
        // While a countdown runs, the tip shows the current step's slide range and the seconds
        // left. On the start page, types 1 and 2 keep their entry prompt instead.
        TaskDetail taskDetail = taskSteps.get(Math.min(readCount, taskSteps.size() - 1));
        if (taskDetail == null)
            return "";
        switch (taskItem.type) {
            case 1:
                if (firstLoad || stripScheme(webUrl).equals(stripScheme(currentUrl))) {
                    return "找到并点击页面内的任意一条广告";
                }
                return getResources().getString(R.string.task_remain_detail, taskDetail.slideTimesStart, taskDetail.slideTimesEnd, remainSeconds);
            case 2:
                if (!firstLoad && !stripScheme(webUrl).equals(stripScheme(currentUrl)))
                    return getResources().getString(R.string.task_remain_detail, taskDetail.slideTimesStart, taskDetail.slideTimesEnd, remainSeconds);
                return "点击任意一条资讯进入";
            case 3:
            default:
                return getResources().getString(R.string.task_remain_detail, taskDetail.slideTimesStart, taskDetail.slideTimesEnd, remainSeconds);
        }
    }

    /***
     * 获取阅读计数提示语
     * @param readCount 已阅读的数量
     */
    private String buildCountText(int readCount) {
        // Read count against the total, e.g. readCount 2 and totalArticles 5 fill the template
        // with 2 and 5.
        return getResources().getString(R.string.task_remain_count, readCount, totalArticles);
    }

    /***
     * 解析获取Host, 如 ceshi.cpu.baidu.com
     * @param url
     * @return 解析失败返回空字符串
     */
    private String getHost2(String url) {
        // Empty input or any parse failure, such as a string without a scheme, yields an empty
        // string, so callers can compare hosts without null checks.
        String urlHost = "";
        if (TextUtils.isEmpty(url))
            return urlHost;
        try {
            URL takeUrl = new URL(url);
            urlHost = takeUrl.getHost();
        } catch (Exception e) {
        }
        return urlHost;
    }

    /***
     * 解析获取Host + Path
     * @param url
     * @return 解析失败返回空字符串
     */
    private String getHostAndPath(String url) {
        String urlValue = "";
        if (TextUtils.isEmpty(url))
            return urlValue;
        try {
            URL takeUrl = new URL(url);
            String host = takeUrl.getHost();
            // getPath excludes query and fragment, so a detail marker found only in the query
            // string is not seen by recordBaiduUrl.
            String path = takeUrl.getPath();
            urlValue = host + path;
        } catch (Exception e) {
        }
        return urlValue;
    }

    /***
     * 去掉URL中带有http://或者https://前缀的信息
     * @param url
     * @return
     */
    private String stripScheme(final String url) {
        if (TextUtils.isEmpty(url))
            return url;
        if (url.startsWith("http://")) {
            return url.substring("http://".length());
        } else if (url.startsWith("https://")) {
            return url.substring("https://".length());
        } else {
            return url;
        }
    }

    /***
     * 任务完成进行接口请求
     */
    private void completeTask() {
        // Only a finished step (stepPending true) that brought readCount to the total reports
        // completion; a running countdown has stepPending false.
        if (notTaskMode)
            return;
        if (!stepPending || !taskDone) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("taskId", taskId);
        params.put("taskStatus", 3);
        RetrofitRequest.INSTANCE.sendPostRequest("/welfare/withdraw/upTaskStatus", params, new Subscriber<Integer>() {
            @Override
            public void onResult(Integer result) {
                // Only a server answer of 3 marks completion: the done text replaces the tip, the
                // reward request follows, and exit stops asking for confirmation. Any other answer
                // leaves canExitFreely false.
                if (result == 3) {
                    showDoneView();
                    ToastUtils.showLongToast2(McnApplication.getInstance(), "恭喜你完成任务");
                    requestReward();
                    canExitFreely = true;
                }
            }

            @Override
            public void onAfterFailure(int errorCode, String errorMsg) {
                super.onAfterFailure(errorCode, errorMsg);
                // Only error code 1000 shows its message to the user; other failures get just the
                // base handling.
                if (errorCode == 1000)
                    ToastUtils.show(McnApplication.getInstance(), errorMsg);
            }
        });
    }

    /**
     * Re-opens titleFlag six seconds after a type 3 countdown is scheduled, so a later title can
     * start the next step. It posts on its own Handler, so cancelCountdown does not remove it.
     */
    private void resetTitleFlagDelayed() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                titleFlag.set(true);
            }
        }, 6000);
    }

    /***
     * 设置倒计时提示语
     * @param text
     */
    private void setTipText(String text) {
        // Empty text is skipped so an empty buildTipText result leaves the previous tip. The view
        // is looked up if onCreate has not found it yet.
        if (!TextUtils.isEmpty(text)) {
            if (tipView == null)
                tipView = findViewById(R.id.task_tip_tv);
            tipView.setText(text);
        }
    }

    /***
     * 设置阅读计数提示语
     * @param text
     */
    private void setCountText(String text) {
        if (!TextUtils.isEmpty(text)) {
            if (countView == null)
                countView = findViewById(R.id.task_count_tv);
            countView.setText(text);
        }
    }

    private void showDoneView() {
        if (tipView != null) {
            tipView.setVisibility(View.GONE);
        }
        if (doneView != null) {
            doneView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only reached in task mode, after onCreate has looked up both views; the views are used
     * without null checks.
     */
    private void showTipView() {
        tipView.setVisibility(View.VISIBLE);
        doneView.setVisibility(View.GONE);
    }

    /***
     * 弹出退出确认窗口
     */
    private void showExitDialog() {
        // A new dialog is built on each call and the field keeps only the latest one, which
        // onDestroy dismisses. Cancelling leaves the user on the page.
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
     * After the first load, a URL containing cpu.baidu.com whose host plus path contains detail
     * becomes currentUrl. Any other page on that host is treated as the start page by setting
     * currentUrl to webUrl.
     */
    private void recordBaiduUrl(WebView view) {
        if (firstLoad)
            return;
        final String currenUrl = view.getUrl();
        if (!currenUrl.contains("cpu.baidu.com"))
            return;
        final String previousUrl = currentUrl;
        String hostUrl = getHostAndPath(currenUrl);
        if (hostUrl.contains("detail")) {
            currentUrl = view.getUrl();
        } else {
            currentUrl = webUrl;
        }
        // A change of currentUrl re-arms progressFlag, so the next full-progress callback is
        // handled instead of being dropped as a repeat.
        if (!currentUrl.equals(previousUrl))
            progressFlag.set(true);
    }

    /***
     * 启动倒计时
     * @param timerSeconds
     */
    private void startCountdown(final int timerSeconds) {
        // In plain web mode the task layout is hidden and no timer ever runs.
        if (notTaskMode) {
            taskLayout.setVisibility(View.GONE);
            return;
        }
        taskLayout.setVisibility(View.VISIBLE);
        // Only one countdown at a time: a call made while a timer runs returns after showing the
        // layout. cancelCountdown or onFinish sets timerIdle back to true.
        if (!timerIdle.compareAndSet(true, false))
            return;
        stepPending = false;
        showTipView();
        // Ticks every second. remainSeconds uses truncating division, so 9990 ms left shows 9.
        countDownTimer = new CountDownTimer(timerSeconds * 1000, 1000) {
            @Override
            public void onFinish() {
                // The timer is freed before the check, so even an uncounted finish lets the next
                // step start.
                timerIdle.set(true);
                // A step counts only if the last tick left 0 or 1 second; any other value ends the
                // timer without progress.
                if (remainSeconds != 0 && remainSeconds != 1) {
                    return;
                }
                stepPending = true;
                // Example with totalArticles 3: the third counted step makes readCount 3 and
                // taskDone true. completeTask then posts status 3, because stepPending was just
                // set.
                readCount++;
                taskDone = readCount >= totalArticles;
                setCountText(buildCountText(readCount));
                // Passes readCount - 1 because stepPending makes buildTipText add one to the
                // index.
                setTipText(buildTipText(readCount - 1, remainSeconds));
                completeTask();
            }

            @Override
            public void onTick(long millisUntilFinished) {
                remainSeconds = (int) (millisUntilFinished / 1000);
                setTipText(buildTipText(readCount, remainSeconds));
            }
        }.start();
    }

    /***
     * 取消倒计时
     */
    private void cancelCountdown() {
        // Drops any delayed start from showAndStartTimer as well as the running timer.
        // CountDownTimer.cancel does not call onFinish, so an interrupted step is never counted.
        timerHandler.removeCallbacksAndMessages(null);
        timerIdle.set(true);
        if (null != countDownTimer) {
            countDownTimer.cancel();
        }
        countDownTimer = null;
    }

    /***
     * 初始化WEB
     */
    protected void initWebView() {
        findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBack();
            }
        });
        findViewById(R.id.title_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!canExitFreely) {
                    showExitDialog();
                } else {
                    finish();
                }
            }
        });
        UiHelper.configureWebView(webView);
        // Resets timer state before the first load, leaving timerIdle true.
        cancelCountdown();
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String url) {
                PLog.pi("TimerTaskWebActivity...onPageFinished...url: " + url);
                super.onPageFinished(webView, url);
                // Kept for the type 3 title check, which ignores a repeated title for the same
                // finished page.
                finishedUrl = url;
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
                // In plain mode, or after completion, page starts change no task state.
                if (notTaskMode)
                    return;
                if (taskDone)
                    return;
                // In task mode every new page discards the running step uncounted and re-arms
                // progressFlag, so each page must run its own full countdown.
                currentUrl = s;
                currentHost = getHost2(currentUrl);
                progressFlag.set(true);
                cancelCountdown();
                // Type 1 back on the exact start URL (scheme included) shows the current step's
                // tip, passing the step's full stopTime as the seconds value.
                if (taskItem.type == 1 && webUrl.equals(s)) {
                    cancelCountdown();
                    setTipText(buildTipText(readCount,
                            taskSteps.get(Math.min(readCount,
                                    taskSteps.size() - 1)).stopTime));
                }
                PLog.pi("TimerTaskWebActivity...onPageStarted...s: " + s);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                boolean openBaiduActionOrApp = false;
                // Type 3 records the target here, before the page starts. The first intercepted
                // navigation's host replaces startHost.
                if (taskItem.type == 3) {
                    currentUrl = url;
                    currentHost = getHost2(currentUrl);
                    if (urlChangeFlag.compareAndSet(true, false)) { //只记录第一次跳转的host
                        startHost = currentHost;
                    }
                }
                PLog.pi("TimerTaskWebActivity...shouldOverrideUrlLoading...url: " + url);
                openBaiduActionOrApp = UiHelper.openUrlOrApp(TimerTaskNewWebActivity.this, url);
                // A true result from openUrlOrApp stops the WebView from loading the URL itself;
                // otherwise the default decision applies.
                return openBaiduActionOrApp || super.shouldOverrideUrlLoading(webView, url);
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                PLog.pi("TimerTaskWebActivity...onProgressChanged...newProgress: " + newProgress);
                if (notTaskMode) {
                    PLog.pi("TimerTaskWebActivity...onProgressChanged...配置有问题, 无需进入任务模式");
                    return;
                } else if (taskDone) {
                    PLog.pi("TimerTaskWebActivity...onProgressChanged...数量以读完, 任务完成");
                    return;
                }
                // Types 1 and 2 start steps when a page is fully loaded; type 3 starts them in
                // onReceivedTitle.
                if (taskItem.type == 1 || taskItem.type == 2) {
                    if (newProgress == 100) {
                        // Runs before the progressFlag check, so an in-page URL change can re-arm
                        // the flag and be handled in this same callback.
                        recordBaiduUrl(view); //启动前先进行百度URL的记录
                        if (!progressFlag.compareAndSet(true, false)) //避免重复处理
                            return;
                        PLog.pi("TimerTaskWebActivity...onProgressChanged...任务准备开始");
                        cancelCountdown(); //关闭倒计时
                        // The first full load only clears firstLoad: the user must navigate before
                        // any step is timed.
                        if (firstLoad && (taskItem.type == 1 || taskItem.type == 2)) { //首次加载页面时不开始任务
                            firstLoad = false;
                            PLog.pi("TimerTaskWebActivity...onProgressChanged...页面初始化并且type==1或者2, 不开始任务");
                            return;
                        }
                        firstLoad = false;
                        // Clamped so reads past the last step reuse it; with 2 steps and readCount
                        // 4 the index is 1.
                        TaskDetail taskDetail = taskSteps.get(Math.min(readCount, taskSteps.size() - 1));
                        if (taskDetail == null)
                            return;
                        if (taskItem.type != 1) {
                            PLog.pi("TimerTaskWebActivity...onProgressChanged...type==2或者3, 开始准备任务");
                            if (taskDetail.clickAdTimes == 1) { // 判断是否需要点击广告
                                // For a step that needs an ad, leaving the start host counts as
                                // the ad click.
                                if (!startHost.equals(currentHost)) {
                                    cancelCountdown(); //为了保证不会启动两次倒计时, 倒计时为初始化状态
                                    startCountdown(taskDetail.stopTime);
                                    PLog.pi("TimerTaskWebActivity...onProgressChanged...需要点击广告且点击的是广告, 不是首页, 开始倒计时");
                                } else { //不是广告就直接提示需要点击广告
                                    cancelCountdown(); //关闭倒计时
                                    setTipText("找到并点击页面内的任意一条广告");
                                    PLog.pi("TimerTaskWebActivity...onProgressChanged...需要点击广告但点击的不是广告, 本页是首页, 就停止倒计时提示需要点击广告的提示语");
                                }
                            } else {
                                // Without an ad requirement, any page other than the start page
                                // starts the step.
                                if (stripScheme(webUrl).equals(stripScheme(currentUrl))) { //本页是首页
                                    cancelCountdown();
                                    setTipText("点击任意一条资讯进入");
                                    PLog.pi("TimerTaskWebActivity...onProgressChanged...不需要点击广告, 本页是首页, 就停止倒计时并且提示首页提示语");
                                } else {
                                    PLog.pi("TimerTaskWebActivity...onProgressChanged...不需要点击广告, 本页不是首页, 正常开始倒计时");
                                    cancelCountdown();
                                    startCountdown(taskDetail.stopTime);
                                }
                            }
                        } else {
                            PLog.pi("TimerTaskWebActivity...onProgressChanged...type==1, 开始倒计时");
                            // Type 1 starts the step on any full load after the first, with no
                            // start-page or host check.
                            startCountdown(taskDetail.stopTime);
                        }
                    }
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                PLog.pi("TimerTaskWebActivity...onReceivedTitle...title: " + title);
                if (notTaskMode) {
                    return;
                } else if (taskDone) {
                    return;
                }
                if (taskItem.type == 3) {
                    // A repeated title is dropped only when it equals lastTitle and finishedUrl
                    // matches currentUrl.
                    if (title.equals(lastTitle)
                            && !TextUtils.isEmpty(finishedUrl)
                            && finishedUrl.equals(currentUrl)) {
                        return;
                    }
                    TaskDetail taskDetail = taskSteps.get(Math.min(readCount, taskSteps.size() - 1)); //避免array出现OutOfBounds
                    if (taskDetail != null && taskDetail.clickAdTimes == 1) { //点击广告, 取消倒计时, 提示需要点击广告的提示语
                        // Still on the start host while an ad is required: the timer stops and
                        // titleFlag is re-armed even if it was closed, so a later title after the
                        // ad click can start the step.
                        if (startHost.equals(currentHost)) {
                            cancelCountdown();
                            setTipText("找到并点击页面内的任意一条广告");
                            titleFlag.set(true); //避免出现漏启动倒计时的情况
                        }
                    }
                    if (titleFlag.compareAndSet(true, false)) { //多次title回调, 所以加了一个TRUE->FALSE锁
                        if (taskDetail == null) {
                            cancelCountdown();
                            titleFlag.set(true);
                            return;
                        }
                        if (taskDetail.clickAdTimes != 1) { //正常启动倒计时
                            PLog.pi("TimerTaskWebActivity...onReceivedTitle...不需要点击广告, 正常开始倒计时");
                            cancelCountdown();
                            // The countdown begins three seconds later through showAndStartTimer,
                            // and titleFlag stays closed for six seconds, so titles arriving in
                            // between do not restart it.
                            showAndStartTimer(taskDetail);
                            resetTitleFlagDelayed(); //延迟6秒把TRUE->FALSE锁解掉
                        } else {//需要点击广告
                            if (startHost.equals(currentHost)) //点击的不是广告, 给一个广告提示语
                            {
                                cancelCountdown();
                                setTipText("找到并点击页面内的任意一条广告");
                                titleFlag.set(true);
                                PLog.pi("TimerTaskWebActivity...onReceivedTitle...需要点击广告但点击的不是广告, 停止倒计时, 提示需要点击广告的提示语");
                            } else {
                                cancelCountdown();
                                showAndStartTimer(taskDetail);
                                resetTitleFlagDelayed(); //延迟6秒把TRUE->FALSE锁解掉
                                PLog.pi("TimerTaskWebActivity...onReceivedTitle...需要点击广告且点击的是广告, 正常倒计时");
                            }
                        }
                    }
                    // Updated for every type 3 title that passes the repeat check.
                    lastTitle = title; //设置上一次的标题
                } else if (taskItem.type == 1 || taskItem.type == 2) {
                    if (currentUrl.contains("cpu.baidu.com")) { //type=1和type=2时, 百度URL的变化在onProgress中专门进行记录和处理, 此处忽略
                        return;
                    }
                    // When no countdown runs, progressFlag is re-armed so the next full-progress
                    // callback can start a step; a running countdown is left alone.
                    if (timerIdle.get()) {//倒计时未运行时重置flag
                        cancelCountdown();
                        progressFlag.set(true);
                    }
                }
            }
        });
        // Loading starts only after both clients are set, so the first callbacks go through the
        // task logic.
        webView.loadUrl(webUrl);
    }

    /**
     * 启动任务时向appserver报告一次
     */
    protected void reportTaskStarted() {
        // Reports status 2 once per creation, and only in task mode.
        if (notTaskMode)
            return;
        Map<String, Object> params = new HashMap<>();
        params.put("taskId", taskId);
        params.put("taskStatus", 2);
        RetrofitRequest.INSTANCE.sendPostRequest("/welfare/withdraw/upTaskStatus", params, new Subscriber<Integer>() {
            @Override
            public void onResult(Integer result) {
            }

            @Override
            public void onAfterFailure(int errorCode, String errorMsg) {
                super.onAfterFailure(errorCode, errorMsg);
                if (errorCode == 1000) {
                    if (!TextUtils.isEmpty(errorMsg))
                        ToastUtils.show(McnApplication.getInstance(), errorMsg);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_web, BaseActivity.LayoutType.LAYOUT_TYPE_NORMAL);
        // A missing intent leaves webUrl null, so the activity finishes.
        final Intent intent = getIntent();
        if (intent != null) {
            webUrl = intent.getStringExtra("webUrl");
            taskItem = (WelfareTask) intent.getSerializableExtra("taskItemVo");
        }
        firstLoad = true;
        if (TextUtils.isEmpty(webUrl))
            finish();
        else {
            countView = findViewById(R.id.task_count_tv);
            taskLayout = findViewById(R.id.task_layout);
            tipView = findViewById(R.id.task_tip_tv);
            doneView = findViewById(R.id.task_done_tv);

            // Task mode needs a task with at least one step; otherwise the page opens as a plain
            // browser and exits without confirmation.
            if (taskItem == null || taskItem.getDetail() == null || taskItem.getDetail().size() <= 0) {
                notTaskMode = true;
                timerIdle.set(false);
                PLog.pi("TimerTaskWebActivity...onCreate...非任务模式: " + webUrl);
            } else {
                PLog.pi("TimerTaskWebActivity...onCreate..." + taskItem.type + ", 任务模式: " + webUrl);
                notTaskMode = false;
                timerIdle.set(true);
                taskDone = false;
                taskSteps = taskItem.getDetail();
                taskId = String.valueOf(taskItem.id);
                // taskDone turns true once readCount reaches this value.
                totalArticles = taskItem.articleTimes;
            }

            if (!notTaskMode) { //显示任务view, 进入页面再启动倒计时
                canExitFreely = false;
                // With stepPending false, buildTipText reads step 0 for the first tip and shows
                // step 0's stopTime as the seconds. No timer runs until a page qualifies.
                stepPending = false;
                taskDone = false;
                setCountText(buildCountText(readCount));
                setTipText(buildTipText(readCount, taskSteps.get(0).stopTime));
                taskLayout.setVisibility(View.VISIBLE);
                showTipView();
            } else { //隐藏任务view且禁止启动倒计时
                canExitFreely = true;
                stepPending = true;
                taskLayout.setVisibility(View.GONE);
            }
            // For type 3 the first intercepted navigation replaces this host.
            startHost = getHost2(webUrl);
            webView = findViewById(R.id.webview);
            initWebView();
            // Runs after taskId has been assigned in task mode; in plain mode it returns at once.
            reportTaskStarted(); //前期已经赋值了taskId
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes any pending delayed start as well, so no timer begins after destroy.
        cancelCountdown();
        if (null != exitDialog) {
            exitDialog.dismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed: handleBack goes back in history or applies the exit
        // rule.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
