/*
 * Maps each task window type to an older stack id or to a P-and-later windowing mode code, and
 * converts a windowing mode code back into a type. Only the windowing-mode direction can be
 * reversed without loss.
 */
package com.samsung.android.pluginrecents.multiwindow

import com.samsung.android.pluginrecents.annotation.OSCompatibility
import com.samsung.android.pluginrecents.multiwindow.MWConstants.StackId
import com.samsung.android.pluginrecents.multiwindow.MWConstants.WindowingMode

/**
 * Launch mode(window type) of task
 */
enum class TaskLaunchMode {
    UNDEFINED,
    FULLSCREEN,
    PINNED,
    SPLIT_SCREEN_PRIMARY,
    SPLIT_SCREEN_SECONDARY,
    FREEFORM,
    MULTI_SPLIT_PRIMARY,
    MULTI_SPLIT_SECONDARY,
    MULTI_SPLIT_FULLSCREEN;

    @get:OSCompatibility.OS_O
    val stackId: Int
        get() = when (this) {
            SPLIT_SCREEN_PRIMARY -> StackId.DOCKED_STACK
            SPLIT_SCREEN_SECONDARY, FULLSCREEN -> StackId.FULLSCREEN_WORKSPACE_STACK
            FREEFORM -> StackId.FREEFORM_WORKSPACE_STACK
            PINNED -> StackId.PINNED_STACK
            else -> StackId.HOME_STACK
        }

    @get:OSCompatibility.OS_P_ATLEAST
    val windowingMode: Int
        get() = when (this) {
            FULLSCREEN -> WindowingMode.FULLSCREEN
            FREEFORM -> WindowingMode.FREEFORM
            PINNED -> WindowingMode.PINNED
            SPLIT_SCREEN_PRIMARY -> WindowingMode.SPLIT_SCREEN_PRIMARY
            SPLIT_SCREEN_SECONDARY -> WindowingMode.SPLIT_SCREEN_SECONDARY
            MULTI_SPLIT_PRIMARY -> WindowingMode.MULTI_SPLIT_PRIMARY
            MULTI_SPLIT_SECONDARY -> WindowingMode.MULTI_SPLIT_SECONDARY
            MULTI_SPLIT_FULLSCREEN -> WindowingMode.MULTI_SPLIT_FULLSCREEN
            else -> WindowingMode.UNDEFINED
        }

    companion object {
        @JvmStatic
        @OSCompatibility.OS_P_ATLEAST
        fun getFromWindowingMode(windowingMode: Int): TaskLaunchMode {
            return when (windowingMode) {
                WindowingMode.FULLSCREEN -> FULLSCREEN
                WindowingMode.FREEFORM -> FREEFORM
                WindowingMode.PINNED -> PINNED
                WindowingMode.SPLIT_SCREEN_PRIMARY -> SPLIT_SCREEN_PRIMARY
                WindowingMode.SPLIT_SCREEN_SECONDARY -> SPLIT_SCREEN_SECONDARY
                WindowingMode.MULTI_SPLIT_PRIMARY -> MULTI_SPLIT_PRIMARY
                WindowingMode.MULTI_SPLIT_SECONDARY -> MULTI_SPLIT_SECONDARY
                WindowingMode.MULTI_SPLIT_FULLSCREEN -> MULTI_SPLIT_FULLSCREEN
                else -> UNDEFINED
            }
        }
    }
}
