/*
 * Turns a fling on the horizontal recents view into a scroll that ends on a whole item position.
 * The velocity is converted by the density ratio and mapped to a count of items to move. The
 * target is clamped to the task count and to the scroll range, and the base helper's scroller
 * plays out the move over 1300 ms.
 */
package com.samsung.android.pluginrecents.view.horizontal

import com.samsung.android.pluginrecents.ExLayoutConfiguration
import com.samsung.android.pluginrecents.utils.MathUtils
import com.samsung.android.pluginrecents.view.BaseRecentsView
import com.samsung.android.pluginrecents.view.BaseSnapScrollHelper
import kotlin.math.abs

/**
 * Snap behavior of Horizontal RecentsView
 */
class ExSnapScrollHelper(view: BaseRecentsView) : BaseSnapScrollHelper(view) {

    companion object {
        private const val FLING_SNAP_THRESHOLD = 1800
        private const val FLING_SNAP_MOVE_THRESHOLD = 2000

    }

    private fun getTargetPos(velocityX: Int, currScrollP: Float): Int {
        val currentPos = Math.round(currScrollP)
        // A fling below the threshold just snaps to the nearest item and does not advance.
        if (abs(velocityX) < FLING_SNAP_THRESHOLD) {
            return currentPos
        }

        // Every 2000 units past the 1800 threshold adds one item: speed 1800 moves 1, 3800 moves
        // 2, and 5799 still moves 2.
        val moveCount = (abs(velocityX) - FLING_SNAP_THRESHOLD) / FLING_SNAP_MOVE_THRESHOLD + 1
        return currentPos + if (velocityX > 0) moveCount else -moveCount
    }

    ///////////////////// Override - Scroll - Start/////////////////////////
    override fun fling(velocityX: Int, velocityY: Int): Boolean {
        if (recentsView.childCount == 0) {
            return false
        }

        val velocityXDp: Int = (velocityX / ExLayoutConfiguration.get().defaultDensityRatio).toInt()
        val firstChild = recentsView.getChildAt(0)

        val itemWidth: Int = if (firstChild != null) {
            recentsView.getChildViewHolder(firstChild)?.itemView?.width ?: 0
        } else {
            0
        }

        val currentScroll = recentsView.computeHorizontalScrollOffset()
        // Dividing by one item's width gives a fractional position; for example, offset 750 with
        // width 300 is 2.5, which Math.round makes 3.
        val currentPos: Float = currentScroll.toFloat() / itemWidth

        val targetPos: Int = getTargetPos(velocityXDp, currentPos)
        var targetScroll: Int = targetPos
        // The target is clamped to the task index range before it is turned back into pixels, and
        // then to the scroll range, so it stays inside the list.
        targetScroll = MathUtils.clamp(targetScroll, 0, recentsView.stack.taskCount - 1)
        targetScroll *= itemWidth
        targetScroll = MathUtils.clamp(
            targetScroll,
            0,
            recentsView.computeHorizontalScrollRange() - recentsView.computeHorizontalScrollExtent()
        )

        scroller.startScroll(currentScroll, 0, targetScroll - currentScroll, 0, 1300)
        recentsView.invalidate()
        return true
    }
    ///////////////////// Override - Scroll - End/////////////////////////

}
