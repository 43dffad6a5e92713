/*
 * Sets the title from the "title" extra, blank when it is missing, then loads the "webViewPageUrl"
 * extra; nothing loads when that extra is empty.
 */
package com.veldalin.youli2.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.veldalin.youli2.R;

/**
 * 广告落地页: loads the ad link of the extra "webViewPageUrl", under the optional title "title".
 */
public class AdWebviewActivity extends BaseWebPageActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_webview);
        String title = getIntent().getStringExtra("title");
        // TextUtils.isEmpty treats null and "" alike, so null never reaches setTitleText.
        setTitleText(TextUtils.isEmpty(title) ? "" : title);
        setUpWebView(R.id.ad_web_view);
        loadPage(getIntent().getStringExtra("webViewPageUrl"));
    }
}
