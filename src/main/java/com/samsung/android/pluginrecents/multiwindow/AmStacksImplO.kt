/*
 * Reads the activity manager's stack list once, at construction, and caches the home, fullscreen
 * and docked stacks of this context's display, each found by its stack id. Every query maps a
 * TaskLaunchMode to a stack id, looks up the cached stack, and derives visibility, bounds or top
 * task from it. A missing stack reads as invisible, empty bounds and -1. Multi-split queries
 * always answer false or an empty Rect. The snapshot is never refreshed, so callers need a new
 * instance to see later changes.
 */
package com.samsung.android.pluginrecents.multiwindow

import android.content.Context
import android.graphics.Rect

import com.samsung.android.pluginrecents.ExRecents
import com.samsung.android.pluginrecents.misc.reflection.ContextRef
import com.samsung.android.pluginrecents.multiwindow.MWConstants.StackId

import java.util.ArrayList

class AmStacksImplO(context: Context) : AmStacks {
    /**
     * Declared above init so these start as null before initStackInfos fills them. Kotlin runs
     * property initializers and init blocks in order, so an initializer placed below init would
     * reset the cached value.
     */
    var fullscreenStackInfo: StackInfoObj? = null
    var homeStackInfo: StackInfoObj? = null
    var primaryStackInfo: StackInfoObj? = null
    var stableInset = Rect()

    init {
        val exRecents = ExRecents.get()
        val exSSP = exRecents.getExProxy()
        val obj = exSSP.getAllStackInfos()
        initStackInfos(obj, ContextRef.getDisplayId(context))
        exSSP.getStableInsets(stableInset)
    }

    override val isPrimaryVisible: Boolean
        get() = isStackVisible(TaskLaunchMode.SPLIT_SCREEN_PRIMARY)

    override val isFullsceenVisible: Boolean
        get() = isStackVisible(TaskLaunchMode.FULLSCREEN)


    override val isSplit: Boolean
        get() = isStackVisible(TaskLaunchMode.SPLIT_SCREEN_PRIMARY)
                && isStackVisible(TaskLaunchMode.FULLSCREEN)

    override val isHomeVisibleAndNotOccluded: Boolean
        get() = isStackVisible(TaskLaunchMode.UNDEFINED)
                && !isPrimaryVisible
                && !isFullsceenVisible

    /**
     * Returns a copy, so callers may change it without touching the cached stack.
     */
    override val stableHomeBounds: Rect
        get() = Rect(getStackBounds(TaskLaunchMode.UNDEFINED))


    /**
     * Unknown ids give null, and so do known ids whose stack was not found on this display.
     */
    fun getStackInfo(stackId: Int): StackInfoObj? {
        when (stackId) {
            StackId.DOCKED_STACK -> return primaryStackInfo
            StackId.FULLSCREEN_WORKSPACE_STACK -> return fullscreenStackInfo
            StackId.HOME_STACK -> return homeStackInfo
            else -> return null
        }
    }

    override fun getStackInfo(taskLaunchMode: TaskLaunchMode): StackInfoObj? {
        return getStackInfo(taskLaunchMode.stackId)
    }

    override fun getStackTopTaskId(taskLaunchMode: TaskLaunchMode): Int {
        var stackInfo = getStackInfo(taskLaunchMode)
        if (stackInfo != null && stackInfo.taskIds.size > 0) {
            // The top task is taken as the last entry of taskIds, so [12, 40, 57] gives 57.
            return stackInfo.taskIds[stackInfo.taskIds.size - 1]
        }
        return -1
    }

    override fun getStackBounds(taskLaunchMode: TaskLaunchMode): Rect {
        var stackInfo = getStackInfo(taskLaunchMode)
        return if (stackInfo != null) Rect(stackInfo.bounds) else Rect()
    }


    override fun isStackVisible(taskLaunchMode: TaskLaunchMode): Boolean {
        val stackInfo = getStackInfo(taskLaunchMode)
        return stackInfo?.visible == true
    }

    /**
     * Unrecognised stack ids are ignored. Each field is set only while it is null, so a later call
     * cannot replace a stack that is already cached.
     */
    override fun initStackInfos(stackInfos: List<Any>, myDisplayId: Int) {
        val stackInfoObjs: MutableList<StackInfoObj> =
            ArrayList<StackInfoObj>()

        for (stackInfo in stackInfos) {
            stackInfoObjs.add(StackInfoObj(stackInfo))
        }

        // Keep the first stack found for each stack id on this display
        for (stackInfo in stackInfoObjs) {
            if (stackInfo.displayId != myDisplayId) {
                continue
            }
            when (stackInfo.stackId) {
                StackId.HOME_STACK -> {
                    if (homeStackInfo == null) {
                        homeStackInfo = stackInfo
                    }
                }

                StackId.FULLSCREEN_WORKSPACE_STACK -> {
                    if (fullscreenStackInfo == null) {
                        fullscreenStackInfo = stackInfo
                    }
                }
                StackId.DOCKED_STACK ->
                    if (primaryStackInfo == null) {
                        primaryStackInfo = stackInfo
                    }
            }
        }
    }

    override val isSidescreenOpen: Boolean
        get() = false

    override val sideScreenBounds: Rect
        get() = Rect()

    override val otherSideBounds: Rect
        get() = Rect()

    override val isTwoUp: Boolean
        get() = false

    override val isThreeUp: Boolean
        get() = false

}
