/*
 * Holds a full-height vertical band centred on the default display, as wide as the S Pay handler,
 * and tests touches against it; when the handler is hidden the band is set empty, so
 * isInSpayRegion returns false.
 */
package com.samsung.android.pluginrecents.gesture

import android.content.Context
import android.graphics.Point
import android.graphics.RectF
import android.view.WindowManager
import com.samsung.android.pluginrecents.annotation.OSCompatibility
import com.samsung.android.pluginrecents.logging.SLogger

@OSCompatibility.OS_Q
class SPayRegion {
    val sPayRegion = RectF()

    fun isInSpayRegion(x: Float, y: Float): Boolean {
        return sPayRegion.contains(x, y)
    }

    fun updateSPayHandlerRegion(context: Context, show: Boolean, width: Int) {
        if (show) {
            val wm = context.getSystemService(WindowManager::class.java)
            val display = wm.defaultDisplay

            val realSize = Point()
            display.getRealSize(realSize)
            val realWidth = realSize.x
            // With a real width of 1080 and a width of 200, the band spans x 440 to 640.
            val hWidth = ((realWidth - width).toFloat()) / 2
            sPayRegion.set(hWidth, 0f, realWidth - hWidth, realSize.y.toFloat())
        } else {
            sPayRegion.set(0f, 0f, 0f, 0f)
        }
        SLogger.debug("show=%b, width=%d, mSPayRegion=%s", show, width, sPayRegion.toShortString())
    }

}
