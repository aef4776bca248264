/*
 * Base touch handler for navigation-bar gestures: every motion event first passes through
 * onPreTouchEvent, which tracks positions and velocity and buffers copies of early events, then
 * through the SwipeDetector unless the gesture was handed back, then to the subclass's
 * handleTouchEvent. SwipeDetector reports back through onDragStart, onDrag and onDragEnd, which
 * drive the hint animation on SystemUI through background tasks. The buffered events are replayed
 * to the system when the movement runs mostly across the swipe axis, or when restoreRunnable fires
 * without a drag having started. dragStarted, isQuickSwitch and toBypass are shared state that
 * decide whether buffering and replay still happen.
 */
package com.samsung.android.pluginrecents.gesture

import android.content.Context
import android.graphics.PointF
import android.os.Parcel
import android.os.RemoteException
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.ViewConfiguration

import com.android.systemui.shared.recents.ISystemUiProxy
import com.android.systemui.shared.system.BackgroundExecutor
import com.android.systemui.shared.system.QuickStepContract
import com.samsung.android.pluginrecents.ExLayoutConfiguration
import com.samsung.android.pluginrecents.ExRecents
import com.samsung.android.pluginrecents.ModelFeatures
import com.samsung.android.pluginrecents.annotation.OSCompatibility
import com.samsung.android.pluginrecents.gesture.SwipeDetector.Callback
import com.samsung.android.pluginrecents.gesture.SwipeDetector.Direction
import com.samsung.android.pluginrecents.gesture.SwipeDetector.State
import com.samsung.android.pluginrecents.logging.SLogger
import com.samsung.android.pluginrecents.setting.SettingType
import com.samsung.android.pluginrecents.setting.SettingsHelper
import com.samsung.android.pluginrecents.thread.MainThreadExecutor

import java.util.ArrayList
import java.util.function.Consumer
import kotlin.math.abs

@OSCompatibility.OS_Q
abstract class BaseConsumer(context: Context, systemUiProxy: ISystemUiProxy, type: GestureType) : InputConsumer, Callback {
    protected var systemUiProxy: ISystemUiProxy
    protected var dragStartTime: Long = 0

    protected var context: Context

    protected var downEvent = PointF()
    protected var lastEvent = PointF()
    protected var deltaEvent = PointF()

    protected var moveEvent = PointF()
    var isHintMoveable = true

    /**
     * Copies made with MotionEvent.obtain and owned here; restoreBypassEvents recycles and clears
     * them after replay.
     */
    protected var bypassMotionEvents = ArrayList<MotionEvent>()
    protected val velocityTracker: VelocityTracker
    protected val minFlingVelocity: Int
    protected val maxFlingVelocity: Int

    protected var touchSlop: Int

    /**
     * Threshold for the bypass check, taken from QuickStepContract rather than the view touch
     * slop.
     */
    protected var gestureSlop: Int
    protected var velocityX = 0
    protected var velocityY = 0

    protected var vibrator: Vibrator

    protected var hintPos: GestureHintPosition

    var dragVerticalDirection: Boolean

    protected var swipeDetector: SwipeDetector

    protected var dragStarted: Boolean

    protected var isQuickSwitch: Boolean

    protected var toBypass: Boolean
    /**
     * Declared before init so it already exists when init runs; posted 300 ms after a down and
     * again at once on up or cancel, so buffered events are replayed if no drag has started.
     */
    var restoreRunnable: Runnable = Runnable {
        restoreBypassEvents()
    }

    // Hands the gesture back to the system when the movement runs mostly along the other axis.
    private fun checkBypass() {
        if (SettingsHelper.get(context).isEnabled(SettingType.NAVIGATION_BAR_GESTURE_HINT) && NaviBarGestureRegion.get().quickSwitchRegion.contains(downEvent.x, downEvent.y)) {
            return
        }
        // With a vertical detector, move is the horizontal distance and orthogonalMove the
        // vertical one, so angle is small when the finger goes sideways: moveEvent (40, 10) gives
        // angle 0.25, below 0.45, so the gesture is bypassed once 40 exceeds gestureSlop.
        val move = abs(if (swipeVertical()) moveEvent.x else moveEvent.y)
        val orthogonalMove = abs(if (swipeVertical()) moveEvent.y else moveEvent.x)
        val angle = orthogonalMove / move
        SLogger.debug("toBypass=" + toBypass + ", gestureSlop=" + gestureSlop + ", angle=" + angle + ", move=" + move + ", orthogonalMove=" + orthogonalMove)
        // A zero move makes angle infinite or NaN, but the slop test fails first in that case.
        if (abs(move) > gestureSlop && angle > 0) {
            if (angle < 0.45f) {
                toBypass = true
                restoreBypassEvents()
                resetHintVI()
            }
        }
    }

    private fun moveHintVI(displacement: Float) {
        BackgroundExecutor.get().submit(Runnable {
            try {
                val elapsed = System.currentTimeMillis() - dragStartTime
                // The ordinal is sent, so reordering GestureHintPosition changes what SystemUI
                // receives; displacement is sent as a whole-pixel magnitude, with elapsed measured
                // from the time recorded by startHintVI's task.
                systemUiProxy.moveHintVI(hintPos.ordinal, abs(displacement).toInt(), elapsed)
            } catch (e: Exception) {
                SLogger.debug("e=%s", e)
            }
        })
    }

    private fun onPreTouchEvent(event: MotionEvent) {
        val px = event.x
        val py = event.y
        val action = event.action
        // Keep a copy of the events so they can be replayed if the gesture is bypassed.
        if (NaviBarModeWrapper.get(context).mode == NaviBarMode.S_GESTURE && event.action != MotionEvent.ACTION_CANCEL && !dragStarted && !isQuickSwitch && event.actionMasked != MotionEvent.ACTION_POINTER_DOWN && event.actionMasked != MotionEvent.ACTION_POINTER_UP) {
            bypassMotionEvents.add(MotionEvent.obtain(event))
        }
        velocityTracker.addMovement(event)
        // Matched on the raw action, so only DOWN, MOVE, UP and CANCEL change state here.
        when (action) {
            MotionEvent.ACTION_DOWN -> {
                // PointF indexed assignment calls set(x, y), so this stores both coordinates.
                downEvent[px] = py
                deltaEvent[0f] = 0f
                moveEvent[0f] = 0f
                if (NaviBarModeWrapper.get(context).mode == NaviBarMode.S_GESTURE) {
                    MainThreadExecutor.get().getHandler().postDelayed(restoreRunnable, 300)
                }
            }
            MotionEvent.ACTION_MOVE -> {
                // deltaEvent is the step since the previous event, moveEvent the total since the
                // down.
                deltaEvent[px - lastEvent.x] = py - lastEvent.y
                moveEvent[px - downEvent.x] = py - downEvent.y
                checkBypass()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Units of 1000 give velocities in pixels per second.
                velocityTracker.computeCurrentVelocity(1000)
                velocityX = velocityTracker.getXVelocity().toInt()
                velocityY = velocityTracker.getYVelocity().toInt()
                if (NaviBarModeWrapper.get(context).mode == NaviBarMode.S_GESTURE) {
                    // Removing the delayed post first keeps the replay from running twice for one
                    // gesture.
                    MainThreadExecutor.get().getHandler().removeCallbacks(restoreRunnable)
                    MainThreadExecutor.get().getHandler().post(restoreRunnable)
                }
                resetHintVI()
            }
        }
        // Updated last so the next MOVE measures its step from this event.
        lastEvent[px] = py
    }

    private fun resetHintVI() {
        BackgroundExecutor.get().submit(Runnable {
            try {
                systemUiProxy.resetHintVI()
            } catch (e: Exception) {
                SLogger.debug("e=%s", e)
            }
        })
    }

    private fun startHintVI() {
        BackgroundExecutor.get().submit(Runnable {
            // Stamped on the background thread just before the call, which moveHintVI later
            // subtracts from.
            dragStartTime = System.currentTimeMillis()
            try {
                systemUiProxy.startHintVI(hintPos.ordinal)
            } catch (e: Exception) {
                SLogger.debug("e=%s", e)
            }
        })
    }

    protected fun sendKey(keyCode: Int) {
        SLogger.debug("keyCode=" + KeyEvent.keyCodeToString(keyCode))
        try {
            // The flag tested here picks between broadcasting the hard-key intent and injecting
            // the key.
            if (SysuiStateFlags.get().isEnabled(16384)) {
                systemUiProxy.broadcastHardKeyIntent(keyCode)
            } else {
                systemUiProxy.injectKey(keyCode)
            }
        } catch (e: RemoteException) {
            SLogger.debug("e=%s", e)
        }
    }

    protected fun vibrateHaptic(effectEdge: Boolean) {
        if (!SettingsHelper.get(context).isEnabled(SettingType.HAPTIC_FEEDBACK_ENABLED)) {
            return
        }
        // Edge gestures get the stronger click effect, others the lighter tick.
        val vibrationEffect = VibrationEffect.createPredefined(if (effectEdge) VibrationEffect.EFFECT_CLICK else VibrationEffect.EFFECT_TICK)
        vibrator.vibrate(vibrationEffect)
    }

    override fun onDrag(displacement: Float) {
        if (!isHintMoveable) {
            return
        }
        if (hintPos === GestureHintPosition.NONE) {
            return
        }
        moveHintVI(displacement)
    }

    /**
     * Resets the hint whether or not the drag ended in a fling.
     */
    override fun onDragEnd(velocity: Float, fling: Boolean) {
        if (!isHintMoveable) {
            return
        }
        if (hintPos === GestureHintPosition.NONE) {
            return
        }
        resetHintVI()
    }

    override fun onDragStart() {
        if (NaviBarModeWrapper.get(context).mode == NaviBarMode.S_GESTURE) {
            // Vibration comes before the hint checks, so it happens even when the hint cannot
            // move.
            vibrateHaptic(hintPos === GestureHintPosition.CENTER)
        }
        if (!isHintMoveable) {
            return
        }
        if (hintPos === GestureHintPosition.NONE) {
            return
        }
        // Setting this stops further buffering and makes restoreBypassEvents do nothing for the
        // rest of the gesture.
        dragStarted = true
        startHintVI()
    }

    val swipeDirection: Direction
        get() = swipeDetector.getDirection()

    val swipeState: State
        get() = swipeDetector.getState()

    protected abstract fun handleTouchEvent(event: MotionEvent)
    /**
     * Order matters: pre-processing may set toBypass, which then keeps the event from the swipe
     * detector, while the subclass still sees every event.
     */
    override fun onMotionEvent(event: MotionEvent) {
        onPreTouchEvent(event)
        if (!toBypass) {
            swipeDetector.handleTouchEvent(event)
        }
        handleTouchEvent(event)
    }

    open fun restoreSenTouchEvent() {
        val data = Parcel.obtain()
        val reply = Parcel.obtain()
        try {
            // The parcel carries the interface token, the down point as whole pixels, then the
            // buffered events.
            data.writeInterfaceToken("com.android.systemui.shared.recents.ISystemUiProxy")
            data.writeInt(downEvent.x.toInt())
            data.writeInt(downEvent.y.toInt())
            data.writeTypedList(bypassMotionEvents)
            // Replay the events one by one when SystemUI does not handle the transaction.
            if (!systemUiProxy.asBinder().transact(51, data, reply, 0)) {
                bypassMotionEvents.forEach(Consumer<MotionEvent> { ev: MotionEvent -> ExRecents.get().getSysUiRecentsQOS().byPassRawEvent(ev) })
            }
        } catch (e: Exception) {
            SLogger.debug("e=" + e)
        } finally {
            // Both parcels are recycled whether the call succeeds or throws.
            data.recycle()
            reply.recycle()
        }
    }

    fun swipeVertical(): Boolean {
        return swipeDirection === Direction.VERTICAL
    }

    override fun toString(): String {
        return this.javaClass.simpleName
    }

    protected fun restoreBypassEvents() {
        // Replays only before a drag or quick switch has claimed the gesture, and only once per
        // buffer since the list is cleared afterwards.
        if (!dragStarted && !isQuickSwitch && !bypassMotionEvents.isEmpty()) {
            try {
                // The tool type of the first buffered event picks the path for the whole batch:
                // stylus input goes through the parcel transaction.
                if (bypassMotionEvents[0].getToolType(0) == MotionEvent.TOOL_TYPE_STYLUS) {
                    restoreSenTouchEvent()
                } else {
                    bypassMotionEvents.forEach(Consumer<MotionEvent> { ev: MotionEvent -> ExRecents.get().getSysUiRecentsQOS().byPassRawEvent(ev) })
                }
            } catch (e: RemoteException) {
                SLogger.debug("restoreTouchEvent, e = $e")
            } finally {
                // Runs even when replay throws, so the copied events are always released.
                bypassMotionEvents.forEach(Consumer<MotionEvent> { ev: MotionEvent -> ev.recycle() })
                bypassMotionEvents.clear()
            }
        }
    }

    init {
        this.context = context
        this.systemUiProxy = systemUiProxy
        velocityTracker = VelocityTracker.obtain()
        val viewConfiguration = ViewConfiguration.get(this.context)
        minFlingVelocity = viewConfiguration.getScaledMinimumFlingVelocity()
        maxFlingVelocity = viewConfiguration.getScaledMaximumFlingVelocity()
        touchSlop = viewConfiguration.getScaledTouchSlop()
        // gestureSlop comes from QuickStepContract while touchSlop is the system view slop.
        gestureSlop = QuickStepContract.getQuickStepTouchSlopPx()
        vibrator = this.context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        hintPos = SGestureHintPositionHelper.getPosition(this.context, type)
        // Outside S_GESTURE the swipe is vertical only in NO_BUTTON mode; in S_GESTURE it is
        // vertical in portrait, or on the main display of a large-screen model, since && binds
        // tighter than ||.
        dragVerticalDirection = if (NaviBarModeWrapper.get(this.context).mode != NaviBarMode.S_GESTURE) NaviBarModeWrapper.get(this.context).mode === NaviBarMode.NO_BUTTON else ExLayoutConfiguration.get().isPortrait || ModelFeatures.isLargescreen && ExLayoutConfiguration.get().isMainDisplay
        // Created after dragVerticalDirection because its axis depends on it; this object is
        // passed as the callback for drag events.
        swipeDetector = SwipeDetector(this.context, if (dragVerticalDirection) Direction.VERTICAL else Direction.HORIZONTAL, this)
        dragStarted = false
        isQuickSwitch = false
        toBypass = false
    }
}
