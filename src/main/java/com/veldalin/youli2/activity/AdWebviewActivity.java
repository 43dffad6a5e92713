package com.veldalin.youli2.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.veldalin.youli2.R;
import com.veldalin.youli2.util.UiHelper;

/**
 * 广告落地页: loads the ad link of the extra "webViewPageUrl", under the optional title "title".
 */
public class AdWebviewActivity extends BaseBusinessActivity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_webview);
        String title = getIntent().getStringExtra("title");
        setTitleText(TextUtils.isEmpty(title) ? "" : title);
        webView = findViewById(R.id.ad_web_view);
        UiHelper.configureWebView(webView);
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("webViewPageUrl");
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
        if (webView != null) webView.destroy();
        super.onDestroy();
    }
}
