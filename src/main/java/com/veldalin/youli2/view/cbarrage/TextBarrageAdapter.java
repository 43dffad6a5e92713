/*
 * Builds plain single-line TextViews for "text" and "mine" barrage comments, with no praise
 * controls. getView dispatches on the comment's type, and each builder reuses the given view as a
 * TextView or creates one. It then styles it with 15sp text, centering and a black shadow, sizes
 * it to the measured text plus padding, and tags it with the type for matchesView. recycle adds
 * every returned item to a queue.
 */
package com.veldalin.youli2.view.cbarrage;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dranero.util.ScreenUtils;
import com.veldalin.youli2.R;

import java.util.ArrayDeque;
import java.util.Queue;

public class TextBarrageAdapter extends BarrageAdapter<BarrageComment> {

    /**
     * Receives every item passed to recycle, in arrival order.
     */
    private Queue<BarrageComment> comments = new ArrayDeque<>();


    /**
     * Fixed at white; this class offers no way to change it.
     */
    private int textColor = Color.WHITE;

    private View buildMineView(final ViewGroup parent, View convertView, BarrageComment comment) {
        TextView textView;
        if (convertView != null) {
            // The cast holds for views this adapter built, since both builders return TextViews.
            textView = (TextView) convertView;
            textView.setX(0);
        } else {
            textView = new TextView(parent.getContext());
            // background for the user's own barrage
            textView.setBackgroundResource(R.drawable.text_barrage_mine_bg);
        }
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textView.setText(comment.getComment());
        textView.setTextColor(textColor);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setTag("mine");
        textView.setSingleLine(true);
        // Black shadow with radius 1 and offset 1 in x and y.
        textView.setShadowLayer(1, 1, 1, Color.BLACK);
        // Width is measured text plus dip2px(20); e.g. text measuring 150 with dip2px giving 60
        // yields 210.
        int totalTextWidth = (int) ((textView.getPaint().measureText(comment.getComment())) + ScreenUtils.dip2px(parent.getContext(),20));
        textView.setLayoutParams(new FrameLayout.LayoutParams(
                totalTextWidth,
                FrameLayout.LayoutParams.WRAP_CONTENT));

        return textView;
    }

    private View buildTextView(final ViewGroup parent, View convertView, BarrageComment comment) {

        TextView textView;
        if (convertView != null) {
            textView = (TextView) convertView;
            textView.setX(0);
        } else {
            textView = new TextView(parent.getContext());
            textView.setBackgroundResource(R.drawable.bullet_other_bg);
        }
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setText(comment.getComment());
        textView.setTextColor(textColor);
        textView.setTag("text");
        // Single-line text keeps the drawn width in step with the single-line measurement used for
        // the layout width.
        textView.setSingleLine(true);

        textView.setShadowLayer(1, 1, 1, Color.BLACK);
        int totalTextWidth = (int) ((textView.getPaint().measureText(comment.getComment())) + ScreenUtils.dip2px(parent.getContext(),20));
        textView.setLayoutParams(new FrameLayout.LayoutParams(
                totalTextWidth,
                FrameLayout.LayoutParams.WRAP_CONTENT));


        return textView;
    }

    @Override
    public View getView(ViewGroup parent, View convertView, BarrageComment item) {

        if ("text".equals(item.getType())) {
            return buildTextView(parent, convertView, item);
        } else if ("mine".equals(item.getType())) {
            return buildMineView(parent, convertView, item);
        } else {
            // Types other than "text" or "mine" yield null.
            return null;
        }


    }

    @Override
    public void recycle(final ViewGroup parent, final BarrageComment item, final View view) {

        // Unlike the praise adapter, items of every type are queued here.
        comments.add(item);


    }

    @Override
    public boolean matchesView(View view, BarrageComment item) {
        // Matches only when the view's tag, "text" or "mine", equals the item's type.
        return view.getTag().equals(item.getType());
    }

}
