/*
 * Builds the three-layer drawable a rating bar uses as its progress drawable. The layers are
 * tagged with the platform background, secondaryProgress and progress ids so the bar can find each
 * one. Every layer holds a RepeatedStarDrawable, and the two progress layers are also wrapped in
 * left-gravity horizontal ClipDrawables so the bar's level reveals them from the left.
 * getStarLayer unwraps a layer back to its star drawable, which lets setStarTint and
 * getStarAspectRatio act on the stars after construction.
 */
package com.veldalin.youli2.view.ratingbar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.view.Gravity;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.appcompat.content.res.AppCompatResources;

import com.dranero.base.R;

/**
 * Layered drawable for a rating bar: a background, a secondary progress and a progress track,
 * each drawn as a row of repeated stars.
 */
public class RatingLayerDrawable extends LayerDrawable {

    /**
     * The background layer uses id as its star image, while both progress layers use
     * starDrawableId. The secondary layer is tinted with Color.TRANSPARENT, which is 0 rather than
     * the -1 that skips tinting, so it is tinted like the others.
     */
    public RatingLayerDrawable(Context context, @DrawableRes int starDrawableId, @DrawableRes int id, boolean hasEmptyFlags) {
        super(new Drawable[]{
                createBackgroundDrawable(id, R.attr.colorControlHighlight, context, hasEmptyFlags), // Unfilled star track
                createSecondaryDrawable(starDrawableId, Color.TRANSPARENT, context), // Partially-filled track
                createProgressDrawable(starDrawableId, R.attr.colorControlActivated, context, hasEmptyFlags)  // Fully-filled star track
        });

        // The indices follow the array order above: 0 is the background, 1 the secondary progress
        // and 2 the progress.
        setId(0, android.R.id.background);
        setId(1, android.R.id.secondaryProgress);
        setId(2, android.R.id.progress);
    }

    /**
     * Star track clipped from the left, used for the progress layer.
     */
    @SuppressLint("RtlHardcoded")
    private static Drawable createProgressDrawable(@DrawableRes int starDrawableId, @AttrRes int colorAttribute, Context context, boolean hasEmptyFlags) {
        return new ClipDrawable(createBackgroundDrawable(starDrawableId, colorAttribute, context, hasEmptyFlags), Gravity.LEFT, ClipDrawable.HORIZONTAL);
    }

    /**
     * See {@link #createProgressDrawable(int, int, Context, boolean)}
     */
    @SuppressLint("RtlHardcoded")
    private static Drawable createSecondaryDrawable(@DrawableRes int starDrawableId, int colorAttribute, Context context) {
        Drawable starDrawable = createStarDrawable(starDrawableId, colorAttribute, context);
        return new ClipDrawable(starDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL);
    }

    /**
     * With empty flags the star stays untinted, otherwise it takes the theme color.
     */
    private static Drawable createBackgroundDrawable(@DrawableRes int starDrawableId, @AttrRes int colorAttribute, Context context, boolean hasEmptyFlags) {
        return createStarDrawable(starDrawableId, hasEmptyFlags ? -1 : resolveThemeColor(colorAttribute, context), context);
    }

    // A color of -1 leaves the star untinted
    private static Drawable createStarDrawable(@DrawableRes int starDrawableId, int color, Context context) {
        RepeatedStarDrawable starDrawable = new RepeatedStarDrawable(AppCompatResources.getDrawable(context, starDrawableId));
        // Mutating before tinting gives this star its own state, so tinting one layer does not
        // change other drawables loaded from the same resource.
        starDrawable.mutate();
        if (color != -1) {
            starDrawable.setTint(color);
        }
        return starDrawable;
    }

    private static int resolveThemeColor(@AttrRes int colorAttributeId, Context context) {
        // Looks up the attribute in the context's theme. If the color cannot be resolved, getColor
        // returns the default of 0.
        TypedArray array = context.obtainStyledAttributes(new int[]{colorAttributeId});
        try {
            return array.getColor(0, 0);
        } finally {
            // Recycling in finally returns the TypedArray even when getColor throws.
            array.recycle();
        }
    }

    /**
     * The background layer is cast directly, and the progress layers are unwrapped from their
     * ClipDrawable. On M and later, ClipDrawable.getDrawable returns the inner star. Below M, the
     * method returns ori itself if it is a RepeatedStarDrawable, or a new RepeatedStarDrawable
     * wrapping ori. If the inner unwrap throws, execution falls through to default. That
     * RuntimeException, like the one for any other id, is caught by the outer handler, which
     * returns ori cast to RepeatedStarDrawable.
     */
    private RepeatedStarDrawable getStarLayer(@IdRes int id) {
        Drawable ori = findDrawableByLayerId(id);
        try {
            switch(id) {
                case android.R.id.background:
                    return (RepeatedStarDrawable) ori;
                case android.R.id.secondaryProgress:
                case android.R.id.progress:
                    final ClipDrawable clipDrawable = (ClipDrawable) ori;
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                         return (RepeatedStarDrawable) clipDrawable.getDrawable();
                        } else {
                            if (ori instanceof RepeatedStarDrawable) {
                                return (RepeatedStarDrawable) ori;
                            } else {
                                return new RepeatedStarDrawable(ori);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                default: throw new RuntimeException();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return (RepeatedStarDrawable) ori;
        }
    }

    /**
     * Width-to-height ratio of the progress star.
     */
    public float getStarAspectRatio() {
        final RepeatedStarDrawable progressDrawable = getStarLayer(android.R.id.progress);
        final Drawable original = progressDrawable.getStar();
        // A 24 by 24 star gives 24 / 24 = 1.0. The division is in float, so an intrinsic height of
        // 0 yields Infinity or NaN rather than an exception.
        return ((float) original.getIntrinsicWidth()) / original.getIntrinsicHeight();
    }

    /**
     * All three layers get the same color. This replaces the tints set at construction, including
     * the transparent tint on the secondary layer.
     */
    public void setStarTint(@ColorInt int color) {
        getStarLayer(android.R.id.background).setTint(color);
        getStarLayer(android.R.id.secondaryProgress).setTint(color);
        getStarLayer(android.R.id.progress).setTint(color);
    }


}
