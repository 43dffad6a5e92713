/*
 * Connects CommonWebViewActivity's common_webview field to the view with id common_webview inside
 * the given root, and fails if that view is missing or is not a WebView. unbind clears the field
 * once; a second call throws IllegalStateException because target is already null.
 */
package com.veldalin.youli2.adapter;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veldalin.youli2.R;

public class CommonWebViewActivity_ViewBinding implements Unbinder {
    private CommonWebViewActivity target;

    public CommonWebViewActivity_ViewBinding(CommonWebViewActivity target, View source) {
        this.target = target;

        target.common_webview = Utils.findRequiredViewAsType(source, R.id.common_webview, "field 'common_webview'", WebView.class);
    }

    @Override
    public void unbind() {
        CommonWebViewActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.common_webview = null;
    }
}
