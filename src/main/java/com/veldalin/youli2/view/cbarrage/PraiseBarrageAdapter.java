/*
 * Builds the views shown for barrage comments of two kinds, picked by the comment's type string:
 * "text" comments get a praise counter, a praise button and a background chosen by praise count,
 * while "mine" comments hide the praise area. getView dispatches on the type, and each builder
 * either reuses the given view or inflates the shared bullet layout. It then sizes the view to its
 * measured text plus padding and tags it with the type so matchesView only pairs views and items
 * of the same kind. recycle pools "mine" comments, which createBarrage hands back before making
 * new ones.
 */
package com.veldalin.youli2.view.cbarrage;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranero.util.ScreenUtils;
import com.veldalin.youli2.R;

import java.util.ArrayDeque;
import java.util.Queue;

public class PraiseBarrageAdapter extends BarrageAdapter<BarrageComment> {
    private Context context;
    private Queue<BarrageComment> recycledComments = new ArrayDeque<>();
    private BarrageClickListener listener;

    /**
     * Defaults kept when the constructor or setColors receives a null or empty color string.
     */
    private int textColor = Color.WHITE;
    private int backgroundColor = Color.parseColor("#4D000000");

    /**
     * A non-empty string that Color.parseColor cannot read makes it throw
     * IllegalArgumentException, so the adapter is not created.
     */
    public PraiseBarrageAdapter(Context context, String textColorStr, String backgroundColorStr) {
        this.context = context;
        if (!TextUtils.isEmpty(textColorStr))
            textColor = Color.parseColor(textColorStr);
        if (!TextUtils.isEmpty(backgroundColorStr))
            backgroundColor = Color.parseColor(backgroundColorStr);


        new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
    }


    private View buildMineView(final ViewGroup parent, View convertView, final BarrageComment comment) {
        // Resetting X means a reused view carries no horizontal position over from its previous
        // run.
        if (convertView != null) {
            convertView.setX(0);
        } else {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.full_screen_bullet_layout, null);
            // Only a freshly inflated view gets this background; a reused view keeps the one it
            // already has.
            convertView.setBackgroundResource(R.drawable.bullet_mine_bg);
        }

        TextView commentView = convertView.findViewById(R.id.comment);
        LinearLayout praiseLayout = convertView.findViewById(R.id.praise_layout);
        // The praise area is hidden because the user's own comment shows text only.
        praiseLayout.setVisibility(View.GONE);

        commentView.setText(comment.getComment());
        // Width is the measured text plus whatever ScreenUtils.dip2px returns for 20; e.g. text
        // measuring 180 with dip2px giving 60 yields 240.
        int totalTextWidth = (int) ((commentView.getPaint().measureText(comment.getComment())) + ScreenUtils.dip2px(parent.getContext(), 20));
        commentView.setTextColor(textColor);
        // Read back by matchesView to decide which items this view may be reused for.
        convertView.setTag("mine");
        convertView.setLayoutParams(new FrameLayout.LayoutParams(
                totalTextWidth,
                FrameLayout.LayoutParams.WRAP_CONTENT));

        return convertView;
    }

    private View buildTextView(final ViewGroup parent, View convertView, final BarrageComment comment) {
        if (convertView != null) {
            convertView.setX(0);
        } else {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.full_screen_bullet_layout, null);
        }

        final TextView commentView = convertView.findViewById(R.id.comment);
        final ImageView praiseIcon = convertView.findViewById(R.id.praise_icon);
        final TextView praiseCount = convertView.findViewById(R.id.praise_count);
        final LinearLayout praiseLayout = convertView.findViewById(R.id.praise_layout);

        // Set on every build, so a reused view switches background when the count crosses 20.
        // Below 20 the drawable is cast to GradientDrawable and tinted with backgroundColor; at 20
        // or more the hot background is left untinted.
        if (comment.getPraiseNum() < 20) {
            convertView.setBackgroundResource(R.drawable.bullet_other_bg);
            GradientDrawable myGrad = (GradientDrawable) convertView.getBackground();
            myGrad.setColor(backgroundColor);

        } else {
            convertView.setBackgroundResource(R.drawable.bullet_hot_bg);
        }
        String comment_text = comment.getComment();
        commentView.setText(comment_text);
        int praise_num_width = 0;
        // With zero praises the count is blank and adds no width.
        if (comment.getPraiseNum() == 0) {
            praiseCount.setText("");
        } else {
            String num = String.valueOf(comment.getPraiseNum());
            praiseCount.setText(num);
            praise_num_width = (int) praiseCount.getPaint().measureText(num);
        }
        if (comment.isPraised()) {
            praiseIcon.setImageResource(R.drawable.idea_praised1);
            praiseCount.setTextColor(Color.parseColor("#F55B71"));
        } else {
            praiseIcon.setImageResource(R.drawable.idea_unpraised);
            praiseCount.setTextColor(Color.WHITE);
        }

        // Width adds comment text, count text and three times dip2px(20); e.g. text 200, count
        // "35" measuring 30 and dip2px 60 give 200 + 30 + 180 = 410.
        int totalTextWidth = (int) ((commentView.getPaint().measureText(comment_text)) + praise_num_width + ScreenUtils.dip2px(parent.getContext(), 20) * 3);
        convertView.setLayoutParams(new FrameLayout.LayoutParams(
                totalTextWidth,
                FrameLayout.LayoutParams.WRAP_CONTENT));

        commentView.setTextColor(textColor);
        convertView.setTag("text");

        // Click handlers are attached only if a listener was set before this view was built.
        if (listener != null) {

            commentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onCommentClick(comment);
                }
            });
            praiseLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A comment can be praised once: after the first click isPraised is true and
                    // later clicks return early. The count is raised on the comment and shown on
                    // the view before the listener is told.
                    if (comment.isPraised())
                        return;
                    int num = comment.getPraiseNum() + 1;
                    comment.setPraiseNum(num);
                    comment.setPraised(true);
                    praiseIcon.setImageResource(R.drawable.idea_praised1);
                    praiseCount.setTextColor(Color.parseColor("#F55B71"));
                    praiseCount.setText(String.valueOf(num));
                    listener.onPraise(comment);


                }
            });
        }
        return convertView;
    }

    /**
     * Only views built after this call pick up the new colors, and the same empty-string and parse
     * rules as the constructor apply.
     */
    public void setColors(String textColorStr, String backgroundColorStr) {
        if (!TextUtils.isEmpty(textColorStr))
            textColor = Color.parseColor(textColorStr);
        if (!TextUtils.isEmpty(backgroundColorStr))
            backgroundColor = Color.parseColor(backgroundColorStr);


    }

    /**
     * Any type other than "text" or "mine" yields null.
     */
    @Override
    public View getView(ViewGroup parent, View convertView, BarrageComment item) {
        if ("text".equals(item.getType())) {
            return buildTextView(parent, convertView, item);
        } else if ("mine".equals(item.getType())) {
            return buildMineView(parent, convertView, item);
        } else {
            return null;
        }
    }

    @Override
    public void recycle(final ViewGroup parent, final BarrageComment item, final View view) {
        // Only "mine" comments are pooled, for reuse through createBarrage.
        if ("mine".equals(item.getType())) {
            recycledComments.add(item);
        }
    }

    /**
     * Builders set the tag to "text" or "mine", so a view matches only items whose type equals its
     * tag.
     */
    @Override
    public boolean matchesView(View view, BarrageComment item) {
        return view.getTag().equals(item.getType());
    }

    /**
     * Pooled comments come back oldest first and keep their old field values, so callers must
     * overwrite every field they rely on.
     */
    public BarrageComment createBarrage() {
        if (recycledComments.size() == 0) {
            return new BarrageComment();
        }
        return recycledComments.poll();
    }

    public void setOnBarrageClickListener(BarrageClickListener listener) {
        this.listener = listener;
    }


    public interface BarrageClickListener {
        public void onCommentClick(BarrageComment comment);

        public void onPraise(BarrageComment comment);

    }
}
