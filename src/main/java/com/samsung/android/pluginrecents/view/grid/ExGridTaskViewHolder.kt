/*
 * Holds one task card for the grid recents view and sizes it on each composeLayout call. The item
 * view's size follows the axis the parent's layout manager scrolls along. The content's gravity
 * and the thumbnail area's size and margins come from the parent's tvTransform. The focus target
 * is the thumbnail area, not the whole item.
 */
package com.samsung.android.pluginrecents.view.grid

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.samsung.android.pluginrecents.utils.DimenUtils
import com.samsung.android.pluginrecents.view.BaseRecentsView
import com.samsung.android.pluginrecents.view.BaseTaskViewHolder

class ExGridTaskViewHolder(parentView: BaseRecentsView) : BaseTaskViewHolder(parentView) {

    init {
        initialize(parentView)
    }

    private fun initialize(parentView: BaseRecentsView) {
        thumbnailAreaView.elevation = DimenUtils.dpToPx(5F)
    }

    private fun updateContentAttrs() {
        val tvTransform = parentView.tvTransform

        val contentLp = contentView.layoutParams as FrameLayout.LayoutParams
        // tvTransform must already be set on the parent when composeLayout runs; a null value
        // throws here.
        contentLp.gravity = tvTransform!!.getGravity(this)
        contentView.layoutParams = contentLp

        val thumbnailAreaLp = thumbnailAreaView.layoutParams as ViewGroup.MarginLayoutParams
        thumbnailAreaLp.width = tvTransform.width
        thumbnailAreaLp.height = tvTransform.height
        // Only the left, right and bottom margins are set, so the top of the thumbnail area has no
        // margin.
        thumbnailAreaLp.setMargins(
            tvTransform.margin,
            0,
            tvTransform.margin,
            tvTransform.margin
        )
        thumbnailAreaView.layoutParams = thumbnailAreaLp
    }

    private fun updateItemAttrs() {
        val itemLp = itemView.layoutParams
        val layoutManager = parentView.layoutManager!!

        // A horizontal scroll gives each item the full height and its own width; a vertical scroll
        // gives the full width and its own height.
        if (layoutManager.canScrollHorizontally()) {
            itemLp.width = ViewGroup.LayoutParams.WRAP_CONTENT
            itemLp.height = ViewGroup.LayoutParams.MATCH_PARENT
        } else {
            itemLp.width = ViewGroup.LayoutParams.MATCH_PARENT
            itemLp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
    }

    override fun composeLayout() {
        updateItemAttrs()
        updateContentAttrs()
    }

    override val focusTarget: View get() {
        return thumbnailAreaView
    }
}
