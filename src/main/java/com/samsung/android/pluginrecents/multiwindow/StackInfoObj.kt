/*
 * Copies fields out of a platform stack info object, passed as an untyped value, by calling
 * StackInfoRef reflection helpers while the object is constructed. On P and later it also reads
 * the configuration and derives the activity type and windowing mode from it through
 * WindowConfigurationRef.
 */
package com.samsung.android.pluginrecents.multiwindow

import android.content.ComponentName
import android.content.res.Configuration
import android.graphics.Rect

import com.samsung.android.pluginrecents.annotation.OSCompatibility
import com.samsung.android.pluginrecents.annotation.OSVersion
import com.samsung.android.pluginrecents.misc.reflection.StackInfoRef
import com.samsung.android.pluginrecents.misc.reflection.WindowConfigurationRef

/**
 * StackInfo data object with stack info reflection
 */
@OSCompatibility.OS_O_ATLEAST
class StackInfoObj(obj: Any?) {
    var stackId: Int = StackInfoRef.stackId(obj)
    var bounds: Rect = StackInfoRef.bounds(obj)
    var taskIds: IntArray = StackInfoRef.taskIds(obj)
    var topActivity: ComponentName? = StackInfoRef.topActivity(obj)
    var displayId: Int = StackInfoRef.displayId(obj)
    var userId: Int = StackInfoRef.userId(obj)
    var visible: Boolean = StackInfoRef.visible(obj)
    /**
     * Before P this field stays null, and activityType and windowingMode stay 0, which matches
     * UNDEFINED in MWConstants.
     */
    @OSCompatibility.OS_P_ATLEAST
    var configuration: Configuration? = null
    @OSCompatibility.OS_P_ATLEAST
    var activityType = 0
    @OSCompatibility.OS_P_ATLEAST
    var windowingMode = 0
    init {
        if (OSVersion.P_ATLEAST) {
            // The configuration must be assigned first, because the next two lines read it.
            configuration = StackInfoRef.configuration(obj)
            activityType = WindowConfigurationRef.activityType(configuration)
            windowingMode = WindowConfigurationRef.windowingMode(configuration)
        }
    }
}
