/*
 * Builds its intent with createIntent. onCreate sets up the page view through the base class, adds
 * a JsTaskInterface bridge under the JavaScript name "android" and then loads the "url" extra.
 */
package com.veldalin.youli2.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.veldalin.youli2.R;
import com.veldalin.youli2.util.JsTaskInterface;

/**
 * Web page of a campaign ("activity"): loads the given url with the app's JavaScript bridge; the
 * campaign's action id travels with it.
 */
public class ActWebActivity extends BaseWebPageActivity {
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
        setUpWebView(R.id.act_web_view);
        // The bridge gets the activity, the page view and viewModel, so setUpWebView must run
        // before this line.
        jsTaskInterface = new JsTaskInterface(this, webView, viewModel);
        // Added before loadPage because an interface added with addJavascriptInterface only shows
        // up in pages loaded after the call.
        webView.addJavascriptInterface(jsTaskInterface, "android");
        loadPage(getIntent().getStringExtra("url"));
    }

    @Override
    protected void onDestroy() {
        // The bridge is released before super.onDestroy destroys the page view.
        if (jsTaskInterface != null) jsTaskInterface.destroy();
        super.onDestroy();
    }
}
