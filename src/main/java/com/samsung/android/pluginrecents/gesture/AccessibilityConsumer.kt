/*
 * Turns a multi-pointer swipe in the NaviBarGestureRegion area into an accessibility button click
 * or long click, sent through the system UI proxy. Every event goes first to the base handler and
 * then to the pause detector. A second pointer that lands inside the region marks the gesture as
 * started and sets STATE_ACTIVE; a pointer outside it sets STATE_DELEGATE_ACTIVE. The detector
 * reports pauses back through onMotionPauseChanged, and on release the paused flag decides whether
 * a long click is chosen over a plain click.
 */
package com.samsung.android.pluginrecents.gesture

import android.content.Context
import android.os.RemoteException
import android.view.Display
import android.view.MotionEvent

import com.android.systemui.shared.recents.ISystemUiProxy
import com.android.systemui.shared.system.QuickStepContract
import com.samsung.android.pluginrecents.R
import com.samsung.android.pluginrecents.annotation.OSCompatibility
import com.samsung.android.pluginrecents.event.EventBus
import com.samsung.android.pluginrecents.event.ui.WindowDismissedEvent
import com.samsung.android.pluginrecents.logging.SLogger

@OSCompatibility.OS_Q
class AccessibilityConsumer(
    delegate: InputConsumer?,
    context: Context,
    systemUiProxy: ISystemUiProxy
) : DelegateConsumer(delegate, context, systemUiProxy, GestureType.ACCESSIBILITY),
    MotionPauseDetector.OnMotionPauseListener {
    private val pauseDetector: MotionPauseDetector
    /**
     * Latest pause state pushed by pauseDetector through onMotionPauseChanged; it is read only on
     * release.
     */
    private var isPaused = false
    /**
     * Cleared on DOWN and set only when a later pointer lands inside the gesture region; a release
     * without it sends nothing.
     */
    private var gestureStarted = false
    private val minGestureDistance: Int

    override fun handleTouchEvent(event: MotionEvent) {
        super.handleTouchEvent(event)
        val y = event.y
        // Fed before the switch on every action, including DOWN and UP, so the detector sees the
        // whole track.
        pauseDetector.addPosition(y, event.eventTime)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> gestureStarted = false
            MotionEvent.ACTION_POINTER_DOWN -> {
                // Tests the pointer at actionIndex, which is the one that just went down, not the
                // first finger.
                val type = if (NaviBarGestureRegion.get().isInGestureRegion(
                        event.getX(event.actionIndex), event.getY(event.actionIndex))) {
                    gestureStarted = true
                    State.STATE_ACTIVE
                } else {
                    State.STATE_DELEGATE_ACTIVE
                }
                setState(type, event)
            }
            MotionEvent.ACTION_MOVE -> { // no-op
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Cleared on every release before the early return, so no pause data carries over
                // into the next gesture.
                pauseDetector.clear()
                val a11yLongClickable =
                    SysuiStateFlags.get().isEnabled(QuickStepContract.SYSUI_STATE_A11Y_BUTTON_LONG_CLICKABLE)
                SLogger.debug("isPaused=$isPaused, a11yEnabled=$a11yLongClickable, gestureStarted=$gestureStarted")
                if (!gestureStarted) {
                    return
                }
                // A pause before lifting gives a long click only when the system UI flag allows
                // it; otherwise control falls to the distance and velocity test. In both branches
                // WindowDismissedEvent is sent only if the proxy call did not throw.
                if (isPaused && a11yLongClickable) {
                    try {
                        SLogger.debug("notifyAccessibilityButtonLongClicked")
                        systemUiProxy.notifyAccessibilityButtonLongClicked()
                        EventBus.getDefault().send(WindowDismissedEvent())
                    } catch (e: RemoteException) {
                        SLogger.debug("e=%s", e)
                    }
                } else if (-moveEvent.y > minGestureDistance || -velocityY > minFlingVelocity) {
                    try {
                        SLogger.debug("notifyAccessibilityButtonClicked")
                        systemUiProxy.notifyAccessibilityButtonClicked(Display.DEFAULT_DISPLAY)
                        EventBus.getDefault().send(WindowDismissedEvent())
                    } catch (e: RemoteException) {
                        SLogger.debug("e=%s", e)
                    }
                }
            }
            else -> { // no-op
            }
        }
    }

    override fun onMotionPauseChanged(isPaused: Boolean) {
        this.isPaused = isPaused
    }

    init {
        pauseDetector = MotionPauseDetector(context, false)
        pauseDetector.setOnMotionPauseListener(this)
        // The dimension comes back as a float in pixels and is truncated, so 48.7 becomes 48.
        minGestureDistance =
            context.resources.getDimension(R.dimen.accessibility_gesture_min_swipe_distance).toInt()
    }
}
