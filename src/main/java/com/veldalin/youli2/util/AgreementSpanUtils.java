/*
 * Builds the consent line shown before sign-up or login: a fixed lead-in followed by two bracketed
 * titles joined by a connector. Each title gets a colored span and a link span whose listener
 * opens the in-app web page activity. The listener picks one of two URLs from the application's
 * channel-switch check and passes a localized title. The text view then gets link movement
 * handling and has long presses consumed.
 */
package com.veldalin.youli2.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.dranero.util.BaseConstants;
import com.veldalin.youli2.McnApplication;
import com.veldalin.youli2.R;
import com.veldalin.youli2.adapter.CommonWebViewActivity;
import com.veldalin.youli2.view.ClickableLinkSpan;

/**
 * 用户协议与隐私政策文案工具类
 */
public class AgreementSpanUtils {

    /**
     * Replaces whatever text the view already holds, so calling it twice still leaves a single
     * consent line.
     */
    public static void setAgreementText(Context context, TextView tvAgreement) {
        // 用户协议SpannableString
        SpannableString agreement = new SpannableString("《用户协议》");
        ClickableLinkSpan clickableLinkSpan = new ClickableLinkSpan(context, "《用户协议》");
        // The span covers the whole bracketed string, from 0 to its length of 6 characters, so a
        // tap anywhere inside the brackets triggers the link; the color span below uses the same
        // range.
        agreement.setSpan(clickableLinkSpan, 0, "《用户协议》".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        agreement.setSpan(new ForegroundColorSpan(Color.parseColor("#FC2A41")), 0, "《用户协议》".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        clickableLinkSpan.listener = new ClickableLinkSpan.SpanClickListener() {
            @Override
            public void onLinkClick() {

                Intent intent = new Intent(context, CommonWebViewActivity.class);
                // The URL is chosen when the link is clicked, not when the text is built, so a
                // change in the channel switch after setup still takes effect.
                if (McnApplication.getInstance().checkChannelSwitch()) {
                    intent.putExtra("url", BaseConstants.USER_AGREEMENT_CHECK);
                } else {
                    intent.putExtra("url", BaseConstants.CLOUD_AGREEMENT);
                }

                intent.putExtra("title", context.getResources().getString(R.string.user_agreement_version));
                context.startActivity(intent);
            }
        };

        // 隐私政策SpannableString
        SpannableString agreement1 = new SpannableString("《隐私政策》");
        ClickableLinkSpan clickableLinkSpan1 = new ClickableLinkSpan(context, "《隐私政策》");
        agreement1.setSpan(clickableLinkSpan1, 0, "《隐私政策》".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        agreement1.setSpan(new ForegroundColorSpan(Color.parseColor("#FC2A41")), 0, "《隐私政策》".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        clickableLinkSpan1.listener = new ClickableLinkSpan.SpanClickListener() {
            @Override
            public void onLinkClick() {

                Intent intent = new Intent(context, CommonWebViewActivity.class);
                if (McnApplication.getInstance().checkChannelSwitch()) {
                    intent.putExtra("url", BaseConstants.USER_PRIVACY_CHECK);
                } else {
                    intent.putExtra("url", BaseConstants.USER_PRIVACY);
                }

                intent.putExtra("title", context.getResources().getString(R.string.privacy_policy));
                context.startActivity(intent);
            }
        };

        // setText must come first because it clears the view; the appends then add the plain
        // pieces and the span-bearing pieces in reading order.
        tvAgreement.setText("注册登录即代表同意");
        tvAgreement.setLongClickable(false);
        tvAgreement.append(agreement);
        tvAgreement.append("与");
        tvAgreement.append(agreement1);
        // Installs link movement handling so taps inside the text are routed to the spans under
        // the touch point.
        tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        // Returning true consumes the long press, so no other long-press handling runs over the
        // links.
        tvAgreement.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });
    }
}
