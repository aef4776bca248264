/*
 * Holds one task snapshot's thumbnail bitmap together with its insets, orientation, scale,
 * reduced-resolution flag and windowing mode, all filled in one pass by createFromTaskSnapshot
 * from a TaskSnapShotRef.
 */
package com.samsung.android.pluginrecents.misc.reflection

import android.graphics.Bitmap
import android.graphics.Rect

import com.samsung.android.pluginrecents.annotation.OSCompatibility
import com.samsung.android.pluginrecents.annotation.OSVersion

import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

class ExThumbnailData {
    @JvmField
    var orientation: Int = 0
    
    @JvmField
    var reducedResolution: Boolean = false
    
    @JvmField
    var scale: Float = 0.0f
    
    @JvmField
    var thumbnail: Bitmap? = null
    
    @OSCompatibility.OS_P
    @JvmField
    var windowingMode: Int = 0
    
    @JvmField
    var insets: Rect = Rect()

    /**
     * The thumbnail bitmap is left out of the text; only the scalar fields and insets are printed.
     */
    override fun toString(): String {
        return "reducedResolution=$reducedResolution, orientation=$orientation, insets=$insets, scale=$scale, windowingMode=$windowingMode"
    }

    companion object {
        @JvmStatic
        fun createFromTaskSnapshot(snapshot: TaskSnapShotRef): ExThumbnailData {
            val data = ExThumbnailData()
            // From Q onward the snapshot buffer is wrapped together with its color space; earlier
            // versions build a hardware bitmap from the buffer alone.
            data.thumbnail = if (OSVersion.Q_ATLEAST) {
                BitmapUtil.wrapHardwareBuffer(snapshot.getSnapshot(), snapshot.getColorSpace())
            } else {
                BitmapUtil.createHardwareBitmap(snapshot.getSnapshot())
            }
            // Copies into the Rect the field already holds instead of replacing it.
            data.insets.set(snapshot.getContentInsets())
            data.orientation = snapshot.getOrientation()
            data.reducedResolution = snapshot.isReducedResolution()
            data.scale = snapshot.getScale()
            // Below P the windowing mode keeps the value 0.
            data.windowingMode = if (OSVersion.P_ATLEAST) snapshot.getWindowingMode() else 0
            return data
        }
    }
}
