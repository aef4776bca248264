/*
 * A vertical LinearLayoutManager with reverse layout, which places items from the bottom up. It
 * refuses to scroll while a layout change animation runs and logs any exception thrown while
 * scrolling instead of passing it on.
 */
package com.samsung.android.pluginrecents.view.slimlist

import android.content.Context

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.samsung.android.pluginrecents.logging.SLogger
import com.samsung.android.pluginrecents.view.BaseAnimationHelper

class ExSlimRecentsViewLayoutManager(context: Context) : LinearLayoutManager(context, VERTICAL, true) {
    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        if (BaseAnimationHelper.isLayoutChangeAnimRunning) {
            SLogger.debug("block scroll when layout change animation is running.")
            // Returning 0 reports that no distance was scrolled, so the whole requested dy is
            // ignored.
            return 0
        }
        try {
            return super.scrollVerticallyBy(dy, recycler, state)
        } catch (e: Exception) {
            // After the exception is logged, control falls through and reports zero scroll, so a
            // failed scroll never reaches the caller as an exception.
            SLogger.debug("e=%s", e)
        }
        return 0
    }
}
