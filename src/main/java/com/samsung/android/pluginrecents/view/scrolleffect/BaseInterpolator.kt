/*
 * Extends Interpolator with two optional hooks whose defaults do nothing: apply is a no-op and the
 * path-based getInterpolation returns 0. Implementers override only what they use, but still
 * implement Interpolator's own getInterpolation(Float).
 */
package com.samsung.android.pluginrecents.view.scrolleffect

import android.graphics.PathMeasure
import android.view.animation.Interpolator

import com.samsung.android.pluginrecents.view.BaseTaskViewHolder

interface BaseInterpolator: Interpolator {
    fun apply(progress: Float, v: BaseTaskViewHolder) {}
    fun getInterpolation(t: Float, measure: PathMeasure, length: Float): Float { return  0.0f }
}
