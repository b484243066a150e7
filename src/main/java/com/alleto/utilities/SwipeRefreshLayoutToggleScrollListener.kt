package com.alleto.utilities

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/**
 * Enables pull-to-refresh only while the list is scrolled to its top, so scrolling up inside the
 * list does not start a refresh.
 */
class SwipeRefreshLayoutToggleScrollListener(private val swipeRefreshLayout: SwipeRefreshLayout) :
    RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        swipeRefreshLayout.isEnabled = !recyclerView.canScrollVertically(-1)
    }
}
