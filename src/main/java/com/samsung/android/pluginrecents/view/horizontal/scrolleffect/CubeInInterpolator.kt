/*
 * Tilts a task card around its vertical axis as it scrolls. getInterpolation moves that fraction
 * of the way along the curve's arc length, not along its x axis, and returns the y there. apply
 * multiplies that y by THRESHOLD and writes it to itemView.rotationY.
 */
package com.samsung.android.pluginrecents.view.horizontal.scrolleffect

import android.graphics.Path
import android.graphics.PathMeasure
import com.samsung.android.pluginrecents.view.BaseTaskViewHolder
import com.samsung.android.pluginrecents.view.scrolleffect.BaseInterpolator

class CubeInInterpolator : BaseInterpolator {
    private val THRESHOLD = 10
    private val START_X = 0f
    private val START_Y = 1f
    private val END_X = 1f
    private val END_Y = -1f
    var point = FloatArray(2)
    var path = Path()
    var pathMeasure: PathMeasure
    val arcLength: Float

    /**
     * The curve eases from y=1 down to 0, stays at 0 along the straight middle segment, then eases
     * to -1. So rotationY runs from 10 degrees at progress 0 to -10 at progress 1.
     */
    init {
        path.moveTo(START_X, START_Y)
        path.cubicTo(START_X, START_Y, START_X, START_X, 1f / 3f, START_X)
        path.lineTo(2f / 3f, START_X)
        path.cubicTo(2f / 3f, START_X, END_X, START_X, END_X, END_Y)
        pathMeasure = PathMeasure(path, false)
        arcLength = pathMeasure.length
    }

    override fun apply(progress: Float, holder: BaseTaskViewHolder) {
        holder.itemView.alpha = 0.99f
        holder.itemView.apply {
            pivotX =  if(progress > 0.5) 0f else measuredWidth.toFloat()
            pivotY = measuredHeight.toFloat() / 2
            rotationY = getInterpolation(progress) * THRESHOLD
        }
    }

    override fun getInterpolation(t: Float): Float {
        pathMeasure.getPosTan(t * arcLength, point, null)
        return point[1]
    }

}
