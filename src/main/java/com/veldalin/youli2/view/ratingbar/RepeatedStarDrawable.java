/*
 * Draws one star drawable repeatedly across its bounds, scaled so that the star fills the full
 * height. With the default starCount of -1, stars are tiled edge to edge until the width is
 * covered. setStarCount switches to a fixed number of stars, each centred in an equal slot. Alpha
 * and the color filter resolved by TintableDrawable are applied to the star before drawing.
 */
package com.veldalin.youli2.view.ratingbar;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

public class RepeatedStarDrawable extends TintableDrawable {

    private int starCount = -1;

    private Drawable star;

    public RepeatedStarDrawable(Drawable star) {
        this.star = star;
    }

    // A negative star count tiles the star across the width; otherwise starCount stars are spaced evenly
    @Override
    protected void drawContent(Canvas canvas, int width, int height) {
        star.setAlpha(alpha);
        final ColorFilter colorFilter = resolveColorFilter();
        if (colorFilter != null) {
            star.setColorFilter(colorFilter);
        }

        final int intrinsicHeight = star.getIntrinsicHeight();
        final float heightScale = (float) height / intrinsicHeight;
        // For example, a height of 48 with a 24-high star gives a scale of 2, so a width of 240
        // becomes 120 in star units.
        canvas.scale(heightScale, heightScale);

        final float scaledWidth = width / heightScale;

        if (starCount < 0) {
            final int incrementWidth = star.getIntrinsicWidth();
            // With a 24-wide star and a scaled width of 120, stars start at 0, 24, 48, 72 and 96,
            // which makes five. When the width is not a multiple of the star width, the last star
            // runs past the edge.
            for (int i = 0; i < scaledWidth; i += incrementWidth) {
                star.setBounds(i, 0, i + incrementWidth, intrinsicHeight);
                star.draw(canvas);
            }
        } else {
            final float starWidth = scaledWidth / starCount;
            for (int i = 0; i < starCount; ++i) {
                final int width2 = star.getIntrinsicWidth();
                // This is the centre of slot i. With 120 units and 5 stars, each slot is 24 wide,
                // so star 0 is centred at 12.
                final float newWidth = (i + 0.5f) * starWidth;
                final int newStart = Math.round(newWidth - (width2 / 2f));
                final int newEnd = Math.round(newWidth + (width2 / 2f));

                star.setBounds(newStart, 0, newEnd, intrinsicHeight);
                star.draw(canvas);


            }
        }

    }

    public Drawable getStar() {
        return star;
    }


    public void setStarCount(int count) {
        starCount = count;
        invalidateSelf();
    }

    @NonNull
    @Override
    public Drawable mutate() {
        // Keeps the instance returned by mutate, since that call may return a different drawable.
        star = star.mutate();
        return this;
    }
}
