/*
 * Shows a web task page in a WebView and counts how many different links the user really browses,
 * using a scroll after a full load as proof. onCreate reads the URL and task id, builds a cache
 * key from the day, user and task, and records the first URL's MD5 in local storage before loading
 * it. setupWebView attaches clients that share loadProgress, pageFinished, pageReady and
 * urlRecorded, and refreshProgressText reads these to add to the count in speedVo. fetchProgress
 * fills speedVo from the server, and onStop adds the time spent and posts the count and seconds
 * back.
 */
package com.veldalin.youli2.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dranero.buryingpoint.BuryingPointConstantUtils;
import com.dranero.buryingpoint.BusyPointForClickVo;
import com.dranero.util.DateUtils;
import com.dranero.util.KKZSpUtils;
import com.dranero.util.MD5Utils;
import com.dranero.util.ToastUtils;
import com.dranero.util.Utils;
import com.dranero.util.net.RetrofitRequest;
import com.dranero.util.net.Subscriber;
import com.dranero.view.simple.WebViewScroll;
import com.veldalin.youli2.McnApplication;
import com.veldalin.youli2.R;
import com.veldalin.youli2.Vo.KKZSpeedVo;
import com.veldalin.youli2.util.JsTaskInterface;
import com.veldalin.youli2.util.UiHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 描述：承载看看赚广告在本应用内的显示
 */
public class KKZWebActivity extends BaseBusinessActivity {

    /**
     * WebViewScroll is used instead of a plain WebView so that its scroll callback can trigger
     * refreshProgressText.
     */
    private WebViewScroll                     webView;
    private TextView                        hintView;        //提示金币信息
    private KKZSpeedVo                        speedVo;        //浏览进度接口返回数据
    private JsTaskInterface                 jsInterface;    //JS 回调方法


    private long        startTime;    //打开页面的时刻
    private String      taskId;        //任务ID
    private String      cacheKey;    //本地缓存已浏览链接所使用的Key

    /**
     * Set by onProgressChanged. refreshProgressText sets it back to 0 once it has looked at a
     * page, so each load gets at most one chance to count.
     */
    private int     loadProgress    = 0;//当前页面加载的进度
    private boolean pageFinished    = false; //当前页面是否加载完成
    /**
     * Starts true so the first navigation is checked. shouldOverrideUrlLoading sets it false when
     * it checks a URL, and onPageFinished sets it true again, so further redirects before the page
     * finishes are not checked.
     */
    private final AtomicBoolean pageReady           = new AtomicBoolean(true);
    /**
     * True while the current page's URL was newly added to the cache and has not been counted yet.
     * refreshProgressText takes it back to false with compareAndSet, so one page adds at most one
     * to the count.
     */
    private final AtomicBoolean urlRecorded         = new AtomicBoolean(false);
    /**
     * The last URL that was checked, so moving to the same URL again is not checked twice.
     */
    private String              lastUrl;

    /**
     * 刷新页面的进度展示
     */
    private void refreshProgressText() {
        // Counts only when server progress exists and the page has reached 100%. Example: with
        // allSpeed 5 and count 4, the next newly recorded page makes the count 5 and shows the
        // complete text.
        if(speedVo!=null && loadProgress==100){
            loadProgress = 0;
            if(pageFinished){
                pageFinished = false;
                //当前Url没有保存过,那么说明刷新成功了一次
                if(urlRecorded.compareAndSet(true, false)){
                    //累加进度
                    speedVo.setCurrentCount(speedVo.getCurrentCount()+1);

                    // The complete text is shown when the server marks the task done or when the
                    // local count has reached allSpeed. Otherwise the text shows allSpeed, the
                    // gold and the current count.
                    if (speedVo.isComplete()) {
                        hintView.setText(getResources().getString(R.string.kkz_speed_complete, speedVo.getAllSpeed()));
                    } else if(speedVo.getCurrentCount() >= speedVo.getAllSpeed()) {
                        hintView.setText(getResources().getString(R.string.kkz_speed_complete, speedVo.getAllSpeed()));
                    } else {
                        hintView.setText(getResources().getString(R.string.kkz_speed_progress, speedVo.getAllSpeed(), speedVo.getGold(), speedVo.getCurrentCount()));
                    }
                }
            }
        }
    }

    /**
     * Sets only the URL and task id. The "title" and "NOTIFY" extras that onCreate reads come out
     * as null and false unless the caller adds them.
     */
    public static Intent createIntent(Context context, String urls, String taskId) {
        Intent intent = new Intent(context, KKZWebActivity.class);
        intent.putExtra("kkz_url", urls);
        intent.putExtra("taskId", taskId);
        return intent;
    }

    /**
     * 释放WebView的资源
     */
    private void releaseWebView(WebView webView) {
        // The view is taken from its parent and stopped before destroy(), which comes last because
        // the view can't be used after it.
        if (null != webView) {
            //将WebView从父视图中剥离
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.removeAllViews();
            webView.setVisibility(View.GONE);
            webView.destroy();
        }
    }

    @Override
    protected String getPageReferer() {
        // Reports the task id as the referer when there is one, and otherwise falls back to the
        // base class value.
        if (!TextUtils.isEmpty(taskId)) {
            return taskId;
        } else {
            return super.getPageReferer();
        }
    }

    /**
     * 初始化WebView配置
     */
    @SuppressLint("SetJavaScriptEnabled")
    protected void setupWebView() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.getSettings().setAppCacheEnabled(false);
        webView.getSettings().setDomStorageEnabled(true);

        // Page scripts can reach JsTaskInterface under the name "android". It gets this activity,
        // the WebView and the base class's viewModel.
        jsInterface = new JsTaskInterface(this, webView, viewModel);
        webView.addJavascriptInterface(jsInterface, "android");

        //HTTPS 页面只允许加载 HTTP 的图片和音视频,不加载 HTTP 脚本
        if(Build.VERSION.SDK_INT> Build.VERSION_CODES.LOLLIPOP){
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webView.getSettings().setBlockNetworkImage(false);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                //页面加载完成
                pageReady.set(true);
                pageFinished = true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //内部跳转
                if(pageReady.compareAndSet(true, false)){
                    if (!lastUrl.equals(url)) {
                        //将URL转换成MD5字符串
                        String md5Url = MD5Utils.strToMd5By16(url);
                        //从sp中获取保存的URL
                        String cacheValue = KKZSpUtils.getString(KKZWebActivity.this, cacheKey, "");

                        if(!TextUtils.isEmpty(cacheValue) && !cacheValue.contains(md5Url)){
                            //未保存
                            urlRecorded.set(true);
                            //累加保存的链接
                            cacheValue = cacheValue+"&"+md5Url;
                            //保存
                            KKZSpUtils.putStringWithApply(getApplicationContext(),cacheKey,cacheValue);
                        }else{
                            //保存过,不会产生进度刷新
                            urlRecorded.set(false);
                        }
                        //缓存最后一个链接
                        lastUrl = url;
                    }
                }
                // Runs for every navigation, whether or not it was checked above. When
                // UiHelper.openUrlOrApp handles the URL, returning true stops the WebView from
                // loading it. Otherwise the default handling applies.
                boolean is = UiHelper.openUrlOrApp(KKZWebActivity.this, url);
                if(is){
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                //加载进度:只有达到100%,才代表当前用户真正浏览了一次页面
                loadProgress = newProgress;
            }
        });

        webView.setOnScrollChangedCallBack(new WebViewScroll.OnScrollChangedCallBack() {
            @Override
            public void onScroll(int dx, int dy, int scrollX, int scrollY) {
                // Any vertical offset of at least 1 calls refreshProgressText. That method checks
                // its own conditions, so many scroll events on one page still count at most once.
                int dis = Math.abs(scrollY);
                if(dis>=1){
                    //滚动距离达到1即视为一次浏览
                    refreshProgressText();
                }
            }
        });
    }

    /**
     * 请求已浏览的进度
     */
    protected void fetchProgress() {
        // The task id is the only parameter. A null result or a failure hides the hint.
        Map<String, Object> params = new HashMap<>();
        params.put("taskId", taskId);
        //请求
        RetrofitRequest.INSTANCE.sendPostRequest("/lookMakeMoney/currentProgress", params, new Subscriber<KKZSpeedVo>() {
            @Override
            public void onResult(KKZSpeedVo data) {
                if(data!=null){
                    //数据
                    speedVo = data;
                    // Replaces taskId with the id the server returns, so onStop posts that id.
                    taskId = String.valueOf(speedVo.getTaskId());
                    if (data.isComplete()) {
                        hintView.setText(getResources().getString(R.string.kkz_speed_complete, speedVo.getAllSpeed()));
                    }else if(speedVo.getCurrentCount() >= speedVo.getAllSpeed()) {
                        hintView.setText(getResources().getString(R.string.kkz_speed_complete, speedVo.getAllSpeed()));
                    } else {
                        hintView.setText(getResources().getString(R.string.kkz_speed_progress, speedVo.getAllSpeed(), speedVo.getGold(), speedVo.getCurrentCount()));
                    }
                    hintView.setVisibility(View.VISIBLE);
                }else{
                    hintView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAfterFailure(int statusCode, String message) {
                super.onAfterFailure(statusCode, message);
                hintView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kkz_web);

        String url = "";
        String md5 = "";
        if (getIntent() != null) {
            url = getIntent().getStringExtra("kkz_url");
            taskId = getIntent().getStringExtra("taskId");
            // The key is the MD5 of the yyyyMMdd date, the user id and the task id. Recorded links
            // therefore start afresh each day for each user and task.
            cacheKey = MD5Utils.strToMd5By16(DateUtils.formatNow("yyyyMMdd") + McnApplication.getInstance().getUserId() + taskId);
            md5 = MD5Utils.strToMd5By16(url);
        }

        hintView = findViewById(com.dranero.buryingpoint.R.id.tv_hint);
        hintView.setVisibility(View.GONE);

        webView = findViewById(R.id.act_web_webview);
        startTime = System.currentTimeMillis();
        // With no cache yet, KKZSpUtils.clearAll runs first and then the first URL's MD5 is stored
        // alone and counts. With an existing cache, the MD5 is added only if it is missing.
        if (!TextUtils.isEmpty(url)) {
            //取出已保存到本地的所有链接
            String cacheValue = KKZSpUtils.getString(KKZWebActivity.this, cacheKey, "");
            if(!TextUtils.isEmpty(cacheValue)){
                //有值
                if(!cacheValue.contains(md5)){
                    //如果当前链接没有被使用过,则可以以有效方式显示一次
                    urlRecorded.set(true);
                    //累加最新的值
                    cacheValue = cacheValue+"&"+md5;
                    //保存
                    KKZSpUtils.putStringWithApply(getApplicationContext(),cacheKey,cacheValue);
                }else{
                    //保存过,不会产生进度刷新
                    urlRecorded.set(false);
                }
            }else{
                //如果完全没保存过,清空旧缓存后直接缓存链接
                KKZSpUtils.clearAll(getApplicationContext());
                urlRecorded.set(true);
                KKZSpUtils.putStringWithApply(getApplicationContext(),cacheKey,md5);
            }
            //保存最后一个链接
            lastUrl=url;
            webView.loadUrl(url);
        }
        setTitleText(getIntent().getStringExtra("title"));
        // loadUrl has already been called, so the clients and the JS interface are attached just
        // after the first load starts.
        setupWebView();

        //请求进度
        fetchProgress();

        // When NOTIFY is true, a click event for the notification is sent with fixed referer,
        // source and button values.
        boolean openNotify = getIntent().getBooleanExtra("NOTIFY", false);
        if(openNotify) {
            BusyPointForClickVo pointVo = BusyPointForClickVo.createBusyPointForClickVo();
            pointVo.setReferer("page_notify_action");
            pointVo.setSource("page_look_money");
            pointVo.setButtonType("button_notify_intent");
            pointVo.setPageClazz(getClass());
            BuryingPointConstantUtils.buttonClick(this, pointVo);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The JS interface is destroyed before the WebView it was given is released.
        if (jsInterface != null) {
            jsInterface.destroy();
        }
        releaseWebView(webView);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        //重新回到页面,从此刻开始计时
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void onStop() {
        super.onStop();
        //上传进度
        if(speedVo!=null){
            // Whole seconds since onCreate or the last onRestart, because integer division drops
            // any fraction. For example, 95,900 ms gives 95. Since onRestart resets startTime,
            // each stop adds only its own visit.
            int totalSecond = (int) ((System.currentTimeMillis() - startTime) / 1000);

            //累加上次进入后,浏览中的秒数
            speedVo.setCurrentSecond(speedVo.getCurrentSecond()+totalSecond);
            if (Utils.isApkInDebug(this)) {
                showToast("调用进度接口");
            }

            Map<String, Object> params = new HashMap<>();
            params.put("taskId", taskId);
            params.put("progress", speedVo.getCurrentCount());
            params.put("secondProgress", speedVo.getCurrentSecond());

            //进度上传成功,弹框提示用户获得了多少金币
            RetrofitRequest.INSTANCE.sendPostRequest("/lookMakeMoney/saveProgress", params, new Subscriber<Integer>() {
                @Override
                public void onResult(Integer data) {
                    if(data!=null && data>0){
                        ToastUtils.showCustomToast(McnApplication.getInstance(), "金币奖励", String.valueOf(data));
                    }
                }
            });
        }
    }
}
