/*
 * Adds a fixed 10-pixel left offset to every carousel item after the first.
 */
package com.galsavik.taltevan.carousel.view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * The gap between the items of a carousel: each item but the first keeps 10 px from the one
 * before it (as much as the list's right padding).
 */
internal class CarouselSpacingDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Position 0 and views no longer in the adapter (position -1) get no offset.
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.left = 10
        }
    }
}
