/*
 * Lays out the grid recents view as a reversed two-span grid and installs itself as that view's
 * layout manager during construction. The scroll axis depends on the screen class: horizontal on
 * large screens, vertical otherwise. Both scroll overrides consume no distance while the shared
 * layout-change animation flag is set, so a drag during that animation leaves the list where it
 * is.
 */
package com.samsung.android.pluginrecents.view.grid

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.samsung.android.pluginrecents.ExLayoutConfiguration
import com.samsung.android.pluginrecents.logging.SLogger
import com.samsung.android.pluginrecents.view.BaseAnimationHelper

class ExGridRecentsViewLayoutManager(view: ExGridRecentsView) : GridLayoutManager(view.context, SPANS) {
    var view: ExGridRecentsView

    init {
        this.view = view
        initialize()
    }

    private fun initialize() {
        reverseLayout = REVERSE
        orientation = if (ExLayoutConfiguration.get().isLargeScreen()) {
            GridLayoutManager.HORIZONTAL
        } else {
            GridLayoutManager.VERTICAL
        }
        this.view.layoutManager = this
    }

    override fun isLayoutRTL(): Boolean {
        // A vertical grid always reports right-to-left, which mirrors the order of the two
        // columns; a horizontal grid uses the inherited direction.
        return canScrollVertically() || super.isLayoutRTL();
    }

    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        return if (BaseAnimationHelper.isLayoutChangeAnimRunning) {
            SLogger.debug("block scroll when layout change animation is running.")
            0
        } else {
            super.scrollHorizontallyBy(dx, recycler, state)
        }
    }

    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        return if (BaseAnimationHelper.isLayoutChangeAnimRunning) {
            SLogger.debug("block scroll when layout change animation is running.")
            0
        } else {
            super.scrollVerticallyBy(dy, recycler, state)
        }
    }

    companion object {
        const val SPANS = 2
        const val REVERSE = true
    }
}
