/*
 * Colours its text and forwards taps to an optional SpanClickListener, which is assigned through
 * the public field; without a listener a tap does nothing.
 */
package com.veldalin.youli2.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 可点击文字type功能
 */
public class ClickableLinkSpan extends ClickableSpan {
    private Context context;

    public SpanClickListener listener;

    public ClickableLinkSpan(Context context, String value) {
        super();
        this.context = context;
    }

    @Override
    public void onClick(View widget) {
        if (listener != null) {
            listener.onLinkClick();
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Only the colour is set. Because super is not called, ClickableSpan's default link
        // styling, such as the underline, is not applied.
        ds.setColor(Color.parseColor("#3f5ea5"));
    }

    public interface SpanClickListener {
        void onLinkClick();
    }
}
