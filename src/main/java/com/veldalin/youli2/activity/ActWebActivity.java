package com.veldalin.youli2.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.veldalin.youli2.R;
import com.veldalin.youli2.util.JsTaskInterface;
import com.veldalin.youli2.util.UiHelper;

/**
 * Web page of a campaign ("activity"): loads the given url with the app's JavaScript bridge; the
 * campaign's action id travels with it.
 */
public class ActWebActivity extends BaseBusinessActivity {
    private WebView webView;
    private JsTaskInterface jsTaskInterface;

    public static Intent createIntent(Context context, String url, String actionId) {
        Intent intent = new Intent(context, ActWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("actionId", actionId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_web);
        setTitleText("活动");
        webView = findViewById(R.id.act_web_view);
        UiHelper.configureWebView(webView);
        webView.setWebViewClient(new WebViewClient());
        jsTaskInterface = new JsTaskInterface(this, webView, viewModel);
        webView.addJavascriptInterface(jsTaskInterface, "android");
        String url = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (jsTaskInterface != null) jsTaskInterface.destroy();
        if (webView != null) webView.destroy();
        super.onDestroy();
    }
}
