/*
 * A ViewFlipper holding one single-line white TextView per text, each filling the view. The
 * constructor sets a 3-second flip interval and 500 ms slides. setDatasWithDrawableIcon rebuilds
 * the children, and startViewAnimator must come after it, because flipping starts only when there
 * is more than one child.
 */
package com.dranero.view.textbanner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one line of text at a time; while its animator runs each line slides up and the next one
 * comes in from below every three seconds. A tap reports the line shown.
 */
public class TextBannerView extends ViewFlipper {
    /**
     * Never null, because setDatasWithDrawableIcon swaps in an empty list for null.
     */
    private List<SpannableString> datas = new ArrayList<>();
    private ITextBannerItemClickListener listener;

    public TextBannerView(Context context) {
        this(context, null);
    }

    public TextBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(3000);
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    private static Animation slide(float fromY, float toY) {
        // Offsets are fractions of the view's own height: the incoming line moves from 1 (one
        // height below) to 0, and the outgoing line from 0 to -1.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(500);
        return animation;
    }

    /**
     * @param icon      drawn beside each line
     * @param size      the icon's width and height in dp
     * @param direction the side of the icon: Gravity.LEFT, TOP, RIGHT or BOTTOM
     */
    public void setDatasWithDrawableIcon(List<SpannableString> datas, Drawable icon, int size, int direction) {
        this.datas = datas == null ? new ArrayList<SpannableString>() : datas;
        // Old lines are removed first, so each call replaces the banner's content instead of
        // adding to it.
        removeAllViews();
        int px = DisplayUtils.dip2px(getContext(), size);
        if (icon != null) {
            // setCompoundDrawables needs bounds already set; one px-by-px icon is shared by every
            // line.
            icon.setBounds(0, 0, px, px);
        }
        for (int i = 0; i < this.datas.size(); i++) {
            // Copied into a final local so each click listener keeps its own index.
            final int position = i;
            TextView textView = new TextView(getContext());
            textView.setText(this.datas.get(i));
            textView.setTextColor(Color.WHITE);
            textView.setSingleLine(true);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setCompoundDrawablePadding(DisplayUtils.dip2px(getContext(), 4));
            // Only the slot matching direction gets the icon; any other value, Gravity.START for
            // example, leaves every line without one.
            textView.setCompoundDrawables(direction == Gravity.LEFT ? icon : null, direction == Gravity.TOP ? icon : null,
                    direction == Gravity.RIGHT ? icon : null, direction == Gravity.BOTTOM ? icon : null);
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Reads the list current at tap time by position, not the text given to
                        // this TextView.
                        listener.onItemClick(TextBannerView.this.datas.get(position), position);
                    }
                }
            });
            addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void setItemOnClickListener(ITextBannerItemClickListener listener) {
        this.listener = listener;
    }

    public void startViewAnimator() {
        // A banner with one line or none never flips.
        if (getChildCount() > 1) {
            startFlipping();
        }
    }

    public void stopViewAnimator() {
        stopFlipping();
    }
}
