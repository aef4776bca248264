/*
 * Reads the activity manager's stack list once, at construction, and caches up to six stacks of
 * this context's display. The home stack is chosen by activity type; for standard or undefined
 * types, the fullscreen, split and multi-split stacks are chosen by windowing mode. Queries map a
 * TaskLaunchMode through its windowingMode to a cached stack and derive visibility, bounds or top
 * task, treating a missing stack as invisible, empty bounds and -1. The side-screen properties
 * combine multi-split visibility with the home bounds and a fixed width. The snapshot is never
 * refreshed.
 */
package com.samsung.android.pluginrecents.multiwindow

import android.content.Context
import android.graphics.Rect

import com.samsung.android.pluginrecents.ExRecents
import com.samsung.android.pluginrecents.misc.reflection.ContextRef
import com.samsung.android.pluginrecents.multiwindow.MWConstants.ActivityType
import com.samsung.android.pluginrecents.multiwindow.MWConstants.WindowingMode

import java.util.ArrayList

class AmStacksImplP constructor(context: Context?) : AmStacks {
    /**
     * Declared above init so they are null before initStackInfos runs. A property initializer
     * placed below init would run afterwards and wipe the cached stack.
     */
    var fullscreenStackInfo: StackInfoObj? = null
    var homeStackInfo: StackInfoObj? = null
    var primaryStackInfo: StackInfoObj? = null
    var secondaryStackInfo: StackInfoObj? = null
    var multiPrimaryStackInfo: StackInfoObj? = null
    var multiSecondaryStackInfo: StackInfoObj? = null
    var stableInset = Rect()

    companion object {
        // Width in pixels reserved for the side screen when it is closed, used by sideScreenBounds
        // and otherSideBounds.
        private const val DEFAULT_MINIMUM_SIZE_PX = 656
    }

    init {
        val ex = ExRecents.get()
        val exSSP = ex.getExProxy()
        val obj = exSSP.getAllStackInfos()
        initStackInfos(obj, ContextRef.getDisplayId(context))
        exSSP.getStableInsets(stableInset)
    }

    override val isPrimaryVisible: Boolean
        get() = isStackVisible(TaskLaunchMode.SPLIT_SCREEN_PRIMARY)

    override val isFullsceenVisible: Boolean
        get() = isStackVisible(TaskLaunchMode.FULLSCREEN)


    /**
     * Unlike the O reader, split here needs both split-screen halves visible, not primary plus
     * fullscreen.
     */
    override val isSplit: Boolean
        get() = isStackVisible(TaskLaunchMode.SPLIT_SCREEN_PRIMARY)
                && isStackVisible(TaskLaunchMode.SPLIT_SCREEN_SECONDARY)

    override val isHomeVisibleAndNotOccluded: Boolean
        get() = isStackVisible(TaskLaunchMode.UNDEFINED)
                && !isPrimaryVisible
                && !isFullsceenVisible

    override val stableHomeBounds: Rect
        get() = Rect(getStackBounds(TaskLaunchMode.UNDEFINED))


    /**
     * WindowingMode.UNDEFINED returns the home stack, while any mode not listed returns null.
     */
    fun getStackInfo(windowingMode: Int): StackInfoObj? {
        when (windowingMode) {
            WindowingMode.SPLIT_SCREEN_PRIMARY -> return primaryStackInfo
            WindowingMode.MULTI_SPLIT_PRIMARY -> return multiPrimaryStackInfo
            WindowingMode.MULTI_SPLIT_SECONDARY -> return multiSecondaryStackInfo
            WindowingMode.SPLIT_SCREEN_SECONDARY -> return secondaryStackInfo
            WindowingMode.FULLSCREEN -> return fullscreenStackInfo
            WindowingMode.UNDEFINED -> return homeStackInfo
            else -> return null
        }
    }

    override fun getStackInfo(taskLaunchMode: TaskLaunchMode): StackInfoObj? {
        return getStackInfo(taskLaunchMode.windowingMode)
    }

    override fun getStackTopTaskId(taskLaunchMode: TaskLaunchMode): Int {
        var stackInfo = getStackInfo(taskLaunchMode)
        if (stackInfo != null && stackInfo.taskIds.size > 0) {
            // The top task is taken as the first entry of taskIds, so [57, 40, 12] gives 57.
            return stackInfo.taskIds[0]
        }
        return -1
    }

    override fun getStackBounds(taskLaunchMode: TaskLaunchMode): Rect {
        var stackInfo = getStackInfo(taskLaunchMode)
        return if (stackInfo != null) Rect(stackInfo.bounds) else Rect()
    }


    override fun isStackVisible(taskLaunchMode: TaskLaunchMode): Boolean {
        var stackInfo = getStackInfo(taskLaunchMode)
        return stackInfo?.visible == true
    }

    override fun initStackInfos(stackInfos: List<Any>, myDisplayId: Int) {
        val stackInfoObjs: MutableList<StackInfoObj> =
            ArrayList()

        for (stackInfo in stackInfos) {
            stackInfoObjs.add(StackInfoObj(stackInfo))
        }

        // Keep the first stack found for each activity type / windowing mode on this display
        for (stackInfo in stackInfoObjs) {
            if (stackInfo.displayId != myDisplayId) {
                continue;
            }
            // A home-type stack is cached whatever its windowing mode. Activity types other than
            // home, standard and undefined are skipped.
            if (stackInfo.activityType == ActivityType.HOME) {
                if (homeStackInfo == null) {
                    homeStackInfo = stackInfo
                }
            } else if (stackInfo.activityType == ActivityType.STANDARD || stackInfo.activityType == ActivityType.UNDEFINED) {
                when (stackInfo.windowingMode) {
                    WindowingMode.FULLSCREEN -> {
                        if (fullscreenStackInfo == null) {
                            fullscreenStackInfo = stackInfo
                        }
                    }
                    WindowingMode.SPLIT_SCREEN_PRIMARY ->
                        if (primaryStackInfo == null) {
                            primaryStackInfo = stackInfo
                        }
                    WindowingMode.SPLIT_SCREEN_SECONDARY ->
                        if (secondaryStackInfo == null) {
                            secondaryStackInfo = stackInfo
                        }
                    WindowingMode.MULTI_SPLIT_PRIMARY ->
                        if (multiPrimaryStackInfo == null) {
                            multiPrimaryStackInfo = stackInfo
                        }
                    WindowingMode.MULTI_SPLIT_SECONDARY ->
                        if (multiSecondaryStackInfo == null) {
                            multiSecondaryStackInfo = stackInfo;
                        }
                }
            }
        }
    }

    override val isSidescreenOpen: Boolean
        get() = isStackVisible(TaskLaunchMode.MULTI_SPLIT_PRIMARY)

    override val sideScreenBounds: Rect
        get() {
            var rect: Rect
            // When open, this is the multi-split primary stack's bounds stretched down to the home
            // stack's bottom. When closed, it is a strip of the default width at the right edge of
            // the home bounds, so home (0,0,2000,1200) gives (1344,0,2000,1200).
            if (isSidescreenOpen) {
                rect = Rect(getStackBounds(TaskLaunchMode.MULTI_SPLIT_PRIMARY))
                rect.bottom = stableHomeBounds.bottom
            } else {
                // stableHomeBounds hands back a new Rect, so changing it here leaves the cached
                // stack untouched.
                rect = stableHomeBounds
                rect.left = rect.right - DEFAULT_MINIMUM_SIZE_PX;
            }
            return rect
        }

    override val otherSideBounds: Rect
        get() {
            var rect = stableHomeBounds
            // Empty home bounds are returned unchanged. With home (0,0,2000,1200) and the side
            // screen closed, right becomes 2000 - 656 = 1344.
            if (!rect.isEmpty()) {
                if (!isSidescreenOpen) {
                    // Leave room for the closed side screen
                    rect.right -= DEFAULT_MINIMUM_SIZE_PX
                }
            }
            return rect
        }

    /**
     * This works out to multi-split primary visible and multi-split secondary not visible, since
     * isThreeUp tests both.
     */
    override val isTwoUp: Boolean
        get() = isSidescreenOpen && !isThreeUp

    override val isThreeUp: Boolean
        get() = isStackVisible(TaskLaunchMode.MULTI_SPLIT_PRIMARY)
                && isStackVisible(TaskLaunchMode.MULTI_SPLIT_SECONDARY)

}
