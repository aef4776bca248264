/*
 * Rotates itemView in the screen plane from 10 degrees at progress 0 to -10 at progress 1. The
 * path is one straight line from y=1 to y=-1, so y falls as 1 - 2t. translationZ is set to the
 * progress.
 */
package com.samsung.android.pluginrecents.view.horizontal.scrolleffect

import android.graphics.Path
import android.graphics.PathMeasure
import com.samsung.android.pluginrecents.view.BaseTaskViewHolder
import com.samsung.android.pluginrecents.view.scrolleffect.BaseInterpolator

class RotationUpCurve : BaseInterpolator {
    private val THRESHOLD = 10
    private val START_X = 0f
    private val START_Y = 1f
    private val END_X = 1f
    private val END_Y = -1f
    var point = FloatArray(2)
    var path = Path()
    var pathMeasure: PathMeasure
    val arcLength: Float

    init {
        path.moveTo(START_X, START_Y)
        path.lineTo(END_X, END_Y)
        pathMeasure = PathMeasure(path, false)
        arcLength = pathMeasure.length
    }

    override fun apply(progress: Float, vh: BaseTaskViewHolder) {
        val rotationFactor = getInterpolation(progress)
        vh.itemView.rotation = rotationFactor * THRESHOLD
        vh.itemView.translationZ = progress
        vh.itemView.alpha = 0.99f
    }

    override fun getInterpolation(t: Float): Float {
        // PathMeasure pins the distance to 0..arcLength, so progress outside 0..1 holds the end
        // angles.
        pathMeasure.getPosTan(t * arcLength, point, null)
        return point[1]
    }

}
