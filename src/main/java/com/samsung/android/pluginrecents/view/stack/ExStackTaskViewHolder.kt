/*
 * Lays out and animates one card of the stack view. composeLayout copies the parent's shared
 * transform size and margins into the thumbnail's layout params. While scrolling,
 * applyScrollEffect turns the card's horizontal centre into a progress value, which drives both a
 * scale curve anchored at the left edge and the title's fade-in.
 */
package com.samsung.android.pluginrecents.view.stack

import android.view.View
import android.view.ViewGroup
import com.samsung.android.pluginrecents.utils.DimenUtils
import com.samsung.android.pluginrecents.utils.MathUtils
import com.samsung.android.pluginrecents.view.BaseRecentsView
import com.samsung.android.pluginrecents.view.BaseTaskViewHolder
import com.samsung.android.pluginrecents.view.scrolleffect.BaseInterpolator

class ExStackTaskViewHolder(parentView: BaseRecentsView) : BaseTaskViewHolder(parentView) {
    /**
     * Maps horizontal progress to a scale factor; see StackScaleInterpolator.
     */
    var scaleInterpolator: BaseInterpolator = StackScaleInterpolator()

    init {
        initialize(parentView)
    }

    private fun initialize(parentView: BaseRecentsView) {
        animateWhenScrolling = false
        thumbnailAreaView.elevation = DimenUtils.dpToPx(8f)
    }

    override fun applyScrollEffect() {
        val left = itemView.left
        val right = itemView.right
        // Horizontal centre over parent width, e.g. a centre at 540 in a 1080-wide parent gives
        // 0.5; the centre uses integer division.
        val progress = ((left + right) / 2).toFloat() / parentView.width
        val scale = scaleInterpolator.getInterpolation(progress)
        // Pivoting at the left edge and vertical centre makes shrinking cards pull toward the left
        // while staying vertically centred.
        contentView.pivotX = 0f
        contentView.pivotY = contentView.height / 2f
        contentView.scaleX = scale
        contentView.scaleY = scale
        // Title fades in from alpha 0 at progress=0.53 to 1 at progress=0.63. At progress=0.58 it
        // is 0.5.
        val controlP = (progress - 0.53f) / 0.1f
        val controlVal = MathUtils.clamp(controlP, 0f, 1f)
        titleView.alpha = controlVal
    }

    override fun composeLayout() {
        // Requires the parent to have computed tvTransform already, as
        // ExStackRecentsView.onMeasure does.
        val tvTransform = parentView.tvTransform!!
        val params = thumbnailAreaView.layoutParams as ViewGroup.MarginLayoutParams
        params.width = tvTransform.width
        params.height = tvTransform.height
        params.setMargins(tvTransform.margin, 0, tvTransform.margin, tvTransform.margin)
        thumbnailAreaView.layoutParams = params
    }

    override val focusTarget: View get() {
        return thumbnailAreaView
    }
}
