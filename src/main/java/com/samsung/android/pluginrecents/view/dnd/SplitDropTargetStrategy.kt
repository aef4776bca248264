/*
 * Builds the list of drop targets offered while a recents task is dragged: freeform first, then
 * the two split halves if no check blocks them. getVisibleDropTargets stores the context and
 * stacks in fields, and createDropTargetInfo reads those fields, so it must not run before that
 * call. Each target pairs its window bounds with a touch area shrunk about the same center by
 * createNewScaledRect. When a check blocks split, a toast gives the reason and the list returned
 * holds at most the freeform target.
 */
package com.samsung.android.pluginrecents.view.dnd

import android.annotation.SuppressLint
import android.app.ActivityManager.RunningTaskInfo
import android.content.Context
import android.content.res.Configuration
import android.graphics.Point
import android.graphics.Rect
import com.samsung.android.pluginrecents.ExRecents
import com.samsung.android.pluginrecents.R
import com.samsung.android.pluginrecents.logging.SLogger
import com.samsung.android.pluginrecents.misc.reflection.ContextRef
import com.samsung.android.pluginrecents.misc.reflection.RunningTaskInfoRef
import com.samsung.android.pluginrecents.multiwindow.AmStacks
import com.samsung.android.pluginrecents.multiwindow.MWBoundsCalculator
import com.samsung.android.pluginrecents.utils.ConfigurationUtils
import com.samsung.android.pluginrecents.utils.ToastHelper

class SplitDropTargetStrategy : DropTargetStrategy {

    /**
     * Set on every getVisibleDropTargets call; reading either field before the first call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var context: Context
    lateinit var amStacks: AmStacks
    var isPortrait = false

    @SuppressLint("NewApi")
    override fun getVisibleDropTargets(
        context: Context,
        amStacks: AmStacks,
        clientInfo: BaseComponentInfo
    ): List<DropTargetInfo> {
        this.context = context
        this.amStacks = amStacks

        val config = ConfigurationUtils.getAppConfiguration(context)
        this.isPortrait = config.orientation == Configuration.ORIENTATION_PORTRAIT

        val targetList = ArrayList<DropTargetInfo>()

        // Freeform is always available
        createDropTargetInfo(DropTarget.FREEFORM)?.let { targetList.add(it) }

        val exProxy = ExRecents.get().exProxy

        // True when at least one visible task has the same package as the dragged component and
        // the same user id, so dragging an app that is already on screen is refused.
        val isVisible = exProxy.visibleTasks
            .stream()
            .filter { task: RunningTaskInfo ->
                task.baseActivity!!.packageName == clientInfo.componentName.packageName &&
                    RunningTaskInfoRef.userId(task) == clientInfo.userId
            }
            .count() > 0

        // Disable if user tries to multi-window the current task
        if (isVisible) {
            SLogger.debug("client task is visible.")
            ToastHelper.show(context, R.string.recents_drag_disable_current_running)
            return targetList
        }

        // Disable if top visible task is not support multi-window
        if (exProxy.topVisibleFullscreenTask?.let {
                // With no top fullscreen task the let yields null, null == true is false, and this
                // check passes.
                !RunningTaskInfoRef.supportsSplitScreenMultiWindow(it)
            } == true
        ) {
            SLogger.debug("current visible fullscreen task is not support multi-window..")
            ToastHelper.show(context, R.string.recents_top_running_incompatible_app_message)
            return targetList
        }

        // Disable if home is visible
        if (amStacks.isHomeVisibleAndNotOccluded) {
            SLogger.debug("Home is visible and not occluded.")
            ToastHelper.show(context, R.string.recents_drag_disable_home)
            return targetList
        }

        // Multi-window
        createDropTargetInfo(DropTarget.SPLIT_PRIMARY)?.let { targetList.add(it) }
        // Both split halves are added together, so the list holds either one target or three.
        createDropTargetInfo(DropTarget.SPLIT_SECONDARY)?.let { targetList.add(it) }

        return targetList
    }

    override fun getWindowingModeFromDropTarget(dropTarget: DropTarget): Int {
        return dropTarget.windowingMode
    }

    override fun preDragEnd(dropTarget: DropTarget) {
        super.preDragEnd(dropTarget)
    }

    private fun showSecondaryDropTarget(): Boolean {
        if (amStacks.isPrimaryVisible) {
            return true
        }
        val exProxy = ExRecents.get().exProxy
        val fullscreenTask = exProxy.topVisibleFullscreenTask
        return RunningTaskInfoRef.isResizeable(fullscreenTask)
    }

    /**
     * Returns null for any other target, and callers skip null through ?.let. Split targets keep
     * their calculated bounds and get a touch area at SPLIT_TOUCH_AREA_SCALE. Freeform instead
     * uses the real display size scaled by FREEFROM_TOUCH_AREA_SCALE.
     */
    fun createDropTargetInfo(dropTarget: DropTarget): DropTargetInfo? {
        return when (dropTarget) {
            DropTarget.SPLIT_PRIMARY -> {
                val bounds = MWBoundsCalculator.getSplitPrimaryBounds(amStacks)
                DropTargetInfo(
                    dropTarget,
                    bounds,
                    createNewScaledRect(bounds, SPLIT_TOUCH_AREA_SCALE),
                    false
                )
            }
            DropTarget.SPLIT_SECONDARY -> {
                val bounds = MWBoundsCalculator.getSplitSecondaryBounds(amStacks)
                DropTargetInfo(
                    dropTarget,
                    bounds,
                    createNewScaledRect(bounds, SPLIT_TOUCH_AREA_SCALE),
                    false
                )
            }
            DropTarget.FREEFORM -> {
                val mDisplaySize = Point()
                ContextRef.getDisplay(context).getRealSize(mDisplaySize)
                val originBounds = Rect(0, 0, mDisplaySize.x, mDisplaySize.y)
                val touchArea = createNewScaledRect(originBounds, FREEFROM_TOUCH_AREA_SCALE)
                // The scaled rect serves as both bounds and touch area, so the freeform target is
                // a centered box rather than the full display.
                DropTargetInfo(dropTarget, touchArea, touchArea, false)
            }
            else -> null
        }
    }

    /**
     * Works on a copy, so src is unchanged. It moves the center to the origin, scales each edge
     * and moves it back. For example, (0,0,1080,2000) at 0.6 has center (540,1000) and becomes
     * (-540,-1000,540,1000), then (-324,-600,324,600), then (216,400,864,1600). toInt truncates
     * toward zero.
     */
    fun createNewScaledRect(src: Rect, scale: Float): Rect {
        val newRect = Rect(src)
        val centerX = newRect.centerX()
        val centerY = newRect.centerY()
        newRect.offset(-centerX, -centerY)
        newRect.left = (newRect.left * scale).toInt()
        newRect.top = (newRect.top * scale).toInt()
        newRect.right = (newRect.right * scale).toInt()
        newRect.bottom = (newRect.bottom * scale).toInt()
        newRect.offset(centerX, centerY)
        return newRect
    }

    companion object {
        /**
         * Fractions of the original width and height kept by the touch area, applied on both axes.
         */
        private const val SPLIT_TOUCH_AREA_SCALE = 0.6f
        private const val FREEFROM_TOUCH_AREA_SCALE = 0.45f
    }
}
