/*
 * Maps scroll progress to a card scale by walking a fixed curve that starts at (-0.5, 0.5), bends
 * to (0.2, 0.95) and then runs straight to (1, 1).
 */
package com.samsung.android.pluginrecents.view.stack

import android.graphics.Path
import android.graphics.PathMeasure
import com.samsung.android.pluginrecents.view.scrolleffect.BaseInterpolator

class StackScaleInterpolator : BaseInterpolator {
    companion object {
        private const val START_X = -0.5f
        private const val START_Y = 0.5f
        private const val END_X = 1.0f
        private const val END_Y = 1.0f
        private const val MID_X = 0.2f
        private const val MID_Y = 0.95f
    }

    var pathMeasure: PathMeasure
    private val arc: Float

    var point: FloatArray = FloatArray(2)
    var path: Path = Path()

    init {
        path.moveTo(START_X, START_Y)
        path.cubicTo(START_X, START_Y, START_X, MID_Y, MID_X, MID_Y)
        path.lineTo(END_X, END_Y)
        pathMeasure = PathMeasure(path, false)
        arc = pathMeasure.length
    }

    override fun getInterpolation(desX: Float): Float {
        // The input is a fraction of the path's length, not an x value, and PathMeasure pins the
        // distance to the path, so 0 or less returns 0.5 and 1 or more returns 1.0.
        pathMeasure.getPosTan(desX * arc, point, null)
        return point[1]
    }

}
