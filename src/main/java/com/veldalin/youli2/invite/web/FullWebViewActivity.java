package com.veldalin.youli2.invite.web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.veldalin.youli2.R;
import com.veldalin.youli2.activity.BaseBusinessActivity;
import com.veldalin.youli2.util.UiHelper;

/**
 * A web page over the whole screen, without the header bar (the invite rules); the page talks to
 * the app through JsBridge and closes itself with its onfinish call.
 */
public class FullWebViewActivity extends BaseBusinessActivity {
    private WebView webView;

    public static void open(Context context, String url) {
        Intent intent = new Intent(context, FullWebViewActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_webview, LayoutType.LAYOUT_TYPE_PROGRESS);
        webView = findViewById(R.id.full_web_view);
        UiHelper.configureWebView(webView);
        webView.setWebViewClient(new WebViewClient());
        webView.addJavascriptInterface(new JsBridge(this), "android");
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
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
