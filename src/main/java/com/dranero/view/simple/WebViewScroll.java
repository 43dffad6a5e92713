/*
 * Extends WebView so that every scroll change also reaches an optional listener, along with the
 * distance moved since the last change.
 */
package com.dranero.view.simple;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A WebView that reports each scroll of its page.
 */
public class WebViewScroll extends WebView {
    private OnScrollChangedCallBack callBack;

    public WebViewScroll(Context context) {
        super(context);
    }

    public WebViewScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangedCallBack(OnScrollChangedCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The super call runs first, so WebView's own scroll handling is done before the listener
        // hears of it.
        super.onScrollChanged(l, t, oldl, oldt);
        if (callBack != null) {
            // Deltas are new minus old: a scroll from y 300 to 340 gives dy 40, and scrolling back
            // up gives a negative dy.
            callBack.onScroll(l - oldl, t - oldt, l, t);
        }
    }

    public interface OnScrollChangedCallBack {
        void onScroll(int dx, int dy, int scrollX, int scrollY);
    }
}
