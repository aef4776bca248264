/*
 * A task view holder for quick-scrub layouts. Construction raises the thumbnail area with 2 dp
 * elevation. composeLayout centers the content view in its FrameLayout parent and sizes the
 * thumbnail area to the parent view's tvTransform. Each layout params object is written back to
 * its view so the change takes effect.
 */
package com.samsung.android.pluginrecents.view

import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout

import com.samsung.android.pluginrecents.utils.DimenUtils

class QuickScrubTaskViewHolder constructor(parentView:BaseRecentsView) : BaseTaskViewHolder(parentView) {
    init {
        thumbnailAreaView.elevation = DimenUtils.dpToPx(2.0f)
    }

    private fun updateContentViewLp() {
        val lp = this.contentView.layoutParams as FrameLayout.LayoutParams
        lp.gravity = Gravity.CENTER
        this.contentView.layoutParams = lp
    }

    private fun updateThumbnailAreaLp() {
        val layoutParams = this.thumbnailAreaView.layoutParams as ViewGroup.MarginLayoutParams
        val tvTransform = this.parentView.tvTransform
        // Without a transform, the thumbnail area keeps its current size, but the params are still
        // reassigned.
        if (tvTransform != null) {
            layoutParams.width = tvTransform.width
            layoutParams.height = tvTransform.height
        }
        this.thumbnailAreaView.layoutParams = layoutParams
    }

    override fun composeLayout() {
        updateContentViewLp()
        updateThumbnailAreaLp()
    }
}
