/*
 * Adds nothing to TextView; both constructors only pass their arguments on, so it measures and
 * draws exactly like a TextView.
 */
package com.dranero.view.buryingpoint;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The TextView used for tracked buttons such as the bottom tabs.
 */
public class TouchTextView extends TextView {

    public TouchTextView(Context context) {
        super(context);
    }

    public TouchTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
