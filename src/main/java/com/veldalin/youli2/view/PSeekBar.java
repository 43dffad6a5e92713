/*
 * Seek bar that reads the thumb drawable's pixel width from the android:thumb attribute, pads the
 * track by half that width on each side, and refuses all touch input, so its progress changes only
 * from code.
 */
package com.veldalin.youli2.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.veldalin.youli2.R;

public class PSeekBar extends AppCompatSeekBar {
    private int thumbWidth;
    private static final int[] THUMB_ATTR = {android.R.attr.thumb};

    public PSeekBar(Context context) {
        this(context, null);
    }

    public int getThumbBitmapWidth() {
        return thumbWidth;
    }

    public PSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // THUMB_ATTR holds one attribute, so index 0 is the thumb.
        TypedArray ta = context.obtainStyledAttributes(attrs, THUMB_ATTR);
        if (ta.hasValue(0)) {
            int thumbResId = ta.getResourceId(0, R.drawable.duprog_rode_style2_2x);
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), thumbResId);
            // decodeResource gives null for a drawable that is not a bitmap, leaving thumbWidth
            // and the padding at 0.
            if (bitmap != null) {
                thumbWidth = bitmap.getWidth();
                // Only the width is kept, so the bitmap is freed right away.
                bitmap.recycle();
            }
        }
        ta.recycle();
        // Half the thumb width on each side keeps the whole thumb inside the view at both ends;
        // e.g. a 40 px thumb gives 20 px of padding.
        setPadding(thumbWidth / 2, 0, thumbWidth / 2, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false consumes no touch event, so dragging and tapping have no effect on the
        // bar.
        return false;
    }

}
