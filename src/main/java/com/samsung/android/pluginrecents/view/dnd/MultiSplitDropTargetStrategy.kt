/*
 * Decides which drop targets a client component may use in the multi-split layout, what rectangles
 * each target gets, and which task to relaunch before a drop ends. getVisibleDropTargets has to
 * run first: it stores the context, the AmStacks and the orientation that the other methods read.
 * When the component's package already has a visible task for the same user, it shows a toast and
 * returns no targets; otherwise it returns only FREEFORM. createDropTargetInfo derives two
 * rectangles per target from AmStacks bounds, and preDragEnd maps the target to a windowing mode
 * for moveTaskToStackIfNeeded.
 */
package com.samsung.android.pluginrecents.view.dnd

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import android.content.res.Configuration
import android.graphics.Rect
import com.samsung.android.pluginrecents.ExRecents
import com.samsung.android.pluginrecents.R
import com.samsung.android.pluginrecents.annotation.MultiSplit
import com.samsung.android.pluginrecents.logging.SLogger
import com.samsung.android.pluginrecents.misc.reflection.RectRef
import com.samsung.android.pluginrecents.misc.reflection.RunningTaskInfoRef
import com.samsung.android.pluginrecents.multiwindow.AmStacks
import com.samsung.android.pluginrecents.multiwindow.MWConstants.WindowingMode
import com.samsung.android.pluginrecents.multiwindow.TaskLaunchMode
import com.samsung.android.pluginrecents.utils.ConfigurationUtils
import com.samsung.android.pluginrecents.utils.ToastHelper

@MultiSplit
class MultiSplitDropTargetStrategy : DropTargetStrategy {
    /**
     * These fields are set only by getVisibleDropTargets, so reading amStacks before that call
     * throws UninitializedPropertyAccessException.
     */
    lateinit var context: Context
    lateinit var amStacks: AmStacks
    /**
     * This is recomputed on each getVisibleDropTargets call. It decides whether the side bounds
     * are split top and bottom (portrait) or left and right.
     */
    var isPortrait = false

    @SuppressLint("NewApi")
    override fun getVisibleDropTargets(
        context: Context,
        amStacks: AmStacks,
        clientInfo: BaseComponentInfo
    ): List<DropTargetInfo> {
        this.context = context
        this.amStacks = amStacks
        isPortrait = ConfigurationUtils.getAppConfiguration(context).orientation ==
                Configuration.ORIENTATION_PORTRAIT

        val result = ArrayList<DropTargetInfo>()

        // check if client task running
        val numClientTasks = ExRecents.get().exProxy.getVisibleTasks().stream()
            .filter { t: ActivityManager.RunningTaskInfo ->
                t.baseActivity!!.packageName == clientInfo.componentName.packageName &&
                        RunningTaskInfoRef.userId(t) == clientInfo.userId
            }.count()
        // Any visible task whose base activity is in the client package and runs for the same user
        // blocks every target, and the list comes back empty.
        if (numClientTasks > 0) {
            SLogger.debug("client task is visible.")
            ToastHelper.show(context, R.string.recents_drag_disable_current_running)
            return result
        }

        // only the freeform target is offered
        result.add(createDropTargetInfo(DropTarget.FREEFORM)!!)
        // This is a list of one FREEFORM entry. createDropTargetInfo returns null when AmStacks
        // has no other-side bounds, and the !! above then throws instead of returning.
        return result
    }

    /**
     * SIDE_FORCE_FULL_PRIMARY lands in MULTI_SPLIT_PRIMARY, and every other target uses the
     * windowing mode stored on its enum value.
     */
    override fun getWindowingModeFromDropTarget(dropTarget: DropTarget): Int {
        return if (dropTarget == DropTarget.SIDE_FORCE_FULL_PRIMARY)
            WindowingMode.MULTI_SPLIT_PRIMARY
        else
            dropTarget.windowingMode
    }

    /**
     * The force flag is passed separately because, once mapped, the mode alone no longer shows
     * whether the target was SIDE_FORCE_FULL_PRIMARY.
     */
    override fun preDragEnd(dropTarget: DropTarget) {
        moveTaskToStackIfNeeded(
            getWindowingModeFromDropTarget(dropTarget),
            dropTarget == DropTarget.SIDE_FORCE_FULL_PRIMARY
        )
    }

    /**
     * Returns null for a null target, for a target with no branch below, and when the AmStacks
     * bounds it needs are null. The last DropTargetInfo argument is false for every target but
     * FULLSCREEN.
     */
    fun createDropTargetInfo(dropTarget: DropTarget?): DropTargetInfo? {
        if (dropTarget != null) {
            when (dropTarget) {
                DropTarget.SIDE_PRIMARY -> {
                    val sideBounds = amStacks.sideScreenBounds
                    val sideBoundsScaled: Rect
                    if (sideBounds != null) {
                        val targetBounds: Rect
                        // In portrait the target is the top half. Side bounds (0,0,1080,2000) give
                        // target (0,0,1080,1000) and scaled (217,0,1080,1000); in two-up the
                        // scaled bottom becomes 2000/3 = 666 by integer division.
                        if (isPortrait) {
                            targetBounds = Rect(
                                sideBounds.left,
                                sideBounds.top,
                                sideBounds.right,
                                sideBounds.centerY()
                            )
                            sideBoundsScaled = Rect(
                                sideBounds.left + FREEFORM_AREA_HALF_WIDTH,
                                sideBounds.top,
                                sideBounds.right,
                                sideBounds.bottom / if (amStacks.isTwoUp) 3 else 2
                            )
                        } else {
                            // In landscape the target is the left half, and the scaled rectangle
                            // is that half shrunk to 70% about its centre. Side (0,0,2000,1000)
                            // gives target (0,0,1000,1000) and scaled (150,150,850,850).
                            targetBounds = Rect(
                                sideBounds.left,
                                sideBounds.top,
                                sideBounds.centerX(),
                                sideBounds.bottom
                            )
                            sideBoundsScaled = createNewScaledRect(targetBounds)
                        }
                        return DropTargetInfo(
                            DropTarget.SIDE_PRIMARY,
                            targetBounds,
                            sideBoundsScaled,
                            false
                        )
                    }
                }
                DropTarget.SIDE_SECONDARY -> {
                    val sideBounds = amStacks.sideScreenBounds
                    val sideBoundsScaled: Rect
                    if (sideBounds != null) {
                        val targetBounds: Rect
                        // In portrait the target is the bottom half. With side bounds
                        // (0,0,1080,2000) the target is (0,1000,1080,2000) and scaled is
                        // (217,1000,1080,2000); in two-up the scaled top is 2000 × 2/3 truncated
                        // to 1333.
                        if (isPortrait) {
                            targetBounds = Rect(
                                sideBounds.left,
                                sideBounds.centerY(),
                                sideBounds.right,
                                sideBounds.bottom
                            )
                            // In the two-up layout the scaled area starts at 2/3 of the
                            // side bounds height, otherwise at half of it.
                            val sideBoundsScaledBottomRatio = if (amStacks.isTwoUp) 2f / 3f else 1f / 2f
                            sideBoundsScaled = Rect(
                                sideBounds.left + FREEFORM_AREA_HALF_WIDTH,
                                (sideBounds.bottom * sideBoundsScaledBottomRatio).toInt(),
                                sideBounds.right,
                                sideBounds.bottom
                            )
                        } else {
                            targetBounds = Rect(
                                sideBounds.centerX(),
                                sideBounds.top,
                                sideBounds.right,
                                sideBounds.bottom
                            )
                            // In landscape both rectangles are the same right-half Rect object,
                            // unlike SIDE_PRIMARY, which shrinks its half.
                            sideBoundsScaled = targetBounds
                        }
                        return DropTargetInfo(
                            DropTarget.SIDE_SECONDARY,
                            targetBounds,
                            sideBoundsScaled,
                            false
                        )
                    }
                }
                DropTarget.SIDE_FORCE_FULL_PRIMARY -> {
                    val sideBounds = amStacks.sideScreenBounds
                    val sideBoundsScaled: Rect
                    if (sideBounds != null) {
                        // With the side screen open, the scaled rectangle is the vertical middle
                        // third, inset 217 from the left, so side (0,0,1080,2100) gives
                        // (217,700,1080,1400). Otherwise both rectangles are the same sideBounds
                        // object.
                        if (amStacks.isSidescreenOpen) {
                            sideBoundsScaled = Rect(
                                sideBounds.left + FREEFORM_AREA_HALF_WIDTH,
                                (sideBounds.bottom / 3f).toInt(),
                                sideBounds.right,
                                (sideBounds.bottom * 2 / 3f).toInt()
                            )
                        } else {
                            sideBoundsScaled = sideBounds
                        }
                        return DropTargetInfo(
                            DropTarget.SIDE_FORCE_FULL_PRIMARY,
                            sideBounds,
                            sideBoundsScaled,
                            false
                        )
                    }
                }
                DropTarget.FULLSCREEN -> {
                    // Unlike the side targets, this uses otherSideBounds, and its scaled rectangle
                    // trims 217 from the right edge. isFullscreenDropTargetVisible always returns
                    // false, so the last argument here is always true.
                    val sideBounds = amStacks.otherSideBounds
                    if (sideBounds != null) {
                        val sideBoundsScaled = Rect(
                            sideBounds.left,
                            sideBounds.top,
                            sideBounds.right - FREEFORM_AREA_HALF_WIDTH,
                            sideBounds.bottom
                        )
                        return DropTargetInfo(
                            DropTarget.FULLSCREEN,
                            sideBounds,
                            sideBoundsScaled,
                            !isFullscreenDropTargetVisible
                        )
                    }
                }
                DropTarget.FREEFORM -> {
                    val otherSideBounds = amStacks.otherSideBounds
                    val otherSideBoundsScaled: Rect
                    if (otherSideBounds != null) {

                        // inset bounds by the stable insets
                        val insets = Rect()
                        // Both rectangles below are built from otherSideBounds after the
                        // RectRef.inset call with the stable insets.
                        ExRecents.get().exProxy.getStableInsets(insets)
                        RectRef.inset(otherSideBounds, insets)
                        // Both rectangles straddle the right edge of the other side. The first is
                        // 524 wide with 94 cut from the top and bottom; the second is 434 wide at
                        // full height. Right 1000, top 0 and bottom 2000 give (738,94,1262,1906)
                        // and (783,0,1217,2000).
                        val freeformViewBounds = Rect(
                            otherSideBounds.right - FREEFORM_AREA_VIEW_HALF_WIDTH,
                            otherSideBounds.top + FREEFORM_AREA_VIEW_TOP_BOTTOM_MARGIN,
                            otherSideBounds.right + FREEFORM_AREA_VIEW_HALF_WIDTH,
                            otherSideBounds.bottom - FREEFORM_AREA_VIEW_TOP_BOTTOM_MARGIN
                        )
                        otherSideBoundsScaled = Rect(
                            otherSideBounds.right - FREEFORM_AREA_HALF_WIDTH,
                            otherSideBounds.top,
                            otherSideBounds.right + FREEFORM_AREA_HALF_WIDTH,
                            otherSideBounds.bottom
                        )
                        return DropTargetInfo(
                            DropTarget.FREEFORM,
                            freeformViewBounds,
                            otherSideBoundsScaled,
                            false
                        )
                    }
                }
                else -> {
                }
            }
        }
        return null
    }

    /**
     * Works on a copy: it moves the centre to the origin, scales each edge by AREA_SCALE, then
     * moves back. toInt truncates toward zero, so negative edges round up and positive ones round
     * down, which can shift an odd-sized result by one pixel.
     */
    fun createNewScaledRect(src: Rect?): Rect {
        val sideBoundsScaled = Rect(src)
        val centerX = sideBoundsScaled.centerX()
        val centerY = sideBoundsScaled.centerY()
        sideBoundsScaled.offset(-centerX, -centerY)
        sideBoundsScaled.left = (sideBoundsScaled.left * AREA_SCALE).toInt()
        sideBoundsScaled.top = (sideBoundsScaled.top * AREA_SCALE).toInt()
        sideBoundsScaled.right = (sideBoundsScaled.right * AREA_SCALE).toInt()
        sideBoundsScaled.bottom = (sideBoundsScaled.bottom * AREA_SCALE).toInt()
        sideBoundsScaled.offset(centerX, centerY)
        return sideBoundsScaled
    }

    private val isFullscreenDropTargetVisible: Boolean
        get() = false

    /**
     * A non-forced MULTI_SPLIT_PRIMARY drop in two-up relaunches the primary split's top task into
     * the secondary split. A FULLSCREEN drop while fullscreen is visible and the side screen is
     * closed relaunches the top fullscreen task into the primary split. A forced primary drop, a
     * task id of -1, and every other mode change nothing.
     */
    private fun moveTaskToStackIfNeeded(toWindowingMode: Int, forceFullPrimary: Boolean) {
        val exProxy = ExRecents.get().exProxy
        when (toWindowingMode) {
            WindowingMode.MULTI_SPLIT_PRIMARY -> if (forceFullPrimary) {
            } else if (amStacks.isTwoUp) {
                val mulitSplitPrimaryTaskId =
                    amStacks.getStackTopTaskId(TaskLaunchMode.MULTI_SPLIT_PRIMARY)
                if (mulitSplitPrimaryTaskId != -1) {
                    SLogger.debug(
                        "side-primary visible task(id=%d) -> side-secondary",
                        mulitSplitPrimaryTaskId
                    )
                    exProxy.startActivityFromRecents(
                        mulitSplitPrimaryTaskId,
                        WindowingMode.MULTI_SPLIT_SECONDARY
                    )
                }
            }
            WindowingMode.FULLSCREEN -> if (amStacks.isFullsceenVisible) {
                if (!amStacks.isSidescreenOpen) {
                    val fullscreenTaskId = amStacks.getStackTopTaskId(TaskLaunchMode.FULLSCREEN)
                    if (fullscreenTaskId != -1) {
                        SLogger.debug(
                            "fullscreen visible task(id=%d) -> side-primary",
                            fullscreenTaskId
                        )
                        exProxy.startActivityFromRecents(
                            fullscreenTaskId,
                            WindowingMode.MULTI_SPLIT_PRIMARY
                        )
                    }
                }
            }
        }
    }

    companion object {
        /**
         * The pixel offsets below are used as they are. 217 is half the width of the second
         * FREEFORM rectangle and also the inset applied to the other scaled rectangles.
         */
        private const val FREEFORM_AREA_HALF_WIDTH = 217

        // area scale
        private const val AREA_SCALE = 0.7f
        /**
         * These set the size of the first FREEFORM rectangle: 262 is half its width and 94 is the
         * margin cut from its top and bottom.
         */
        private const val FREEFORM_AREA_VIEW_HALF_WIDTH = 262
        private const val FREEFORM_AREA_VIEW_TOP_BOTTOM_MARGIN = 94
    }
}
