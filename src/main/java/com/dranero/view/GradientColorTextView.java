/*
 * A TextView whose text paint gets a horizontal gradient shader sized to the view's width, rebuilt
 * on every size change.
 */
package com.dranero.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView whose text is painted with a left-to-right gold gradient.
 */
public class GradientColorTextView extends TextView {
    private static final int START_COLOR = Color.parseColor("#FFE36B");
    private static final int END_COLOR = Color.parseColor("#FF8A00");

    public GradientColorTextView(Context context) {
        super(context);
    }

    public GradientColorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The gradient runs from x 0 to the view width, so it spans the whole view rather than
        // just the text. CLAMP holds the end colours beyond that range.
        getPaint().setShader(new LinearGradient(0, 0, w, 0, START_COLOR, END_COLOR, Shader.TileMode.CLAMP));
    }
}
