/*
 * Renders a laid-out view into a new ARGB_8888 bitmap, which the caller then owns.
 */
package com.dranero.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

public class ImageUtil {

    /** Draws the view into a bitmap of its size; null when it has not been laid out. */
    public static Bitmap view2Bitmap(View view) {
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // Draws the view as it is at this moment, at 4 bytes per pixel of its size.
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
