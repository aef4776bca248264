/*
 * Turns a fling on the stack into a snapped scroll. fling converts the velocity by the density
 * ratio and picks a target layout position from that velocity and from the drag since touch-down.
 * It turns the target into a scroll offset clamped to the layout manager's bounds and starts the
 * scroller. computeScroll then replays the scroller each frame by scrolling the view by the gap
 * between the scroller's Y and the current offset.
 */
package com.samsung.android.pluginrecents.view.verticalstack

import com.samsung.android.pluginrecents.ExLayoutConfiguration
import com.samsung.android.pluginrecents.utils.MathUtils
import com.samsung.android.pluginrecents.view.BaseSnapScrollHelper

class ExVStackSnapScrollHelper(view: ExVStackRecentsView) :
    BaseSnapScrollHelper(view) {
    companion object {
        /**
         * Threshold and divider are compared with the converted velocity; the duration is in
         * milliseconds.
         */
        private const val SNAP_VELOCITY_THRESHOLD = 2000
        private const val SNAP_DIVIDER = 2500
        private const val SNAP_DURATION = 1300
    }

    var stackView: ExVStackRecentsView = view
    private fun getLayoutManager(): ExVStackRecentsViewLayoutManager {
        return recentsView.layoutManager as ExVStackRecentsViewLayoutManager
    }

    // Slow flings snap to the nearest position or the next one in the drag direction;
    // faster flings skip one more position per SNAP_DIVIDER of velocity.
    private fun getTargetLayoutPos(vY: Int, currScrollP: Float): Int {
        val layoutManager = getLayoutManager()
        val normalizedScrollP =
            layoutManager.convertNormalizedScrollP(currScrollP)
        val currLayoutPos = Math.round(normalizedScrollP)
        // Distance in scroll progress since touch-down; below 0.2 the nearest position wins,
        // otherwise the sign picks the floor or the ceiling of the normalized progress.
        val downDiffAmount = currScrollP - stackView.downScrollP
        val absDiffAmount = Math.abs(downDiffAmount)
        val absVY: Int = Math.abs(vY)
        if (absVY < SNAP_VELOCITY_THRESHOLD) {
            return if (absDiffAmount < .2f) {
                currLayoutPos
            } else if (downDiffAmount < 0) {
                Math.floor(normalizedScrollP.toDouble()).toInt()
            } else {
                Math.ceil(normalizedScrollP.toDouble()).toInt()
            }
        }
        // Integer division: a velocity of 7000 gives (7000-2000)/2500 = 2, so the jump is 3
        // positions; anything from 2000 to 4499 jumps just 1.
        val diff = (absVY - SNAP_VELOCITY_THRESHOLD) / SNAP_DIVIDER
        val weight = (if (vY > 0) 1 else -1) * (diff + 1)
        return currLayoutPos + weight
    }

    override fun computeScroll() {
        if (scroller.computeScrollOffset()) {
            val scrollY = scroller.currY
            // Scrolling by the difference keeps the layout manager's offset equal to the
            // scroller's currY after each step.
            recentsView.scrollBy(0, scrollY - getLayoutManager().scrollOffset)
        }
    }

    override fun fling(velX: Int, velY: Int): Boolean {
        // With no children nothing is started and false is returned.
        if (recentsView.childCount == 0) {
            return false
        }
        val velocityYDp = (velY / ExLayoutConfiguration.get().defaultDensityRatio).toInt()
        val layoutManager = getLayoutManager()
        val startY = layoutManager.scrollOffset
        val targetLayoutPos =
            getTargetLayoutPos(velocityYDp, layoutManager.scrollProgress)
        val targetScrollY = layoutManager.convertLayoutPosToOffset(targetLayoutPos)
        val clampedTargetY = MathUtils.clamp(
            targetScrollY,
            layoutManager.minScrollOffset,
            layoutManager.maxScrollOffet
        )
        // The duration is fixed at 1300 ms however far the target is.
        scroller.startScroll(0, startY, 0, clampedTargetY - startY, SNAP_DURATION)
        recentsView.invalidate()
        return true
    }
}
