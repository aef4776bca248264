/*
 * Swings a task card in the screen plane with scroll progress. Progress maps linearly along a
 * straight path from y=-1 to 1, giving itemView.rotation from -15 to 15 degrees. apply derives
 * contentView.translationY from that angle, and translationZ follows progress.
 */
package com.samsung.android.pluginrecents.view.horizontal.scrolleffect

import android.graphics.Path
import android.graphics.PathMeasure
import com.samsung.android.pluginrecents.view.BaseTaskViewHolder
import com.samsung.android.pluginrecents.view.scrolleffect.BaseInterpolator
import kotlin.math.cos

class RotationDownCurve : BaseInterpolator {
    var point = FloatArray(2)
    var path = Path()
    var pathMeasure: PathMeasure
    var pathLength: Float

    init {
        path.moveTo(START_X, START_Y)
        path.lineTo(END_X, END_Y)
        pathMeasure = PathMeasure(path, false)
        pathLength = pathMeasure.length
    }

    override fun apply(progress: Float, vh: BaseTaskViewHolder) {
        val rotation = getInterpolation(progress, pathMeasure, pathLength) * ROT_THRESHOLD
        vh.itemView.rotation = rotation
        // The offset is height × (1 - cos angle). At progress 0 the angle is -15 degrees and cos ≈
        // 0.966, so a 1000 px card moves about 34 px; at progress 0.5 it moves 0.
        val translation = (vh.itemView.measuredHeight *
                (1 - cos(rotation * Math.PI / 180))).toFloat()
        vh.contentView.translationY = translation
        vh.itemView.translationZ = progress
        vh.itemView.alpha = 0.99f
    }

    override fun getInterpolation(t: Float): Float {
        pathMeasure.getPosTan(t * pathMeasure.length, point, null)
        return point[1]
    }

    /**
     * Writes into the same point buffer as the one-argument overload, so each call overwrites the
     * previous result.
     */
    override fun getInterpolation(t: Float, measure: PathMeasure, length: Float): Float {
        measure.getPosTan(t * length, point, null)
        return point[1]
    }

    companion object {
        private const val ROT_THRESHOLD = 15
        private const val START_X = 0f
        private const val START_Y = -1f
        private const val END_X = 1f
        private const val END_Y = 1f
    }
}
