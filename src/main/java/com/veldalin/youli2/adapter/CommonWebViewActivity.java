/*
 * Screen that shows one web page in an embedded WebView, taking the address and title from the
 * launching Intent's "url" and "title" extras. onCreate sets the layout, then the title, then
 * configures the WebView, then loads the URL. initWebView must run before loadUrlFromIntent so
 * that its settings and clients apply to the first load. Every back route finishes the activity
 * rather than stepping back through page history, and onDestroy tears the WebView down.
 */
package com.veldalin.youli2.adapter;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.veldalin.youli2.R;
import com.veldalin.youli2.activity.BaseBusinessActivity;

public class CommonWebViewActivity extends BaseBusinessActivity {

    @BindView(R.id.common_webview)
    WebView common_webview;
    String url;

    /**
     * Removes the view from its parent first. It then stops loading, turns off JavaScript, and
     * clears history and child views. destroy comes last because the WebView cannot be used after
     * it.
     */
    private void destroyWebView(WebView webView) {
        if (webView != null) {
            ViewGroup viewGroup = (ViewGroup) webView.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(webView);
            }
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.removeAllViews();
            webView.setVisibility(View.GONE);
            webView.destroy();
        }
    }

    protected void initWebView() {
        //支持javascript
        common_webview.getSettings().setJavaScriptEnabled(true);

        // 隐藏滚动条
        common_webview.setVerticalScrollBarEnabled(false);
        // Only the scroll bars are hidden; scrolling itself still works.
        common_webview.setHorizontalScrollBarEnabled(false);

        // 启用应用缓存
        common_webview.getSettings().setAppCacheEnabled(true);
        // 启用localStorage
        common_webview.getSettings().setDomStorageEnabled(true);

        // Mixed-content mode is set only above Lollipop (API 21), so on API 21 itself the platform
        // default stays in force.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            // 混合内容只允许 HTTP 的图片和音视频,不加载 HTTP 脚本
            common_webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // 不阻止加载网络图片
        common_webview.getSettings().setBlockNetworkImage(false);

        // 所有链接都在当前WebView中打开
        common_webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        common_webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    protected void loadUrlFromIntent() {
        // Kept in the field. When the extra is missing or empty, nothing loads and the WebView
        // stays blank.
        url = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            common_webview.loadUrl(url);
        }
    }

    @Override
    protected void onBackClick() {
        finish();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comon_webview);
        setTitleText(getIntent().getStringExtra("title"));
        initWebView();
        loadUrlFromIntent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after the base class's onDestroy, so the WebView is released as the final teardown
        // step.
        destroyWebView(common_webview);
    }

    /*处理WebView中返回按钮事件*/
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen at once, so the page's own history is never walked back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
