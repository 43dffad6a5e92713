/*
 * Builds a fixed-height title bar in code. Three white text views of one shared height sit in a
 * FrameLayout, all pinned to the bottom edge. The title and right text come from XML attributes at
 * construction, and callers reach the right button through getRightText. fitStateBarHeight can
 * later grow the bar by the status bar height. setBackgroundAlpha fades only the background,
 * leaving the text opaque.
 */
package com.dranero.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A title bar: a back button that closes the screen, the title (app:ctv_title) in the middle and
 * a text button on the right (app:ctv_rightText), on the app's red unless the layout sets a
 * background.
 */
public class CustomTitleView extends FrameLayout {
    /**
     * The only child kept as a field, since callers need it after construction to change its text
     * or click handling.
     */
    private final TextView rightText;
    /**
     * 48 dp in pixels. Every child is this tall, and fitStateBarHeight adds the status bar height
     * to it.
     */
    private final int barHeight;

    public CustomTitleView(Context context) {
        this(context, null);
    }

    public CustomTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomTitleView);
        String title = a.getString(R.styleable.CustomTitleView_ctv_title);
        String right = a.getString(R.styleable.CustomTitleView_ctv_rightText);
        // Called after both strings are read, because the TypedArray must not be used once
        // recycled.
        a.recycle();
        // A background from the layout's android:background is already applied by the super
        // constructor, so the red is only a default.
        if (getBackground() == null) {
            setBackgroundColor(Color.parseColor("#FC2A41"));
        }
        barHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        // For example, 48 dp at density 3 is 144 px, which gives 36 px of side padding for the
        // back and right buttons.
        int padding = barHeight / 4;

        TextView back = new TextView(context);
        back.setText("返回");
        back.setTextColor(Color.WHITE);
        back.setGravity(Gravity.CENTER);
        back.setPadding(padding, 0, padding, 0);
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the context is not an Activity, the back button does nothing.
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
        // Bottom gravity keeps every child in the lower barHeight pixels once top padding is added
        // for the status bar.
        addView(back, new LayoutParams(LayoutParams.WRAP_CONTENT, barHeight, Gravity.START | Gravity.BOTTOM));

        TextView titleText = new TextView(context);
        titleText.setText(title);
        titleText.setTextColor(Color.WHITE);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleText.setGravity(Gravity.CENTER);
        addView(titleText, new LayoutParams(LayoutParams.WRAP_CONTENT, barHeight, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM));

        rightText = new TextView(context);
        rightText.setText(right);
        rightText.setTextColor(Color.WHITE);
        rightText.setGravity(Gravity.CENTER);
        rightText.setPadding(padding, 0, padding, 0);
        addView(rightText, new LayoutParams(LayoutParams.WRAP_CONTENT, barHeight, Gravity.END | Gravity.BOTTOM));
    }

    public TextView getRightText() {
        return rightText;
    }

    /**
     * Makes room for the status bar above the bar, for screens drawn under it.
     *
     * @return the height of the bar with the status bar
     */
    public int fitStateBarHeight() {
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = id > 0 ? getResources().getDimensionPixelSize(id) : 0;
        // This replaces any existing top padding, so calling it twice does not add the status bar
        // twice.
        setPadding(getPaddingLeft(), statusBarHeight, getPaddingRight(), getPaddingBottom());
        int height = barHeight + statusBarHeight;
        // Without layout params only the padding changes, and the returned height is the only
        // record of the new size.
        if (getLayoutParams() != null) {
            // For example, a 144 px bar with a 72 px status bar becomes 216 px tall.
            getLayoutParams().height = height;
            setLayoutParams(getLayoutParams());
        }
        return height;
    }

    /**
     * @param alpha 0 (background invisible) to 1 (opaque)
     */
    public void setBackgroundAlpha(float alpha) {
        Drawable background = getBackground();
        if (background != null) {
            // mutate keeps the alpha change from reaching other views that share this drawable's
            // state. For example, 0.5 gives alpha 127.
            background.mutate().setAlpha((int) (alpha * 255));
        }
    }
}
