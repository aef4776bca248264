/*
 * Lays out the horizontal recents view as a single reversed row and installs itself as that view's
 * layout manager during construction. Horizontal scrolling consumes no distance while the shared
 * layout-change animation flag is set, so scrolling stalls until the flag clears.
 */
package com.samsung.android.pluginrecents.view.horizontal

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.samsung.android.pluginrecents.logging.SLogger
import com.samsung.android.pluginrecents.view.BaseAnimationHelper

class ExRecentsViewLayoutManager(view: ExRecentsView) : LinearLayoutManager(view.context, ORIENTATION, REVERSE) {

    init {
        view.setLayoutManager(this)
    }

    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        return if (BaseAnimationHelper.isLayoutChangeAnimRunning) {
            SLogger.debug("block scroll when layout change animation is running.")
            0
        } else {
            super.scrollHorizontallyBy(dx, recycler, state)
        }
    }

    companion object {
        const val ORIENTATION = HORIZONTAL
        const val REVERSE = true
    }
}
