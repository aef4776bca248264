/*
 * Holds the shared touch areas for navigation gestures. One strip along a display edge is where a
 * gesture may start. A thinner strip is used to check whether a drag began close enough to the
 * edge for quick switch. initTouchBounds rebuilds both from the current display size and rotation
 * and must run before they are read; until then both rectangles are empty. gravity records which
 * edge was chosen.
 */
package com.samsung.android.pluginrecents.gesture

import android.content.Context
import android.graphics.RectF
import android.view.Gravity
import android.view.Surface

import com.samsung.android.pluginrecents.ExLayoutConfiguration
import com.samsung.android.pluginrecents.ModelFeatures
import com.samsung.android.pluginrecents.logging.SLogger
import com.samsung.android.pluginrecents.utils.DimenUtils
import com.samsung.android.pluginrecents.utils.GravityUtils
import com.samsung.android.pluginrecents.utils.SystemResUtils

class NaviBarGestureRegion {
    val region = RectF()
    val quickSwitchRegion = RectF()
    var gravity: Int = 0

    /**
     * Restore TouchBounds.
     */
    fun initTouchBounds(context: Context, naviBarMode: NaviBarMode) {
        val displaySize = ExLayoutConfiguration.get().displayRect

        region.set(0f, 0f, displaySize.width().toFloat(), displaySize.height().toFloat())

        quickSwitchRegion.set(0f, 0f, displaySize.width().toFloat(), displaySize.height().toFloat())

        // The quick switch strip is a fixed 15dp wide, while the gesture strip uses the system's
        // navigation bar gesture height.
        val quickSwitchSlop = DimenUtils.dpToPx(15)
        val swipeHeight = SystemResUtils.getDimen(context, "navigation_bar_gesture_height")

        // In no-button mode the strips always sit on the bottom edge. In other modes, rotation 90
        // or 270 moves them to a side unless the bar is fixed as below.
        if (naviBarMode != NaviBarMode.NO_BUTTON) {
            var rotation = ExLayoutConfiguration.get().displayRotation;

            val canMove = SystemResUtils.getBoolean(context, "config_navBarCanMove")
            val isFoldModel = ModelFeatures.isFoldType && ExLayoutConfiguration.get().isMainDisplay
            // A navigation bar that cannot move stays at the bottom.
            if (!canMove && (ModelFeatures.isTablet || isFoldModel)) {
                rotation = Surface.ROTATION_0
            }

            // Example: on a 2400x1080 display at rotation 90 with a 48px swipe height, region runs
            // from left 2352 to right 2400 at full height, and gravity is RIGHT. The early return
            // skips the bottom setup.
            if (rotation == Surface.ROTATION_90) {
                region.left = region.right - swipeHeight
                quickSwitchRegion.left = quickSwitchRegion.right - quickSwitchSlop
                gravity = Gravity.RIGHT
                SLogger.debug("updated : %s", this)
                return
            } else if (rotation == Surface.ROTATION_270) {
                region.right = region.left + swipeHeight
                quickSwitchRegion.right = quickSwitchRegion.left + quickSwitchSlop
                gravity = Gravity.LEFT
                SLogger.debug("updated : %s", this)
                return
            }
        }
        // Reached for rotation 0 or 180, for no-button mode, or for a fixed bar. The strips then
        // span the full width along the bottom.
        region.top = region.bottom - swipeHeight
        quickSwitchRegion.top = quickSwitchRegion.bottom - quickSwitchSlop
        gravity = Gravity.BOTTOM

        SLogger.debug("updated : %s", this)
    }

    /**
     * Check the gesture is starting in the Touchable region.
     *
     * @param x: Raw X position of the MotionEvent.
     * @param y: Raw Y position of the MotionEvent.
     * @return true if it starting in the GestureArea.
     */
    fun isInGestureRegion(x: Float, y: Float): Boolean {
        // RectF.contains includes the left and top edges but not the right and bottom. It returns
        // false while the region is still empty.
        return region.contains(x, y)
    }

    override fun toString():String {
        return String.format("(region=%s, gravity=%s)", region, GravityUtils.toString(gravity))
    }

    companion object {
        /**
         * Created on the first get, without locking. Every caller shares the same rectangles and
         * gravity.
         */
        private var instance: NaviBarGestureRegion? = null

        @JvmStatic
        fun get(): NaviBarGestureRegion {
            if (instance == null) {
                instance = NaviBarGestureRegion()
            }

            return instance!!
        }
    }
}
