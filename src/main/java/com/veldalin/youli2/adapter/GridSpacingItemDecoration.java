/*
 * Adds spacing around RecyclerView items by filling each child's offset rectangle, with the rule
 * picked by the layout manager in use. Grid and staggered-grid layouts share one column-based
 * formula in addGridOffsets: the column comes from the position for grids and from the span index
 * for staggered grids. Linear layouts get equal side padding and vertical gaps. The three
 * constructor values drive every case, and includeEdge decides whether the outer border also gets
 * space.
 */
package com.veldalin.youli2.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing = 0;
    private int verticalSpacing = 0;
    private boolean includeEdge = false;

    public GridSpacingItemDecoration(int horizontalSpacing, int verticalSpacing, boolean includeEdge) {
        this.spacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            final int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
            //列的位置
            final int column = position % spanCount;

            addGridOffsets(outRect, position, column, spanCount);
        } else if (parent.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            final int spanCount = ((StaggeredGridLayoutManager) parent.getLayoutManager()).getSpanCount();
            //列的位置
            final int column = ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
            addGridOffsets(outRect, position, column, spanCount);

        } else if (parent.getLayoutManager() instanceof LinearLayoutManager) {
            // With includeEdge, the first item gets a top gap and every item gets a bottom gap.
            // Without it, every item except the first gets a top gap only.
            outRect.left = spacing;
            outRect.right = spacing;
            if (includeEdge) {
                if (position == 0) {
                    outRect.top = verticalSpacing;
                }
                outRect.bottom = verticalSpacing;
            } else {
                if (position > 0) {
                    outRect.top = verticalSpacing;
                }
            }

        }
    }

    /**
     * Splits the spacing so every column loses the same width. With includeEdge, spacing 30 and 3
     * columns, left/right are 30/10, 20/20 and 10/30, giving inner gaps of 30 and outer edges of
     * 30. Without it they are 0/20, 10/10 and 20/0, so only the inner gaps of 30 appear. Integer
     * division can round values down. The first spanCount positions count as the top row.
     */
    private void addGridOffsets(Rect outRect, int position, int column, int spanCount) {
        if (includeEdge) {
            outRect.left = spacing * (spanCount - column) / spanCount;
            outRect.right = spacing * (column + 1) / spanCount;

            if (position < spanCount) {
                outRect.top = verticalSpacing;
            }
            outRect.bottom = verticalSpacing;
        } else {
            outRect.left = column * spacing / spanCount;
            outRect.right = (spanCount - 1 - column) * spacing / spanCount;
            if (position >= spanCount) {
                outRect.top = verticalSpacing;
            }
        }
    }
}
