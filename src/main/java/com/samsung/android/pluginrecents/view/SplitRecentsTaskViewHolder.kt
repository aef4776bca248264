/*
 * A task view holder for split-screen recents. composeLayout sizes the thumbnail area to the
 * parent view's tvTransform. Task binding strips the focus target's long-click listener and the
 * icon's click and long-click listeners.
 */
package com.samsung.android.pluginrecents.view

import android.content.Context
import android.view.ViewGroup

import com.samsung.android.pluginrecents.model.Task

class SplitRecentsTaskViewHolder constructor(parentView:BaseRecentsView) : BaseTaskViewHolder(parentView) {
    private fun updateThumbnailAreaLp() {
        val layoutParams = this.thumbnailAreaView.layoutParams as ViewGroup.MarginLayoutParams
        // Here a missing transform throws a NullPointerException instead of being skipped.
        val tvTransform = this.parentView.tvTransform!!
        layoutParams.width = tvTransform.width
        layoutParams.height = tvTransform.height
        this.thumbnailAreaView.layoutParams = layoutParams
    }

    override fun composeLayout() {
        updateThumbnailAreaLp()
    }

    override fun onTaskBoundImpl(context: Context, task: Task) {
        // The listeners are cleared only after the base binding, so any listener it sets is
        // replaced with null.
        super.onTaskBoundImpl(context, task)
        this.focusTargetView.setOnLongClickListener(null)
        this.iconView.setOnClickListener(null)
        this.iconView.setOnLongClickListener(null)
    }
}
