/*
 * Sets per-item offsets so that the columns of a grid get equal gaps, splitting each gap between
 * the two neighbouring cells by column index.
 */
package com.evberen.ott.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Even gaps between the cells of a grid: horizontal between columns, vertical between rows, and
 * around the grid too when includeEdge is set. A list that is not a grid counts as one column.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int horizontalSpacing;
    private final int verticalSpacing;
    private final boolean includeEdge;

    public GridSpacingItemDecoration(int horizontalSpacing, int verticalSpacing, boolean includeEdge) {
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int spanCount = parent.getLayoutManager() instanceof GridLayoutManager
                ? ((GridLayoutManager) parent.getLayoutManager()).getSpanCount() : 1;
        // The column is position modulo spanCount, which matches the layout when every item takes
        // one span.
        int column = position % spanCount;
        if (includeEdge) {
            // With edge, spanCount 3 and spacing 30, the columns get left/right offsets of 30/10,
            // 20/20 and 10/30. Every gap and both outer margins come to 30, and each cell loses 40
            // of width.
            outRect.left = horizontalSpacing - column * horizontalSpacing / spanCount;
            outRect.right = (column + 1) * horizontalSpacing / spanCount;
            if (position < spanCount) {
                outRect.top = verticalSpacing;
            }
            outRect.bottom = verticalSpacing;
        } else {
            // Without edge and the same numbers, the offsets are 0/20, 10/10 and 20/0, so the gaps
            // are 30 and the outer sides 0. Integer division can leave a pixel's difference when
            // the spacing does not divide evenly.
            outRect.left = column * horizontalSpacing / spanCount;
            outRect.right = horizontalSpacing - (column + 1) * horizontalSpacing / spanCount;
            if (position >= spanCount) {
                outRect.top = verticalSpacing;
            }
        }
    }
}
