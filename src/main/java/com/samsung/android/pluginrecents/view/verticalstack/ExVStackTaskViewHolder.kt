/*
 * Holds one card of the vertical stack. The card inflates its own layout, turns off
 * animateWhenScrolling and raises the thumbnail by 8 dp. It scales its content by vertical
 * position through VStackScaleInterpolator.
 */
package com.samsung.android.pluginrecents.view.verticalstack

import android.view.LayoutInflater
import android.view.View
import com.samsung.android.pluginrecents.R
import com.samsung.android.pluginrecents.utils.DimenUtils
import com.samsung.android.pluginrecents.view.BaseRecentsView
import com.samsung.android.pluginrecents.view.BaseTaskViewHolder
import com.samsung.android.pluginrecents.view.scrolleffect.BaseInterpolator

class ExVStackTaskViewHolder(rv: BaseRecentsView) :
    BaseTaskViewHolder(
        rv, LayoutInflater
            .from(rv.context)
            .inflate(R.layout.recents_task_view_vertical_stack, rv, false)
    ) {
    var scaleInterpolator: BaseInterpolator =
        VStackScaleInterpolator()

    init {
        initialize(rv)
    }

    private fun initialize(parentView: BaseRecentsView) {
        animateWhenScrolling = false
        thumbnailAreaView.elevation = DimenUtils.dpToPx(8f)
    }

    override fun applyScrollEffect() {
        // Example: a centre at 300 in a 1200 px parent gives t = 0.25; cards partly outside the
        // parent give t below 0 or above 1.
        val centerY = (itemView.top + itemView.bottom) / 2
        val t = centerY.toFloat() / parentView.height
        val scaleV = scaleInterpolator.getInterpolation(t)
        contentView.scaleX = scaleV
        contentView.scaleY = scaleV
    }

    override val focusTarget: View get() {
        return thumbnailAreaView
    }
}
