/*
 * Tilts the card's contentView the opposite way to CubeInInterpolator. Progress picks a point by
 * fraction of arc length along a fixed curve, and that point's y times THRESHOLD becomes
 * rotationY. The pivot moves from the right edge to the left edge once progress passes 0.5.
 */
package com.samsung.android.pluginrecents.view.horizontal.scrolleffect

import android.graphics.Path
import android.graphics.PathMeasure
import com.samsung.android.pluginrecents.view.BaseTaskViewHolder
import com.samsung.android.pluginrecents.view.scrolleffect.BaseInterpolator

class CubeOutInterpolator : BaseInterpolator {
    private val THRESHOLD = 10
    private val START_X = 0f
    private val START_Y = -1f
    private val END_X = 1f
    private val END_Y = 1f
    var point = FloatArray(2)
    var path = Path()
    var pathMeasure: PathMeasure
    val arcLength: Float

    /**
     * Two curves meeting at (0.5, 0) take y from -1 up to 1, so rotationY goes from -10 degrees at
     * progress 0, through 0, to 10 degrees at progress 1.
     */
    init {
        path.moveTo(START_X, START_Y)
        path.cubicTo(START_X, START_Y, START_X, START_X, 0.5f, START_X)
        path.cubicTo(0.5f, START_X, END_X, START_X, END_X, END_Y)
        pathMeasure = PathMeasure(path, false)
        arcLength = pathMeasure.length
    }

    override fun apply(progress: Float, vh: BaseTaskViewHolder) {
        val rotationY = getInterpolation(progress)
        vh.contentView.apply {
            this.rotationY = rotationY * THRESHOLD
            pivotX = if (progress > 0.5) 0f else vh.contentView.measuredWidth.toFloat()
            pivotY = (vh.contentView.measuredHeight.toFloat()) / 2
            alpha = 0.99f
        }
    }

    override fun getInterpolation(t: Float): Float {
        pathMeasure.getPosTan(t * arcLength, point, null)
        return point[1]
    }

}
