/*
 * Subclasses call setUpWebView after setContentView, may add a bridge, and then call loadPage.
 * Back first steps through the page history, and the view is destroyed along with the screen.
 */
package com.veldalin.youli2.activity;

import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.veldalin.youli2.util.UiHelper;

/**
 * A screen around one web page: the view gets the app's web settings and a plain client; back
 * goes back in the page first, and the view is destroyed with the screen.
 */
public abstract class BaseWebPageActivity extends BaseBusinessActivity {
    /**
     * Null until setUpWebView runs; the back and destroy handlers check for that.
     */
    protected WebView webView;

    /** Sets up the page's view, found by its id; a bridge may be added before loadPage. */
    protected void setUpWebView(int webViewId) {
        webView = findViewById(webViewId);
        UiHelper.configureWebView(webView);
        // A plain WebViewClient keeps clicked links loading in this view instead of passing them
        // to another app.
        webView.setWebViewClient(new WebViewClient());
    }

    /** Loads url, when there is one. */
    protected void loadPage(String url) {
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // Page history is used up before the screen itself closes.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Runs after any subclass cleanup that calls super.onDestroy last, such as the bridge
        // release in ActWebActivity.
        if (webView != null) webView.destroy();
        super.onDestroy();
    }
}
