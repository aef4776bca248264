/*
 * Turns a fling into a snap to a whole card position for the stack view. fling scales the
 * velocity, asks getTargetPos for a target position, converts that to a clamped pixel offset and
 * starts the scroller. computeScroll then feeds each scroller step to the view as a relative
 * scrollBy. Slow releases fall back to distance rules that use the touch-down progress recorded by
 * ExStackRecentsView.
 */
package com.samsung.android.pluginrecents.view.stack

import com.samsung.android.pluginrecents.ExLayoutConfiguration
import com.samsung.android.pluginrecents.logging.SLogger
import com.samsung.android.pluginrecents.utils.MathUtils
import com.samsung.android.pluginrecents.view.BaseSnapScrollHelper

class ExStackSnapScrollHelper(view: ExStackRecentsView) : BaseSnapScrollHelper(view) {

    private val view: ExStackRecentsView
        get() {
            return recentsView as ExStackRecentsView
        }

    private fun getLayoutManager(): ExStackRecentsViewLayoutManager {
        return recentsView.layoutManager!! as ExStackRecentsViewLayoutManager
    }

    /**
     * Returns a position index, e.g. a scaled velocity of 3600 gives (3600-1000)/2300 = 1 by
     * integer division, so the target is the rounded position plus 2; -3600 gives 2600/2600 = 1,
     * so minus 2.
     */
    private fun getTargetPos(velX: Int, currScrollP: Float): Int {
        val scrollerLM = getLayoutManager()
        val normalizeP = scrollerLM.computeNormalizedScrollP(currScrollP)
        val nearestTargetNormalizeP = Math.round(normalizeP)
        if (Math.abs(velX) < SNAP_VELOCITY_THRESHOLD) {
            val moveScrollP = currScrollP - view.downScrollP
            val absScrollP = Math.abs(moveScrollP)
            // A slow drag of 0.3 to 0.5 progress units commits toward its direction: with
            // normalizeP 2.4, a move of -0.35 floors to 2 and +0.35 ceils to 3; shorter or longer
            // drags round to the nearest position.
            if (absScrollP > 0.3f && absScrollP < 0.5f) {
                val nearTarget = if (moveScrollP < 0)
                    Math.floor(normalizeP.toDouble()).toInt()
                else
                    Math.ceil(normalizeP.toDouble()).toInt()
                SLogger.debug("distance check : currScrollP=$currScrollP, normalizeP=$normalizeP, moveScrollP=$moveScrollP, downScrollP=${view.downScrollP}, target=$nearTarget")
                return nearTarget
            } else {
                SLogger.debug("velocity is small")
                return nearestTargetNormalizeP
            }
        }
        val deltaTargetP: Int
        if (velX > 0) {
            deltaTargetP = (Math.abs(velX) - SNAP_VELOCITY_THRESHOLD) / SNAP_DIVIDER_REVERSE
        } else {
            deltaTargetP = (Math.abs(velX) - SNAP_VELOCITY_THRESHOLD) / SNAP_DIVIDER
        }
        // Adding 1 ensures any fast fling moves at least one position past the nearest one.
        val target = deltaTargetP + 1
        return nearestTargetNormalizeP + if (velX <= 0) -target else target
    }

    override fun computeScroll() {
        // Scrolls by the difference between the scroller's x and the current offset, so the layout
        // manager moves incrementally each frame.
        if (scroller.computeScrollOffset()) {
            val currX = scroller.currX
            recentsView.scrollBy(currX - getLayoutManager().scrollOffsetX, 0)
        }
    }

    override fun fling(velX: Int, velY: Int): Boolean {
        SLogger.debug("vel=[%d, %d]", velX, velY)
        // With no children there is nothing to snap to, so the fling is reported as not handled.
        if (recentsView.childCount == 0) {
            return false
        }
        // Divides by the default density ratio so the pixel thresholds apply evenly across screen
        // densities.
        val toVelX = (velX / ExLayoutConfiguration.get().getDefaultDensityRatio()).toInt()
        val layoutManager = getLayoutManager()
        val currScrollX = layoutManager.scrollOffsetX
        val currScrollP = layoutManager.scrollProgress
        val targetP = getTargetPos(toVelX, currScrollP)
        var targetRealX = layoutManager.computeRealOffset(targetP)
        // Clamping keeps large flings from aiming past the first or last card.
        targetRealX = MathUtils.clamp(targetRealX, layoutManager.minScrollOffset, layoutManager.maxScrollOffet)
        scroller.startScroll(currScrollX, 0, targetRealX - currScrollX, 0, SNAP_DURATION)
        // Invalidation triggers drawing, which drives computeScroll for each animation step.
        recentsView.invalidate()
        return true
    }

    companion object {
        private val SNAP_DIVIDER_REVERSE = 2300
        private val SNAP_DIVIDER = 2600
        private val SNAP_DURATION = 1700
        private val SNAP_VELOCITY_THRESHOLD = 1000
    }
}
