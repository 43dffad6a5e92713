package com.coorchice.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Stands for coorchice's SuperTextView (com.coorchice.library), which no registry serves. Its users
 * only set a click listener, so a plain TextView does what they call.
 */
public class SuperTextView extends TextView {

    public SuperTextView(Context context) {
        super(context);
    }

    /**
     * Attributes such as the library's corner and stroke settings have no effect here, unlike the
     * real SuperTextView, which draws them.
     */
    public SuperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
