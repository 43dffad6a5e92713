/*
 * Compound view that shows a string across at most two visible lines, followed by an image sized
 * to one line of text. The full string is first set on a hidden measuring TextView. Once that view
 * is laid out, a one-shot pre-draw listener reads where its lines break, copies the pieces into
 * the second and third line views, and sets the image height to the average line height. Taps on
 * the root are gated by an optional ClickInterceptor.
 */
package com.veldalin.youli2.view;

import android.content.Context;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldalin.youli2.R;

public class TextAndImg extends RelativeLayout implements View.OnClickListener {

    private TextView firstLineView;
    private TextView secondLineView;
    private TextView thirdLineView;
    private String content;
    private ImageView imageView;
    private View imageContainer;
    private ClickInterceptor allClickListener;

    public TextAndImg(Context context) {
        super(context);
        initView(context);
    }

    public TextAndImg(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TextAndImg(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflated without a parent and then added as a child. The first-line view stays INVISIBLE
        // so it still takes space and gets a layout to measure, while the image container stays
        // hidden until a measurement has happened.
        View view = LayoutInflater.from(context).inflate(R.layout.text_and_img_layout, null);
        firstLineView = view.findViewById(R.id.first_line_view);
        firstLineView.setVisibility(INVISIBLE);
        secondLineView = view.findViewById(R.id.second_line_view);
        thirdLineView = view.findViewById(R.id.third_line_view);
        imageView = view.findViewById(R.id.image_view);
        imageContainer = view.findViewById(R.id.image_view_container);
        imageContainer.setVisibility(GONE);
        view.findViewById(R.id.root_view).setOnClickListener(this);
        addView(view);
    }

    private void layoutContent() {
        try {
            // Null or empty content returns at once, leaving whatever text and image state the
            // previous call set.
            if (TextUtils.isEmpty(content)) {
                return;
            }
            firstLineView.setText(content);
            // The listener removes itself on its first call, so each setContent measures once;
            // returning false cancels the draw of that frame.
            firstLineView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    firstLineView.getViewTreeObserver().removeOnPreDrawListener(this);
                    int count = firstLineView.getLineCount();
                    if (count > 0) {
                        Layout layout = firstLineView.getLayout();
                        // Character index just past the first measured line; the text before it
                        // goes to the second line view.
                        int index = layout.getLineEnd(0);
                        String firstContent = content.substring(0, index);
                        if (count > 1) {
                            firstLineView.setVisibility(INVISIBLE);
                            secondLineView.setVisibility(VISIBLE);
                            secondLineView.setText(firstContent);
                            // With exactly two lines, the rest of the string goes to the third
                            // line view. With three or more, only the measured second line is
                            // used, minus its final character, and anything after it is not shown.
                            // For example, for a 30-character string whose lines end at 12 and 24,
                            // the views get characters 0–11 and 12–22.
                            if (count == 2) {
                                String secondContent = content.substring(index, content.length());
                                thirdLineView.setText(secondContent);
                            } else {
                                int thirdLineEndIndex = layout.getLineEnd(1);
                                String secondContent = content.substring(index, thirdLineEndIndex - 1);
                                thirdLineView.setText(secondContent);
                            }
                        } else {
                            // A single line is shown in the third line view alone, and the second
                            // line view is removed from layout.
                            firstLineView.setVisibility(INVISIBLE);
                            secondLineView.setVisibility(GONE);
                            thirdLineView.setText(content);
                        }
                        // Text height is the measured height minus vertical padding, minus one
                        // line-spacing extra when there are several lines, divided by the line
                        // count. For example, measured 100 px, padding 10 and 10, extra 8, two
                        // lines gives (100 − 20 − 8) / 2 = 36 px per line, which becomes the image
                        // height.
                        float realContentHeight;
                        if (count == 1) {
                            realContentHeight = (firstLineView.getMeasuredHeight() - firstLineView.getPaddingTop() - firstLineView.getPaddingBottom());
                        } else {
                            realContentHeight = (firstLineView.getMeasuredHeight() - firstLineView.getPaddingTop() - firstLineView.getPaddingBottom() - firstLineView.getLineSpacingExtra());
                        }
                        float lineHeight = realContentHeight / count;
                        // The cast requires the image's parent in the inflated layout to be a
                        // LinearLayout; width stays WRAP_CONTENT so the drawable decides it.
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                        float imageRealHeight = lineHeight;
                        float imageRealWidth = LinearLayout.LayoutParams.WRAP_CONTENT;
                        layoutParams.height = (int) imageRealHeight;
                        layoutParams.width = (int) imageRealWidth;
                        imageView.setLayoutParams(layoutParams);
                        imageContainer.setVisibility(VISIBLE);
                    }
                    return false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // The root becomes unclickable during the check and is re-enabled only if an interceptor
        // is set and allows it. With no interceptor, or a false answer, it stays unclickable after
        // the first tap.
        if (v.getId() == R.id.root_view) {
            v.setClickable(false);
            if (allClickListener != null && allClickListener.allowClick()) {
                v.setClickable(true);
            }
        }
    }

    /**
     * Each call stores the string and adds a fresh measuring pass.
     */
    public void setContent(String content) {
        this.content = content;
        layoutContent();
    }

    public void setOnAllClickListener(ClickInterceptor clickListener) {
        this.allClickListener = clickListener;
    }

    public interface ClickInterceptor {
        boolean allowClick();
    }
}
