/*
 * Adds quick switch to a gesture consumer. When a drag starts inside the quick switch strip and
 * moves at a shallow angle, it claims the pointers, opens a quick switch window and slides it with
 * the finger. On release it finishes or cancels the switch. Subclasses call handleTouchEvent
 * through super first, then check isQuickSwitch to stop their own handling. Split mode is read
 * once, at construction.
 */
package com.samsung.android.pluginrecents.gesture

import android.content.Context
import android.view.MotionEvent

import com.android.systemui.shared.recents.ISystemUiProxy
import com.samsung.android.pluginrecents.ExLayoutConfiguration
import com.samsung.android.pluginrecents.ExRecents
import com.samsung.android.pluginrecents.setting.SettingType
import com.samsung.android.pluginrecents.setting.SettingsHelper
import com.samsung.android.pluginrecents.utils.DimenUtils
import com.samsung.android.pluginrecents.view.WindowController
import com.samsung.android.pluginrecents.view.WindowController.WindowType
import com.samsung.android.pluginrecents.view.WindowFactory

abstract class QuickSwitchableConsumer(context: Context, systemUiProxy: ISystemUiProxy, type: GestureType, inputMonitorWrapper: InputMonitorWrapper)
    : BaseConsumer(context, systemUiProxy, type) {
    /**
     * Non-null only while a quick switch drag owns a window. Cleared on cancel and on release.
     */
    var quickSwithWindow: QuickSwitchWindow? = null
    var inputMonitorWrapper: InputMonitorWrapper = inputMonitorWrapper

    var isSplit = false
    /**
     * The drag must travel at least 30dp before quick switch may start.
     */
    var quickSwitchSlop = DimenUtils.dpToPx(30)

    init {
        val exRecents = ExRecents.get()
        val exProxy = exRecents.exProxy
        isSplit = exProxy.isSplit()
    }

    /**
     * True only when no state flag, setting, split mode or visible window blocks it, the travel
     * has reached quickSwitchSlop, the drag began in the quick switch strip, and the angle is
     * shallow.
     */
    private fun isQuickSwitchAvailable(move: Float, orthogonalMove: Float): Boolean {
        if (toBypass) {
            return false
        }

        // 1. Check not allowed cases.
        if (SysuiStateFlags.get().isDisableQuickSwitch) {
            return false
        }

        if (!SettingsHelper.get(context).isEnabled(SettingType.KEY_QUICK_SWITCH)) {
            return false
        }

        // SYSUI_STATE_LAUNCHER_NOT_AVAILABLE
        if (SysuiStateFlags.get().isEnabled(128)) {
            return false
        }

        if (isSplit) {
            return false
        }

        if (WindowController.isAnyWindowsVisible()) {
            return false
        }

        if (!SettingsHelper.get(context).isEnabled(SettingType.NAVIGATION_BAR_GESTURE_HINT)) {
            return false
        }

        if (move < quickSwitchSlop) {
            return false
        }

        val region = NaviBarGestureRegion.get()
        if (!region.quickSwitchRegion.contains(downEvent.x, downEvent.y)) {
            return false
        }

        // Example: move 100 with orthogonalMove -20 gives 0.2 and is accepted. With -40 it gives
        // 0.4 and is rejected, and with +20 it gives -0.2 and is rejected. So cross travel must be
        // negative and under about a third of the travel.
        val tanY = -orthogonalMove / move

        return tanY > 0 && tanY < 0.33f
    }

    /**
     * Maps a Y position to an X across the display, from 0 at the bottom to the full width at the
     * top. Example: height 2400, width 1080 and y 600 give 1800/2400*1080 = 810.
     */
    private fun relativeX(y: Float): Float {
        val displayRect = ExLayoutConfiguration.get().displayRect
        return (displayRect.height() - y) / displayRect.height() * displayRect.width()
    }

    override fun handleTouchEvent(event: MotionEvent) {
        var x = event.x
        val y = event.y

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
            }
            MotionEvent.ACTION_MOVE -> {
                // When swipeVertical is true, the X delta is the travel and the Y delta the cross
                // travel. Otherwise the negated Y delta is the travel and the X delta the cross
                // travel. Once set, isQuickSwitch is never cleared in this class.
                if (isQuickSwitchAvailable(
                                if (swipeVertical()) moveEvent.x else -moveEvent.y,
                                if (swipeVertical()) moveEvent.y else moveEvent.x)) {

                    val naviBarModeWrapper = NaviBarModeWrapper.get(context)

                    // The cube shows the quick switch face only in no-button mode.
                    if (naviBarModeWrapper.mode == NaviBarMode.NO_BUTTON) {
                        GestureCubeVIWindow.get(context).showCube()
                        GestureCubeVIWindow.get(context).scrollToType(GestureCubeView.TargetType.QUICK_SWITCH)
                    }

                    isQuickSwitch = true
                }

                if (!isQuickSwitch) {
                    return
                }

                // Pointers are pilfered on every move while quick switching, not only the first.
                inputMonitorWrapper.pilferPointers()

                // The window is created and shown once per gesture; later moves only reposition
                // it.
                if (quickSwithWindow == null) {
                    quickSwithWindow = WindowFactory.create(context, WindowType.QUICK_SWITCH) as QuickSwitchWindow
                    quickSwithWindow!!.show()
                }

                // If the window is not showing, moves are dropped.
                if (quickSwithWindow == null || !quickSwithWindow!!.isShowing) {
                    return
                }

                // When swipeVertical is false, the raw X is replaced by relativeX of Y, so travel
                // along that axis still sweeps the window horizontally.
                if (!swipeVertical()) {
                    x = relativeX(y)
                }

                quickSwithWindow!!.move(x, 0f)
            }
            MotionEvent.ACTION_CANCEL -> {
                if (!isQuickSwitch) {
                    return
                }

                if (quickSwithWindow == null) {
                    return
                }

                quickSwithWindow!!.dismiss()
                quickSwithWindow = null
            }
            MotionEvent.ACTION_UP -> {
                if (!isQuickSwitch || quickSwithWindow == null) {
                    return
                }

                val move = if (swipeVertical()) moveEvent.x else -moveEvent.y
                val velocity = if (swipeVertical()) velocityX else -velocityY

                // Release cancels when travel is under gestureSlop, or when it is past the slop
                // and velocity is below -1000. Example: move 200 with velocity -1500 cancels, and
                // move 200 with velocity 300 completes. Travel exactly equal to gestureSlop never
                // cancels.
                val cancel = move < gestureSlop || move > gestureSlop && velocity < VELOCITY_CANCEL_THRESHOLD
                quickSwithWindow!!.onDragEnd(cancel)
                quickSwithWindow = null
            }
        }
    }

    companion object {
        /**
         * Compared against velocityX or negated velocityY, in the same units. Anything more
         * negative cancels a release past the slop.
         */
        const val VELOCITY_CANCEL_THRESHOLD = -1000
    }
}
