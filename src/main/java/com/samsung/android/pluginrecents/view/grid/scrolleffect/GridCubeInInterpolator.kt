/*
 * Turns a scroll progress value into a Y-axis rotation of a task card's content. The cubic path
 * from (0, -1) to (1, 0) is built once. getInterpolation walks that fraction of the path's length
 * and returns the Y coordinate there, and apply multiplies it by THRESHOLD degrees.
 */
package com.samsung.android.pluginrecents.view.grid.scrolleffect

import android.graphics.Path
import android.graphics.PathMeasure
import android.view.View
import com.samsung.android.pluginrecents.view.BaseTaskViewHolder
import com.samsung.android.pluginrecents.view.scrolleffect.BaseInterpolator

class GridCubeInInterpolator : BaseInterpolator {

    companion object {
        private const val START_X = 0f
        private const val START_Y = -1f
        private const val END_X = 1f
        private const val END_Y = 0f
    }

    var mPathMeasure: PathMeasure
    var mPath: Path
    private val mArcLength: Float
    var point: FloatArray
    var THRESHOLD = 30
    override fun apply(progress: Float, v: BaseTaskViewHolder) {
        val angle = getInterpolation(progress)
        v.contentView.rotationY = THRESHOLD * angle
        val itemView: View = v.itemView
        itemView.pivotY = itemView.y + itemView.measuredHeight / 2f
    }

    override fun getInterpolation(t: Float): Float {
        // Progress 0 lands on the start, so with the default THRESHOLD it rotates -30 degrees;
        // progress 1 gives Y 0 and no rotation.
        mPathMeasure.getPosTan(t * mArcLength, point, null)
        return point[1]
    }

    init {
        mPath = Path()
        point = FloatArray(2)
        mPath.moveTo(START_X, START_Y)
        mPath.cubicTo(START_X, START_Y, START_X, START_Y + 1, END_X, END_Y)
        mPathMeasure = PathMeasure(mPath, false)
        mArcLength = mPathMeasure.length
    }
}
