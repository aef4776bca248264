/*
 * Leaves apply to the inherited BaseInterpolator behaviour and returns 0 from getInterpolation
 * whatever the input.
 */
package com.samsung.android.pluginrecents.view.horizontal.scrolleffect

import com.samsung.android.pluginrecents.view.BaseTaskViewHolder
import com.samsung.android.pluginrecents.view.scrolleffect.BaseInterpolator

class LinearInterpolator : BaseInterpolator {
    override fun apply(fraction: Float, v: BaseTaskViewHolder) {
        super.apply(fraction, v)
    }

    override fun getInterpolation(t: Float): Float {
        return 0f
    }
}
