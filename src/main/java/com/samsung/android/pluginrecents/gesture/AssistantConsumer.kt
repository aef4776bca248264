/*
 * Tracks a drag and drives system UI's assistant progress. It launches the assistant once the drag
 * is both far enough and long enough, or whenever a fling ends it. After the touch passes slop,
 * the drag angle decides once whether this consumer stays active or delegates. From then on,
 * distance is measured from the slop point and time from that moment. updateAssistantProgress
 * folds both into a value from 0 to 1, launchedAssistant stops a second launch, and a release
 * without a launch animates the progress back to zero.
 */
package com.samsung.android.pluginrecents.gesture

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.PointF
import android.os.Bundle
import android.os.RemoteException
import android.os.SystemClock
import android.view.MotionEvent

import com.android.systemui.shared.recents.ISystemUiProxy
import com.samsung.android.pluginrecents.R
import com.samsung.android.pluginrecents.animation.Interpolators
import com.samsung.android.pluginrecents.annotation.OSCompatibility
import com.samsung.android.pluginrecents.event.EventBus
import com.samsung.android.pluginrecents.event.ui.WindowDismissedEvent
import com.samsung.android.pluginrecents.logging.SLogger
import com.samsung.android.pluginrecents.thread.MainThreadExecutor

@OSCompatibility.OS_Q
class AssistantConsumer(
    context: Context,
    systemUiProxy: ISystemUiProxy
) : BaseConsumer(context, systemUiProxy, GestureType.ASSISTANT) {

    /**
     * Point where the drag first passed slop; distance is measured from here, not from downEvent.
     */
    private val startDragEv = PointF()
    /**
     * Slop squared, so the slop test against squaredHypot needs no square root.
     */
    private val squaredSlop: Float
    private val distThreshold: Float
    private val timeThreshold: Long
    private val angleThreshold: Int
    /**
     * Reset only on UP or CANCEL, not on DOWN; while DELEGATE_ACTIVE, moves are ignored and
     * release skips the retract animation.
     */
    protected var state = State.STATE_INACTIVE
    private var passedSlop = false
    private var distance = 0f
    private var lastProgress = 0f
    /**
     * Uptime in milliseconds at the slop crossing; timeFraction is the elapsed time divided by
     * timeThreshold, capped at 1.
     */
    private var dragTime: Long = 0
    private var timeFraction = 0f
    /**
     * Reset on DOWN and set by either launch path, so the assistant starts at most once per
     * gesture.
     */
    private var launchedAssistant = false

    override fun handleTouchEvent(event: MotionEvent) {
        // Matches on action rather than actionMasked, so multi-pointer actions fall into the else
        // branch.
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                timeFraction = 0f
                passedSlop = false
                launchedAssistant = false
            }
            MotionEvent.ACTION_MOVE -> if (state == State.STATE_DELEGATE_ACTIVE) {
                // Ignored while the gesture is delegated.
            } else {
                if (!passedSlop) {
                    // Example: moving 6 px right and 8 px up gives 36 + 64 = 100, which passes a
                    // slop of 8 because 100 > 64.
                    if (squaredHypot(lastEvent.x - downEvent.x,
                            lastEvent.y - downEvent.y) > squaredSlop) {
                        passedSlop = true
                        startDragEv.set(lastEvent.x, lastEvent.y)
                        dragTime = SystemClock.uptimeMillis()
                        // The angle is judged only once per gesture, at the moment slop is
                        // crossed.
                        state = if (isValidAngle()) {
                            State.STATE_ACTIVE
                        } else {
                            State.STATE_DELEGATE_ACTIVE
                        }
                    }
                } else {
                    distance = Math.hypot(
                        lastEvent.x.toDouble() - startDragEv.x,
                        lastEvent.y.toDouble() - startDragEv.y
                    ).toFloat()
                    if (distance >= 0) {
                        val now = SystemClock.uptimeMillis()
                        // Example: 150 ms since dragTime with a 300 ms threshold gives 0.5; 400 ms
                        // gives about 1.33, which is capped to 1.
                        timeFraction = 1.0f * (now - dragTime) / timeThreshold
                        timeFraction = Math.min(timeFraction, 1f)
                        updateAssistantProgress()
                    }
                }
            }
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                if (state != State.STATE_DELEGATE_ACTIVE) {
                    if (!launchedAssistant) {
                        // Animate the assistant progress back to zero.
                        val lastProgressAnim = ValueAnimator.ofFloat(lastProgress, 0f)
                            .setDuration(AssistantConstants.RETRACT_ANIMATION_DURATION_MS)
                        // Starts from lastProgress, so the retract begins at the last reported
                        // value; each frame goes to onAssistantProgress, and any failure is only
                        // logged.
                        lastProgressAnim.addUpdateListener { animation: ValueAnimator ->
                            val animProgress = animation.animatedValue as Float
                            try {
                                systemUiProxy.onAssistantProgress(animProgress)
                            } catch (e: Exception) {
                                SLogger.debug("e=%s", e)
                            }
                        }
                        lastProgressAnim.interpolator = Interpolators.easeOutCirc
                        lastProgressAnim.start()
                    }
                }
                // Cleared after every release, delegated or not, so the next DOWN starts from
                // STATE_INACTIVE.
                state = State.STATE_INACTIVE
                passedSlop = false
            }
            else -> {
            }
        }
    }

    private fun updateAssistantProgress() {
        if (!launchedAssistant) {
            // Example: a distance of 100 px with a 200 px threshold and a timeFraction of 0.6
            // gives min(0.5, 1) * 0.6 = 0.3.
            lastProgress = Math.min(distance / distThreshold, 1f)
            lastProgress *= timeFraction
            try {
                // A launch needs both full distance and full time; reaching only one of them just
                // reports progress.
                if (distance >= distThreshold && timeFraction >= 1) {
                    systemUiProxy.onAssistantGestureCompletion(0.0f)
                    val bundle = Bundle()
                    // Only this path adds the trigger key; the fling path in onDragEnd sends just
                    // the invocation type.
                    bundle.putInt(AssistantConstants.OPA_BUNDLE_TRIGGER, AssistantConstants.OPA_BUNDLE_TRIGGER_DIAG_SWIPE_GESTURE)
                    bundle.putInt(AssistantConstants.INVOCATION_TYPE_KEY, AssistantConstants.INVOCATION_TYPE_GESTURE)
                    systemUiProxy.startAssistant(bundle)
                    launchedAssistant = true
                    SLogger.debug("called startAssistant.")
                } else {
                    systemUiProxy.onAssistantProgress(lastProgress)
                }
            } catch (e: RemoteException) {
                SLogger.debug(
                    "Failed to send SysUI start/send assistant progress=%f, e=%s",
                    lastProgress, e
                )
            }
        }
    }

    /**
     * Angle in degrees of the vector from lastEvent back to downEvent, where the subtraction order
     * makes an upward drag positive. Example: down at (100,1000) and last at (60,960) gives
     * atan2(40,40) = 45 degrees.
     */
    fun isValidAngle(): Boolean {
        var deg = Math.toDegrees(
            Math.atan2(
                downEvent.y.toDouble() - lastEvent.y,
                downEvent.x.toDouble() - lastEvent.x
            )
        ).toFloat()

        // Folds angles above 90, which come from rightward drags, onto 0 to 90, so 135 becomes 45;
        // downward drags stay negative.
        if (deg > 90) deg = 180 - deg
        // Both bounds are strict, so a drag at exactly 90 degrees (straight up) or exactly at
        // angleThreshold fails.
        return angleThreshold < deg && deg < 90
    }

    fun squaredHypot(x: Float, y: Float): Float {
        return x * x + y * y
    }

    /**
     * Acts only on a fling. It launches even if the distance or time thresholds were not met, sets
     * lastProgress to 1 and reports completion with the fling velocity. The dismiss event is
     * posted through the main thread executor.
     */
    override fun onDragEnd(velocity: Float, fling: Boolean) {
        if (fling) {
            if (!launchedAssistant) {
                try {
                    lastProgress = 1f
                    systemUiProxy.onAssistantGestureCompletion(velocity)
                    val bundle = Bundle()
                    bundle.putInt(AssistantConstants.INVOCATION_TYPE_KEY, AssistantConstants.INVOCATION_TYPE_GESTURE)
                    systemUiProxy.startAssistant(bundle)
                    launchedAssistant = true
                    MainThreadExecutor.get().execute { EventBus.getDefault().send(WindowDismissedEvent()) }
                    SLogger.debug("called startAssistant.")
                } catch (e: RemoteException) {
                    SLogger.debug(
                        "Failed to send SysUI start/send assistant progress=%f, e=%s",
                        lastProgress, e
                    )
                }
            }
        }
    }

    enum class State {
        STATE_INACTIVE, STATE_ACTIVE, STATE_DELEGATE_ACTIVE
    }

    init {
        val res = context.resources
        // Kept squared to match squaredHypot in the slop test.
        squaredSlop = touchSlop * touchSlop.toFloat()
        distThreshold = res.getDimension(R.dimen.gestures_assistant_drag_threshold)
        timeThreshold = res.getInteger(R.integer.assistant_gesture_min_time_threshold).toLong()
        angleThreshold = res.getInteger(R.integer.assistant_gesture_corner_deg_threshold)
        isHintMoveable = false
    }
}
