/*
 * open() starts the screen with the page address in the "url" extra. onCreate sets the layout with
 * the progress style, prepares the WebView, registers JsBridge under the JavaScript name "android"
 * and loads that address.
 */
package com.veldalin.youli2.invite.web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.veldalin.youli2.R;
import com.veldalin.youli2.activity.BaseWebPageActivity;

/**
 * A web page over the whole screen, without the header bar (the invite rules); the page talks to
 * the app through JsBridge and closes itself with its onfinish call.
 */
public class FullWebViewActivity extends BaseWebPageActivity {

    public static void open(Context context, String url) {
        Intent intent = new Intent(context, FullWebViewActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_webview, LayoutType.LAYOUT_TYPE_PROGRESS);
        setUpWebView(R.id.full_web_view);
        // Added before loadPage, so the page's scripts can reach the bridge from the first load.
        webView.addJavascriptInterface(new JsBridge(this), "android");
        loadPage(getIntent().getStringExtra("url"));
    }
}
