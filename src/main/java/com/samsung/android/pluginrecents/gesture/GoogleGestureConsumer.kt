/*
 * Handles a swipe on the gesture bar. Once the drag passes the slop, it takes the pointers from
 * other windows, shows a cube that follows the finger, and on release sends a home or recents key.
 * A pause detector fed with Y positions chooses between the two. A pause while dragging sets
 * toRecents, which both turns the cube and picks the key. The superclass handles each event first
 * so that quick switch can claim the gesture. After a claim, this class feeds no positions to the
 * detector and sends no key.
 */
package com.samsung.android.pluginrecents.gesture

import android.content.Context
import android.view.KeyEvent
import android.view.MotionEvent

import com.android.systemui.shared.recents.ISystemUiProxy
import com.samsung.android.pluginrecents.ExLayoutConfiguration
import com.samsung.android.pluginrecents.annotation.OSCompatibility

import kotlin.math.abs

@OSCompatibility.OS_Q
class GoogleGestureConsumer(context: Context, systemUiProxy: ISystemUiProxy, inputMonitorWrapper: InputMonitorWrapper)
    : QuickSwitchableConsumer(context, systemUiProxy, GestureType.GOOGLE_GESTURE_BAR, inputMonitorWrapper), MotionPauseDetector.OnMotionPauseListener {
    private val pauseDetector = MotionPauseDetector(context, false)
    /**
     * Written by onMotionPauseChanged. Read on release to pick the key, and when the cube first
     * appears to pick which face it shows.
     */
    private var toRecents = false
    /**
     * True once the cube has been shown in the current gesture. Cleared on every ACTION_DOWN.
     */
    private var isCubeShowing = false

    init {
        pauseDetector.setOnMotionPauseListener(this)
    }

    /**
     * Drives the cube for each event. Down resets the shown flag, move shows the cube if needed
     * and then tracks the finger, and both up and cancel hide it.
     */
    private fun handleCubeVI(event: MotionEvent) {
        val x = event.x
        val y = event.y

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                isCubeShowing = false
            }
            MotionEvent.ACTION_MOVE -> {
                updateCubeVisiblity()

                if (isCubeShowing) {
                    GestureCubeVIWindow.get(context).moveCube(x, y)
                }
            }
            MotionEvent.ACTION_CANCEL -> GestureCubeVIWindow.get(context).hideCube()
            MotionEvent.ACTION_UP -> GestureCubeVIWindow.get(context).hideCube()
        }
    }

    /**
     * Shows the cube at most once per gesture. That happens when |moveEvent.y| exceeds
     * gestureSlop, quick switch is not active, and no system key blocks recents or home.
     */
    private fun updateCubeVisiblity() {
        val dy = moveEvent.y

        if (abs(dy) > gestureSlop
                && !isCubeShowing
                && !isQuickSwitch
                && !SysuiStateFlags.get().isRecentOrHomeDisabledBySystemKey) {
            // Pilfering before showing the cube hands the rest of the gesture to this monitor, and
            // the other windows get a cancel.
            inputMonitorWrapper.pilferPointers()

            GestureCubeVIWindow.get(context).showCube()
            // Jumps straight to the latest point so the cube appears under the finger, then turns
            // it to the target chosen so far.
            GestureCubeVIWindow.get(context).moveCubeImmediately(lastEvent.x, lastEvent.y)
            GestureCubeVIWindow.get(context).scrollToType(
                    if (toRecents) GestureCubeView.TargetType.RECENTS else GestureCubeView.TargetType.HOME)

            isCubeShowing = true
        }

        // While quick switching, the flag is forced true. Later moves then keep calling moveCube
        // and never run the show step above.
        isCubeShowing = isCubeShowing or isQuickSwitch
    }

    public override fun handleTouchEvent(event: MotionEvent) {
        super.handleTouchEvent(event)

        // When the superclass marks the gesture as bypassed, the cube is hidden and nothing else
        // runs.
        if (toBypass) {
            GestureCubeVIWindow.get(context).hideCube()
            return
        }

        handleCubeVI(event)

        if (isQuickSwitch) {
            return
        }

        val y = event.y

        // Positions are fed only past the slop, so small movement near the bar cannot count as a
        // pause.
        if (abs(moveEvent.y) > gestureSlop) {
            pauseDetector.addPosition(y, event.eventTime)
        }

        when (event.action) {
            MotionEvent.ACTION_UP -> {
                @Suppress("UNUSED_VARIABLE")
                val spring = velocityY * ExLayoutConfiguration.get().defaultDensityRatio

                // Cleared on both up and cancel so no samples carry into the next gesture.
                pauseDetector.clear()

                // Only the first pointer completes the gesture.
                if (event.getPointerId(0) != 0) {
                    return
                }

                // Example: with gestureSlop 20, a |moveEvent.y| of 15 sends nothing. A value of 25
                // sends the key chosen by toRecents, and only the home path vibrates here.
                if (abs(moveEvent.y) > gestureSlop) {
                    if (toRecents) {
                        sendKey(KeyEvent.KEYCODE_APP_SWITCH)
                    } else {
                        sendKey(KeyEvent.KEYCODE_HOME)
                        vibrateHaptic(true)
                    }
                }
            }
            MotionEvent.ACTION_CANCEL -> pauseDetector.clear()
        }
    }

    override fun onMotionPauseChanged(isPaused: Boolean) {
        @Suppress("UNUSED_VARIABLE")
        val spring = velocityY * ExLayoutConfiguration.get().defaultDensityRatio

        if (isQuickSwitch) {
            return
        }

        // Recents is chosen only while paused mid-drag with flag 128 clear. A later resume turns
        // the choice back to home, and the cube follows either way.
        this.toRecents = (isPaused
                && swipeState == SwipeDetector.State.DRAGGING
                && !SysuiStateFlags.get().isEnabled(128)) // SYSUI_STATE_LAUNCHER_NOT_AVAILABLE

        GestureCubeVIWindow.get(context).scrollToType(
                if (toRecents) GestureCubeView.TargetType.RECENTS else GestureCubeView.TargetType.HOME)

        // The haptic fires on each change into recents, not on a change back to home.
        if (toRecents) {
            vibrateHaptic(false)
        }
    }
}
