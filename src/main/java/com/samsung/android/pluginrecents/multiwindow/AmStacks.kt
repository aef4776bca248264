/*
 * Declares the read-only view of the activity manager's window stacks for one display: visibility,
 * bounds and top task of each stack kind, plus split and multi-split state.
 */
package com.samsung.android.pluginrecents.multiwindow

import android.graphics.Rect

import com.samsung.android.pluginrecents.annotation.MultiSplit

interface AmStacks {
    val isPrimaryVisible: Boolean

    val isFullsceenVisible: Boolean

    val isSplit: Boolean

    val isHomeVisibleAndNotOccluded: Boolean

    @get:MultiSplit
    val isSidescreenOpen: Boolean

    val stableHomeBounds: Rect?

    @get:MultiSplit
    val isTwoUp: Boolean

    @get:MultiSplit
    val isThreeUp: Boolean

    @get:MultiSplit
    val sideScreenBounds: Rect?

    @get:MultiSplit
    val otherSideBounds: Rect?

    fun getStackBounds(taskLaunchMode: TaskLaunchMode): Rect

    fun getStackInfo(taskLaunchMode: TaskLaunchMode): StackInfoObj?

    fun getStackTopTaskId(taskLaunchMode: TaskLaunchMode): Int

    /**
     * Implementations cache the first matching stack of each kind on the given display, and the
     * other members read from that cache.
     */
    fun initStackInfos(stackInfos: List<Any>, myDisplayId: Int)

    fun isStackVisible(taskLaunchMode: TaskLaunchMode): Boolean
}
