/*
 * Ends screen pinning when the gesture pauses. Every touch event feeds its y position and event
 * time to a MotionPauseDetector, which reports back through onMotionPauseChanged on this object. A
 * pause asks the ExRecents proxy to stop system lock task mode, and lifting the finger clears the
 * detector.
 */
package com.samsung.android.pluginrecents.gesture

import android.content.Context
import android.view.MotionEvent
import com.android.systemui.shared.recents.ISystemUiProxy
import com.samsung.android.pluginrecents.ExRecents
import com.samsung.android.pluginrecents.annotation.OSCompatibility
import com.samsung.android.pluginrecents.logging.SLogger

/**
 * 제스처가 일시 정지 상태면 screen pinning 모드를 중지시키는 클래스
 *
 * @see [MotionPauseDetector]
 */
@OSCompatibility.OS_Q
class ScreenPinningConsumer(
    context: Context,
    systemUiProxy: ISystemUiProxy,
    type: GestureType
) : BaseConsumer(
    context,
    systemUiProxy,
    type
), MotionPauseDetector.OnMotionPauseListener {

    private val pauseDetector: MotionPauseDetector

    init {
        pauseDetector = MotionPauseDetector(context, true)
        pauseDetector.setOnMotionPauseListener(this)
    }

    public override fun handleTouchEvent(event: MotionEvent) {
        val y = event.y
        val action = event.actionMasked
        // Only the y coordinate is tracked, so the pause refers to vertical motion.
        pauseDetector.addPosition(y, event.eventTime)
        // A lifted finger is no pause: the forced pause must not fire after the gesture ends.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            pauseDetector.clear()
        }
    }

    override fun onMotionPauseChanged(isPaused: Boolean) {
        SLogger.debug("isPaused=%b", isPaused)
        // A change back to not paused is only logged.
        if (isPaused) {
            try {
                val exRecents = ExRecents.get()
                val exProxy = exRecents.exProxy
                exProxy.stopSystemLockTaskMode()
                SLogger.debug("called stopScreenPinning.")
            } catch (e: Exception) {
                SLogger.debug("e=%s", e)
            }
        }
    }
}
