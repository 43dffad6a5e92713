/*
 * Lets a WebView page trigger native actions and answers it by calling JavaScript functions in the
 * page. It can open a page in KKZWebActivity, show a full-screen ad through FullScreenAdHelper,
 * and report ad failures by calling adFail. Each action switches to the activity's UI thread with
 * runOnUiThread before it starts activities or calls loadUrl on the WebView.
 */
package com.veldalin.youli2.webad;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.veldalin.youli2.activity.KKZWebActivity;
import com.veldalin.youli2.callback.ResultCallback;
import com.veldalin.youli2.view.FullScreenAdHelper;

import java.util.concurrent.atomic.AtomicBoolean;

public class WebAdBridge {
    private Activity activity;
    private WebView webView;
    private AtomicBoolean isPageDestroyed = new AtomicBoolean(false);

    public WebAdBridge(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    private void notifyAdFail(String adInfoJson) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (webView != null) {
                    // The argument is placed into the script without quotes, so it must already be
                    // a valid JavaScript expression such as a number or a JSON object.
                    webView.loadUrl("javascript:adFail(" + adInfoJson + ")");
                }
            }
        });
    }

    public void openWebPage(String url, String title) {
        // Nothing happens unless both the url and the title are non-empty.
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(title)) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.startActivity(KKZWebActivity.createIntent(activity, url, title));
                }
            });
        }
    }

    public void showFullScreenAd(String adCodeId, int adView, ViewGroup parent) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity != null) {
                    FullScreenAdHelper.getInstance().show(activity, parent, adCodeId, adView, new ResultCallback() {
                        @Override
                        public void onResult(Object data) {
                            if (webView != null) {
                                // When the helper's callback fires, the page is told which ad id
                                // was dismissed, with the id inserted unquoted.
                                webView.loadUrl("javascript:fullScreenAdDialogDismiss(" + adCodeId + ")");
                            }
                        }
                    });
                }
            }
        });
    }

    public void reportAdFail(String adCodeId) {
        notifyAdFail(adCodeId);
    }

    /**
     * Both report methods pass only the ad code id on to the page.
     */
    public void reportAdFailCode(String adCodeId, int errorCode, int adSource) {
        notifyAdFail(adCodeId);
    }

    public void onReset() {

    }

    public void onRelease() {

    }
}
