/*
 * setTint wraps its color in a ColorStateList. setTintList and setTintMode rebuild tintFilter for
 * the current drawable state, and onStateChange rebuilds it whenever that state changes.
 * resolveColorFilter prefers a filter set through setColorFilter over the tint filter. draw skips
 * empty bounds and otherwise gives subclasses a canvas moved to the top-left corner of the bounds.
 */
package com.veldalin.youli2.view.ratingbar;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

/**
 * Implements the {@link Drawable#setTint(int)}, {@link Drawable#setTintList(ColorStateList)}
 * and {@link Drawable#setTintMode(PorterDuff.Mode)} methods through a color filter.
 * Subclasses draw their content into the bounds translated to the origin.
 *
 * Its {@link Drawable.ConstantState} hands back this same instance, so the current state is
 * always the one in use.
 */
abstract class TintableDrawable extends Drawable {

    /**
     * Returns this same drawable as the "new" one.
     */
    private class TintConstantState extends Drawable.ConstantState {

        @Override
        public Drawable newDrawable() {
            return TintableDrawable.this;
        }

        @Override
        public int getChangingConfigurations() {
            // A value of 0 reports that no configuration changes require the state to be
            // recreated.
            return 0;
        }
    }

    private ColorStateList tintList;
    private PorterDuff.Mode tintMode = PorterDuff.Mode.SRC_IN;
    /**
     * Package-private so that subclasses read it directly while drawing. The value 255 is fully
     * opaque.
     */
    int alpha = 255;

    private ColorFilter customColorFilter;
    private PorterDuffColorFilter tintFilter;

    private TintConstantState constantState = new TintConstantState();


    /**
     * Returns true whenever a tint list and a mode are both set, even if the color is unchanged.
     * When clearing, it returns true only if a filter existed before. A state the list does not
     * match falls back to transparent.
     */
    private boolean updateTintFilter() {
        if (tintList != null && tintMode != null) {
            final int color = tintList.getColorForState(getState(), Color.TRANSPARENT);
            tintFilter = new PorterDuffColorFilter(color, tintMode);
            return true;
        } else {
            final boolean hadTintFilter = tintFilter != null;
            tintFilter = null;
            return hadTintFilter;
        }
    }

    protected ColorFilter resolveColorFilter() {
        return customColorFilter != null ? customColorFilter : tintFilter;
    }

    @Override
    public int getOpacity() {
        // Always reported as translucent, regardless of alpha or tint.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        final Rect bounds = getBounds();
        // Empty bounds draw nothing, which also keeps RepeatedStarDrawable from scaling the canvas
        // by zero.
        if (bounds.width() == 0 || bounds.height() == 0) {
            return;
        }
        // Restoring to the saved count undoes both this translate and any scaling that drawContent
        // applies.
        final int count = canvas.save();
        canvas.translate(bounds.left, bounds.top);
        drawContent(canvas, bounds.width(), bounds.height());
        canvas.restoreToCount(count);
    }

    @Override
    public int getAlpha() {
        return alpha;
    }

    @Override
    public ColorFilter getColorFilter() {
        // Returns only the filter set through setColorFilter, never the tint filter.
        return customColorFilter;
    }

    @Override
    public ConstantState getConstantState() {
        return constantState;
    }

    @Override
    public boolean isStateful() {
        // A single color from setTint gives a list that is not stateful, so the drawable reports
        // itself stateful only for tint lists that vary by state.
        return tintList != null && tintList.isStateful();
    }

    @Override
    protected boolean onStateChange(int[] state) {
        return updateTintFilter();
    }

    @Override
    public void setAlpha(int alpha) {
        // Redraws only when the value actually changes.
        if (this.alpha != alpha) {
            this.alpha = alpha;
            invalidateSelf();
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        // Passing null removes the custom filter, so resolveColorFilter falls back to the tint
        // filter.
        customColorFilter = colorFilter;
        invalidateSelf();
    }

    @Override
    public void setTint(int tintColor) {
        setTintList(ColorStateList.valueOf(tintColor));
    }


    @Override
    public void setTintList(ColorStateList tint) {
        tintList = tint;
        if (updateTintFilter()) {
            invalidateSelf();
        }
    }


    @Override
    public void setTintMode(PorterDuff.Mode tintMode) {
        // A null mode clears the tint filter but keeps the tint list, so tinting comes back once a
        // mode is set again.
        this.tintMode = tintMode;
        if (updateTintFilter()) {
            invalidateSelf();
        }
    }

    protected abstract void drawContent(Canvas canvas, int width, int height);
}
