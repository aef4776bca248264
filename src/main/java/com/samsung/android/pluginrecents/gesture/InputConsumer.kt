/*
 * Contract for a component that receives each motion event of a gesture.
 */
package com.samsung.android.pluginrecents.gesture

import android.view.MotionEvent

import com.samsung.android.pluginrecents.annotation.OSCompatibility

@OSCompatibility.OS_Q
interface InputConsumer {
    fun onMotionEvent(event: MotionEvent)
}
