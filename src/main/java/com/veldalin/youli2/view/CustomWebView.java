/*
 * A WebView that applies the shared UiHelper setup and installs its own clients when constructed.
 * Page start and finish are passed to the overridable hooks onLoadStarted and onLoadFinished, SSL
 * errors cancel the load, and each URL navigation is first offered to UiHelper.openUrlOrApp. A
 * JsTaskInterface built with the hosting Activity is exposed to page scripts under the name
 * android.
 */
package com.veldalin.youli2.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.util.AttributeSet;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.veldalin.youli2.util.JsTaskInterface;
import com.veldalin.youli2.util.UiHelper;

public class CustomWebView  extends WebView {
    private Activity activity;
    private JsTaskInterface jsInterface;
    public CustomWebView(Context context) {
        super(context);
        init();
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // When the context is not an Activity, activity stays null, and null is what openUrlOrApp
        // and JsTaskInterface receive.
        if(getContext() instanceof Activity) {
            activity = (Activity) getContext();
        }

        UiHelper.configureWebView(this);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // onLoadFinished can run more than once per page, because the progress callback
                // below also calls it at 100 percent.
                onLoadFinished();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                onLoadStarted();
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                //证书校验失败时取消加载
                sslErrorHandler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Returning true stops the WebView from loading the URL itself; otherwise the
                // default handling decides.
                if(UiHelper.openUrlOrApp(activity, url)){
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(webView, url);
                }
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (newProgress == 100){
                    onLoadFinished();
                }
            }
        });
        addJsInterface(this);
    }

    private void addJsInterface(WebView webView) {
        jsInterface = new JsTaskInterface(activity, webView, null);
        // Page scripts reach this object as window.android.
        webView.addJavascriptInterface(jsInterface, "android");
    }

    /**
     * Empty hooks for subclasses, called from the clients set in init.
     */
    public void onLoadStarted(){}
    public void onLoadFinished(){}
}
