/*
 * Calls the subclass whenever the first completely visible position of a LinearLayoutManager list
 * changes. Grids count too, since GridLayoutManager extends LinearLayoutManager; any other layout
 * manager gets no calls.
 */
package com.evberen.ott.shorts.utils

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Reports the item that became the first fully visible one, once per change. RecyclerView also
 * calls onScrolled after its first layout, so the first item is reported without a scroll.
 */
abstract class RecyclerViewScrollListener : RecyclerView.OnScrollListener() {
    /**
     * Starts at -1, the value RecyclerView.NO_POSITION has, so the first real position found is
     * always reported. A later moment with no fully visible item is reported as -1.
     */
    private var firstVisibleItem = -1

    abstract fun onItemIsFirstVisibleItem(index: Int)

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        val visibleItem = layoutManager.findFirstCompletelyVisibleItemPosition()
        if (visibleItem != firstVisibleItem) {
            firstVisibleItem = visibleItem
            onItemIsFirstVisibleItem(visibleItem)
        }
    }
}
