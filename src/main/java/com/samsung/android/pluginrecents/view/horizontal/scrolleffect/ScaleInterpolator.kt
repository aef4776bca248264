/*
 * Scales a task card's contentView with scroll progress. getInterpolation returns the y of a
 * hump-shaped curve at that fraction of its arc length, and apply maps it to a uniform scale. The
 * pivot is the right edge before progress 0.5 and the left edge after.
 */
package com.samsung.android.pluginrecents.view.horizontal.scrolleffect

import android.graphics.Path
import android.graphics.PathMeasure
import com.samsung.android.pluginrecents.view.BaseTaskViewHolder
import com.samsung.android.pluginrecents.view.scrolleffect.BaseInterpolator

class ScaleInterpolator : BaseInterpolator {
    private val START_X = 0f
    private val START_Y = 0f
    private val END_X = 1f
    private val END_Y = 0f
    var point = FloatArray(2)
    var path = Path()
    var pathMeasure: PathMeasure
    val arcLength: Float

    init {


        path.moveTo(START_X, START_Y)
        // END_X also serves as the peak height here, so the curve rises from y=0 to 1 at x=0.5 and
        // falls back to 0 at x=1. This gives scale 0.85 at both ends and 1.0 at the peak.
        path.cubicTo(START_X, START_Y, START_X, END_X, 0.5f, END_X)
        path.cubicTo(0.5f, END_X, END_X, END_X, END_X, END_Y)

        pathMeasure = PathMeasure(path, false)
        arcLength = pathMeasure.length
    }

    override fun apply(fraction: Float, v: BaseTaskViewHolder) {
        val newScale = MIN_SCALE + (RANGE_SCALE * getInterpolation(fraction))
        v.contentView.apply {
            scaleX = newScale
            scaleY = newScale
            pivotX = if (fraction < 0.5f) width.toFloat() else 0f
            pivotY = height.toFloat() / 2
        }
    }

    override fun getInterpolation(t: Float): Float {
        pathMeasure.getPosTan(t * arcLength, point, null)
        return point[1]
    }

    companion object {
        private const val MIN_SCALE = 0.85f
        private const val RANGE_SCALE = 0.15f
    }
}
