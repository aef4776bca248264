/*
 * Defines the integer codes used by the multi-window code for stack ids, windowing modes, activity
 * types, resize modes and multi-window modes, plus small helpers that classify those codes. Each
 * group is a set of companion constants inside a source-retention annotation class. TaskLaunchMode
 * and StackInfoObj read the StackId and WindowingMode values. isResizable hands the resize-mode
 * checks to ActivityInfoRef.
 */
package com.samsung.android.pluginrecents.multiwindow

import com.samsung.android.pluginrecents.annotation.OSCompatibility
import com.samsung.android.pluginrecents.misc.reflection.ActivityInfoRef
import kotlin.annotation.AnnotationRetention.SOURCE

/**
 * Multi-window related feature constants
 */
object MWConstants {
    /**
     * Stack ids.
     */
    @Retention(SOURCE)
    annotation class StackId {
        companion object {
            const val HOME_STACK = 0
            const val FULLSCREEN_WORKSPACE_STACK = 1
            const val FREEFORM_WORKSPACE_STACK = 2
            const val DOCKED_STACK = 3
            const val PINNED_STACK = 4
            const val RECENTS_STACK = 5
            const val SECONDARY_STACK = 6
        }
    }

    @JvmStatic
    @OSCompatibility.OS_O
    fun isFullscreenTask(stackId: Int): Boolean {
        // Only stack id 1 matches. For example, 1 gives true, while the docked stack id 3 gives
        // false.
        return stackId == StackId.FULLSCREEN_WORKSPACE_STACK
    }

    @JvmStatic
    @OSCompatibility.OS_O
    fun isFreeformTask(stackId: Int): Boolean {
        return stackId == StackId.FREEFORM_WORKSPACE_STACK
    }

    @OSCompatibility.OS_P_ATLEAST
    @Retention(SOURCE)
    annotation class WindowingMode {
        companion object {
            const val UNDEFINED = 0
            const val FULLSCREEN = 1
            const val PINNED = 2
            const val SPLIT_SCREEN_PRIMARY = 3
            const val SPLIT_SCREEN_SECONDARY = 4
            /**
             * This constant has the same value, 4, as SPLIT_SCREEN_SECONDARY, so a when over these
             * values cannot tell the two apart. TaskLaunchMode.getFromWindowingMode turns 4 into
             * SPLIT_SCREEN_SECONDARY.
             */
            const val FULLSCREEN_OR_SPLIT_SCREEN_SECONDARY = 4
            const val FREEFORM = 5
            /**
             * The three multi-split modes use 100 to 102, well clear of the 0 to 5 range of the
             * other modes.
             */
            const val MULTI_SPLIT_PRIMARY = 100
            const val MULTI_SPLIT_SECONDARY = 101
            const val MULTI_SPLIT_FULLSCREEN = 102
        }
    }

    @OSCompatibility.OS_P_ATLEAST
    @Retention(SOURCE)
    annotation class ActivityType {
        companion object {
            const val UNDEFINED = 0
            const val STANDARD = 1
            const val HOME = 2
            const val RECENTS = 3
            const val ASSISTANT = 4
        }
    }

    annotation class ActivityInfo {
        companion object {
            const val RESIZE_MODE_UNRESIZEABLE = 0
            const val RESIZE_MODE_RESIZEABLE = 2
        }
    }

    annotation class MultiWindowManager {
        companion object {
            const val MULTIWINDOW_MODE_NONE = 0
            const val MULTIWINDOW_MODE_FREEFORM = 1
            const val MULTIWINDOW_MODE_DOCKED = 2
            const val MULTIWINDOW_MODE_PINNED = 4
        }
    }

    @JvmStatic
    fun isResizable(resizeMode: Int): Boolean {
        // The result is true only when ActivityInfoRef reports the mode as resizeable and not as
        // preserve-orientation. A preserve-orientation mode therefore counts as not resizable,
        // even if it also passes the resizeable check.
        return !ActivityInfoRef.isPreserveOrientationMode(resizeMode) && ActivityInfoRef.isResizeableMode(resizeMode)
    }
}
