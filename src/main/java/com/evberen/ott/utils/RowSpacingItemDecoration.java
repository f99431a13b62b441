/*
 * Applies the same top, right and bottom offsets to every item, and a left offset that the first
 * item either drops or swaps for an edge value.
 */
package com.evberen.ott.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Gaps around the items of a row (or of a list of rows): the given space on each side of every
 * item; the first item gets its leading space only when includeEdge is set.
 */
public class RowSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int left;
    private final int edge;
    private final int top;
    private final int right;
    private final int bottom;
    private final boolean includeEdge;

    /** The space after each item of a horizontal row, and before the first one with includeEdge. */
    public RowSpacingItemDecoration(int spacing, boolean includeEdge) {
        // Spacing 16 gives the first item a left of 16 with edge (0 without), and every item a
        // right of 16. The gaps between items and after the last item are therefore 16.
        this(0, spacing, 0, spacing, 0, includeEdge);
    }

    public RowSpacingItemDecoration(int left, int top, int right, int bottom, boolean includeEdge) {
        // Here the edge equals left, so with includeEdge the first item gets the same offsets as
        // every other item, and without it only its left offset is 0.
        this(left, left, top, right, bottom, includeEdge);
    }

    private RowSpacingItemDecoration(int left, int edge, int top, int right, int bottom, boolean includeEdge) {
        this.left = left;
        this.edge = edge;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        // A view with no adapter position (-1) is not 0, so it takes the ordinary left offset.
        int position = parent.getChildAdapterPosition(view);
        if (position == 0) {
            outRect.left = includeEdge ? edge : 0;
        } else {
            outRect.left = left;
        }
        outRect.top = top;
        outRect.right = right;
        outRect.bottom = bottom;
    }
}
