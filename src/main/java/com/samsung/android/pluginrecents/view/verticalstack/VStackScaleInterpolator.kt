/*
 * Maps a fraction to a scale by reading the y coordinate along a fixed path. The path is a cubic
 * from (-0.5, 0.2) rising to (0.5, 1), followed by a flat line to (1, 1). getInterpolation walks
 * fraction t of the path's arc length, not its x axis. apply and the three-argument overload only
 * defer to BaseInterpolator.
 */
package com.samsung.android.pluginrecents.view.verticalstack

import android.graphics.Path
import android.graphics.PathMeasure
import com.samsung.android.pluginrecents.view.BaseTaskViewHolder
import com.samsung.android.pluginrecents.view.scrolleffect.BaseInterpolator

class VStackScaleInterpolator constructor(): BaseInterpolator {
    companion object {
        private const val START_X = -0.5f
        private const val START_Y = 0.2f
        private const val MID_X = 0.5f
        private const val MID_Y = 1f
        private const val END_X = 1f
        private const val END_Y = 1f
    }
    var path = Path()
    var pathMeasure: PathMeasure
    var point = FloatArray(2)
    private val arcLength: Float

    init {
        path.moveTo(START_X, START_Y)
        path.cubicTo(
            START_X,
            START_Y, START_X, MID_Y,  /* Middle control point */
            MID_X, MID_Y
        )
        path.lineTo(END_X, END_Y)
        pathMeasure = PathMeasure(path, false)
        arcLength = pathMeasure.length
    }

    override fun apply(t: Float, holder: BaseTaskViewHolder) {
        super.apply(t, holder)
    }

    override fun getInterpolation(t: Float): Float {
        // t = 0 gives 0.2, and the flat tail gives 1 for the final stretch; PathMeasure pins the
        // distance to the path length, so t outside 0 to 1 reads an endpoint. The point array is
        // reused across calls.
        pathMeasure.getPosTan(t * arcLength, point, null)
        return point[1]
    }

    override fun getInterpolation(
        t: Float,
        outPath: PathMeasure,
        helperPath: Float
    ): Float {
        return super.getInterpolation(t, outPath, helperPath)
    }
}
