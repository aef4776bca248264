package com.samsung.android.pluginrecents.gesture

import android.content.Context
import com.samsung.android.pluginrecents.view.Alarm
import com.samsung.android.pluginrecents.view.OnAlarmListener
import kotlin.math.abs
import kotlin.math.max

/**
 * Given positions along the y axis, tracks the speed of the finger and tells when its motion
 * pauses and resumes (after AOSP Launcher3's detector of the same name, Apache-2.0).
 *
 * @param makePauseHarderToTrigger the finger must stay slow for [HARDER_TRIGGER_TIMEOUT] ms.
 */
class MotionPauseDetector(context: Context, private val makePauseHarderToTrigger: Boolean) {
    // Speeds in px per ms.
    private val density = context.resources.displayMetrics.density
    private val speedVerySlow = 0.0285f * density
    private val speedSlow = 0.15f * density
    private val speedSomewhatFast = 0.285f * density
    private val speedFast = 0.5f * density

    private val forcePauseTimeout = Alarm()
    private var listener: OnMotionPauseListener? = null
    private var previousPosition: Float? = null
    private var previousTime = 0L
    private var previousVelocity: Float? = null
    private var isPaused = false
    // The first pause is detected more eagerly, so it feels responsive.
    private var hasEverBeenPaused = false
    private var slowStartTime = 0L

    init {
        // No new position for a while means the finger holds still.
        forcePauseTimeout.setOnAlarmListener(object : OnAlarmListener {
            override fun onAlarm(alarm: Alarm) {
                updatePaused(true)
            }
        })
    }

    fun setOnMotionPauseListener(listener: OnMotionPauseListener?) {
        this.listener = listener
    }

    fun addPosition(y: Float, eventTime: Long) {
        // A position with no motion (fingers lifting where they last moved) tells nothing of the
        // speed; a finger that stays still pauses through the forced pause.
        if (y == previousPosition) {
            return
        }
        forcePauseTimeout.setAlarm(if (makePauseHarderToTrigger) HARDER_TRIGGER_TIMEOUT else FORCE_PAUSE_TIMEOUT)
        previousPosition?.let {
            val velocity = (y - it) / max(1L, eventTime - previousTime)
            previousVelocity?.let { prev -> checkMotionPaused(velocity, prev, eventTime) }
            previousVelocity = velocity
        }
        previousPosition = y
        previousTime = eventTime
    }

    private fun checkMotionPaused(velocity: Float, prevVelocity: Float, time: Long) {
        val speed = abs(velocity)
        val previousSpeed = abs(prevVelocity)
        var paused: Boolean
        if (isPaused) {
            // Stays paused until the finger moves fast again.
            paused = speed < speedFast || previousSpeed < speedFast
        } else if (velocity < 0 != prevVelocity < 0) {
            // A change of direction is not a stop.
            paused = false
        } else {
            paused = speed < speedVerySlow && previousSpeed < speedVerySlow
            if (!paused && !hasEverBeenPaused) {
                paused = speed < previousSpeed * RAPID_DECELERATION_FACTOR && speed < speedSomewhatFast
            }
            if (makePauseHarderToTrigger) {
                if (speed < speedSlow) {
                    if (slowStartTime == 0L) {
                        slowStartTime = time
                    }
                    paused = time - slowStartTime >= HARDER_TRIGGER_TIMEOUT
                } else {
                    slowStartTime = 0L
                    paused = false
                }
            }
        }
        updatePaused(paused)
    }

    private fun updatePaused(paused: Boolean) {
        if (isPaused != paused) {
            isPaused = paused
            if (paused) {
                hasEverBeenPaused = true
            }
            listener?.onMotionPauseChanged(paused)
        }
    }

    /**
     * Forgets the motion so far and cancels the pending forced pause; the listener stays set.
     */
    fun clear() {
        previousPosition = null
        previousVelocity = null
        isPaused = false
        hasEverBeenPaused = false
        slowStartTime = 0L
        forcePauseTimeout.cancelAlarm()
    }

    interface OnMotionPauseListener {
        fun onMotionPauseChanged(isPaused: Boolean)
    }

    companion object {
        // Below this share of the previous speed, the finger is braking hard.
        private const val RAPID_DECELERATION_FACTOR = 0.6f
        private const val FORCE_PAUSE_TIMEOUT = 300L
        private const val HARDER_TRIGGER_TIMEOUT = 400L
    }
}
