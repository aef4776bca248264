/*
 * Sets up a reversed, horizontally scrolling staggered grid with two spans, and installs itself as
 * the given view's layout manager during construction.
 */
package com.samsung.android.pluginrecents.view.grid

import androidx.recyclerview.widget.StaggeredGridLayoutManager

class ExStaggeredGridLayoutManager(view: ExGridRecentsView) : StaggeredGridLayoutManager(SPANS, ORIENTATION) {
    var view: ExGridRecentsView

    init {
        this.view = view
        initialize()
    }

    private fun initialize() {
        reverseLayout = REVERSE
        this.view.setLayoutManager(this)
    }

    companion object {
        const val SPANS = 2
        const val ORIENTATION = StaggeredGridLayoutManager.HORIZONTAL
        const val REVERSE = true
    }
}
