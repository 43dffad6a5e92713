/*
 * Lets a RecyclerView with a linear layout size itself to its items when either dimension is not
 * EXACTLY. onMeasure fetches each item view, measures it through measureChild with an UNSPECIFIED
 * spec along the scroll axis, and sums the item sizes along that axis. The cross-axis size comes
 * from the first item alone. Sizes pass through the shared childSizes array, which initSizes seeds
 * and setOrientation clears. When both dimensions are EXACTLY it defers to LinearLayoutManager.
 */
package com.veldalin.youli2.view;

import android.graphics.Rect;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;

public class FullyLinearLayoutManager extends LinearLayoutManager {
    /**
     * Static, so once reflection fails for one instance, every instance stops trying.
     */
    private static boolean reflectAllowed = true;
    /**
     * Cached after the first successful lookup and reused by all instances.
     */
    private static Field insetsDirtyField;
    private boolean skipMeasure;
    private Rect tempRect = new Rect();
    private int otherSize;
    /**
     * Width and height of the last measured item, written by measureChild and read by onMeasure;
     * it keeps its old values when a child cannot be fetched.
     */
    private int[] childSizes = new int[2];
    private int measureMode;
    private RecyclerView recyclerView;

    /**
     * Seeds childSizes only while both entries are zero, so sizes left by an earlier pass are
     * kept; on the vertical path the width comes from the given width and the height from
     * otherSize, and the reverse applies horizontally.
     */
    private void initSizes(int width, int height, boolean forVertical) {
        if (this.childSizes[0] == 0 && this.childSizes[1] == 0) {
            if (forVertical) {
                this.childSizes[0] = width;
                this.childSizes[1] = this.otherSize;
            } else {
                this.childSizes[0] = this.otherSize;
                this.childSizes[1] = height;
            }
        }
    }

    /**
     * Marks the cached decoration insets of the params as stale so
     * calculateItemDecorationsForChild recomputes them instead of reusing old values.
     */
    private static void setInsetsDirty(RecyclerView.LayoutParams layoutParams) {
        if (!reflectAllowed) {
            return;
        }

        try {
            if (insetsDirtyField == null) {
                insetsDirtyField = RecyclerView.LayoutParams.class.getDeclaredField("mInsetsDirty");
                insetsDirtyField.setAccessible(true);
            }
            insetsDirtyField.set(layoutParams, Boolean.valueOf(true));
        } catch (NoSuchFieldException ex) {
            disableReflection();
        } catch (IllegalAccessException ex) {
            disableReflection();
        }
    }

    public static int unspecifiedSpec() {
        return View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    }

    private void measureChild(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec, int[] sizePair) {
        View view;
        try {

            // A position the recycler cannot supply ends the call without touching sizePair, so
            // onMeasure adds the previous item's size again.
            view = recycler.getViewForPosition(position);
        } catch (IndexOutOfBoundsException ex) {
            return;
        }
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        int horizontalPadding = getPaddingLeft() + getPaddingRight();
        int verticalPadding = getPaddingTop() + getPaddingBottom();
        int horizontalLayoutPaddding = layoutParams.leftMargin + layoutParams.rightMargin;
        int verticalLayoutPadding = layoutParams.topMargin + layoutParams.bottomMargin;
        // Insets are marked stale before decorations are computed so the decoration widths and
        // heights read below are current.
        setInsetsDirty(layoutParams);
        calculateItemDecorationsForChild(view, tempRect);
        int horizontalPadding2 = getRightDecorationWidth(view) + getLeftDecorationWidth(view);
        int verticalPadding2 = getTopDecorationHeight(view) + getBottomDecorationHeight(view);
        // Each child spec subtracts the manager's padding, the item's margins and its decorations
        // from the parent spec, and the scroll flags let the item ignore the bound along the
        // scrollable axis.
        view.measure(RecyclerView.LayoutManager.getChildMeasureSpec(widthSpec,
                horizontalPadding + horizontalLayoutPaddding + horizontalPadding2,
                layoutParams.width,
                canScrollHorizontally()),
                RecyclerView.LayoutManager.getChildMeasureSpec(heightSpec, verticalPadding +
                        verticalLayoutPadding + verticalPadding2, layoutParams.height, canScrollVertically()));

        // Stored sizes include margins and decorations, so summing them gives the space the items
        // take in the list.
        sizePair[0] = layoutParams.leftMargin + getDecoratedMeasuredWidth(view) + layoutParams.rightMargin;
        sizePair[1] = layoutParams.bottomMargin + getDecoratedMeasuredHeight(view) + layoutParams.topMargin;
        // Insets are marked stale again before the view goes back to the recycler, so its next
        // layout recomputes them.
        setInsetsDirty(layoutParams);
        recycler.recycleView(view);
    }

    private static void disableReflection() {
        reflectAllowed = false;
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler,
                          RecyclerView.State state, int widthSpec, int heightSpec) {
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);
        boolean hasSpecifiedWidth = widthMode != View.MeasureSpec.UNSPECIFIED;
        boolean hasSpecifiedHeight = heightMode != View.MeasureSpec.UNSPECIFIED;
        boolean outputWidthMode = widthMode == View.MeasureSpec.EXACTLY;
        boolean outputHeightMode = heightMode == View.MeasureSpec.EXACTLY;
        // An UNSPECIFIED measure spec with size 0: it lets the item grow freely along the scroll
        // axis.
        int unspecifiedChildSpec = unspecifiedSpec();
        // With both sizes fixed there is nothing to wrap, so the stock measuring is used.
        if (outputWidthMode && outputHeightMode) {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
            return;
        }
        boolean forVertical = getOrientation() == VERTICAL;
        initSizes(widthSize, heightSize, forVertical);
        // Drops the recycler's scrap views before items are fetched one by one.
        recycler.clear();
        int stateItemCount = state.getItemCount();
        int currentItemCount = getItemCount();
        int totalWidth = 0;
        int totalHeight = 0;
        // Positions at or beyond state.getItemCount() are not measured and reuse the previous
        // size. Example, vertical with an AT_MOST height of 300 and items 120 tall: the total goes
        // 120, 240, 360, and the loop stops at the third item because 360 >= 300.
        for (int j = 0; j < currentItemCount; j++) {

            if (forVertical) {
                if (!this.skipMeasure) {
                    if (j < stateItemCount) {
                        measureChild(recycler, j, widthSpec,
                                unspecifiedChildSpec, this.childSizes);
                    } else {
                        skipChild(j);
                    }
                }
                totalHeight += this.childSizes[1];
                // The first item's cross-axis size becomes the list's width; later items do not
                // widen it.
                if (j == 0) {
                    totalWidth = this.childSizes[0];
                }
                // Once a bounded height is filled, further items cannot change the clamped result,
                // so measuring stops.
                if (hasSpecifiedHeight && totalHeight >= heightSize) {
                    break;
                }
            } else {

                if (!this.skipMeasure) {
                    if (j < stateItemCount) {
                        measureChild(recycler, j, unspecifiedChildSpec,
                                heightSpec, this.childSizes);
                    } else {
                        skipChild(j);
                    }
                }
                totalWidth += this.childSizes[0];
                if (j == 0) {
                    totalHeight = childSizes[1];
                }
                if (hasSpecifiedWidth && totalWidth >= widthSize) {
                    break;
                }
            }

        }
        if (outputWidthMode) {
            totalWidth = widthSize;
        } else {
            // Padding is added only to a summed width, and an AT_MOST spec then caps the result at
            // the spec size.
            totalWidth += getPaddingLeft() + getPaddingRight();
            if (hasSpecifiedWidth) {
                totalWidth = Math.min(totalWidth, widthSize);
            }
        }
        if (outputHeightMode) {
            totalHeight = heightSize;
        } else {
            // Continuing the example, 360 plus 20 of vertical padding gives 380, and the AT_MOST
            // bound cuts it to min(380, 300) = 300.
            totalHeight += getPaddingTop() + getPaddingBottom();
            if (hasSpecifiedHeight) {
                totalHeight = Math.min(totalHeight, heightSize);
            }
        }
        setMeasuredDimension(totalWidth, totalHeight);
        // Runs only when recyclerView is set and measureMode is 1.
        if (recyclerView != null && measureMode == 1) {
            boolean notFullVertical = forVertical && (!hasSpecifiedHeight || totalHeight < heightSize);
            boolean notFullHorizontal = !forVertical && (!hasSpecifiedWidth || totalWidth < widthSize);
            boolean isUnbounded = notFullVertical || notFullHorizontal;
            // Mode 2 is OVER_SCROLL_NEVER, used when the items do not fill a bounded scroll axis
            // or that axis is unbounded; mode 0 is OVER_SCROLL_ALWAYS once the list is filled.
            ViewCompat.setOverScrollMode(recyclerView, isUnbounded ? 2 : 0);
        }

    }

    private void skipChild(int j) {

    }

    @Override
    public void setOrientation(int orientation) {
        // Clearing both sizes on an orientation change lets initSizes seed them again for the new
        // axis on the next measure.
        if (this.childSizes != null && getOrientation() != orientation) {
            this.childSizes[0] = 0;
            this.childSizes[1] = 0;
        }

        super.setOrientation(orientation);
    }

    protected FullyLinearLayoutManager() {
        super(null);
    }
}
