package com.samsung.android.pluginrecents.gesture

import android.content.Context
import android.hardware.display.DisplayManager
import android.view.Display
import android.view.OrientationEventListener

/**
 * Reports the rotation of the default display when it changes, including a turn by 180 degrees,
 * which changes no display size. enable() and disable() start and stop listening.
 */
class DisplayRotationListener(context: Context, private val callback: Callback) : OrientationEventListener(context) {
    private val display: Display = context.getSystemService(DisplayManager::class.java).getDisplay(Display.DEFAULT_DISPLAY)
    private var rotation = display.rotation

    override fun onOrientationChanged(orientation: Int) {
        // The sensor turns before the display does; a later event sees the new rotation.
        val newRotation = display.rotation
        if (newRotation != rotation) {
            rotation = newRotation
            callback.onRotationChanged(newRotation)
        }
    }

    interface Callback {
        fun onRotationChanged(rotation: Int)
    }
}
