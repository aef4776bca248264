/*
 * Splits the navigation gesture strip into three touch regions (left, center, right) and maps a
 * touch point to the gesture it starts. updateGestureRegion reads the display size, the rotation
 * and the gesture strip height, and builds the regions with the phone or large-screen calculator.
 * In portrait, while the S Pay handler is shown, it then narrows the center region to the handler.
 * initGestureRegion must run before getGestureRegion: until then all three RectF are empty,
 * contains returns false, and every touch maps to NONE. onSPayHandlerStateChanged stores the
 * handler state and recomputes at once, while getGestureRegion only reads the regions.
 */
package com.samsung.android.pluginrecents.gesture

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.graphics.RectF
import android.view.Surface
import com.samsung.android.pluginrecents.ExLayoutConfiguration
import com.samsung.android.pluginrecents.ModelFeatures
import com.samsung.android.pluginrecents.annotation.OSCompatibility
import com.samsung.android.pluginrecents.annotation.Phone
import com.samsung.android.pluginrecents.logging.SLogger
import com.samsung.android.pluginrecents.utils.SystemResUtils

/**
 * Semi gesture정책의 region을 관리하는 클래스
 *
 */
@OSCompatibility.OS_Q
class SGestureRegions(private val context: Context) {

    /**
     * Set only through onSPayHandlerStateChanged; the width is applied only while this is true and
     * the display is portrait.
     */
    private var isSPayHandlerShowing = false
    private var sPayHandlerWidth: Int = 0
    /**
     * The calculate methods assign fresh RectF objects to these three fields, while the S Pay step
     * edits the current ones in place.
     */
    private var leftRegion = RectF()
    private var centerRegion = RectF()
    private var rightRegion = RectF()

    /**
     * Order matters here. The base regions are computed first, and the S Pay adjustment then
     * realigns the shared edges of the three regions. Running the adjustment first would
     * have no effect, because the calculate* methods replace all three RectF objects.
     */
    private fun updateGestureRegion() {
        val exLayoutConfiguration = ExLayoutConfiguration.get()
        val displayRect = exLayoutConfiguration.displayRect
        // Thickness of the gesture strip, read by resource name: the strip's height along the
        // bottom edge, or its width when the phone layout puts it on a side edge.
        val navBarGesHeight: Float = SystemResUtils.getDimen(context, "navigation_bar_gesture_height").toFloat()
        val rotation = exLayoutConfiguration.displayRotation

        // A large screen on a non-main display falls through to the phone layout.
        if (ModelFeatures.isLargescreen && exLayoutConfiguration.isMainDisplay) {
            calculateRegionsForLargeScreen(displayRect, navBarGesHeight, rotation)
        } else {
            calculateRegions(displayRect, navBarGesHeight, rotation)
        }

        // The adjustment is portrait only and centres the home region on the handler. With a width
        // of 1080 and a handler of 200, left ends at 440 and center ends at 640. center and
        // rightRegion then start where the previous region ends.
        if (exLayoutConfiguration.isPortrait && isSPayHandlerShowing) {
            leftRegion.right = (displayRect.width() - sPayHandlerWidth).toFloat() / 2
            centerRegion.right = displayRect.width() - leftRegion.right
            centerRegion.left = leftRegion.right
            rightRegion.left = centerRegion.right
        }

        SLogger.debug(
            "mIsSPayHandlerShowing=%b, left=%s, center=%s right=%s",
            isSPayHandlerShowing,
            leftRegion.toShortString(),
            centerRegion.toShortString(),
            rightRegion.toShortString()
        )
    }

    @Phone
    private fun calculateRegions(displayRect: Rect, navBarGesHeight: Float, rotation: Int) {
        // Rotation 90 puts the strip on the right edge and 270 on the left edge, with the three
        // regions stacked vertically; 0 and 180 share the bottom strip.
        when (rotation) {
            Surface.ROTATION_90 -> {
                // In rotation 90 the left region is the bottom 36% of the height: with a height of
                // 1080 it spans y 691.2 to 1080, center 388.8 to 691.2 and right 0 to 388.8.
                leftRegion = RectF(
                    displayRect.width() - navBarGesHeight,
                    displayRect.height() * (1 - SGESTURE_RECENT_SIZE_RATIO),
                    displayRect.width().toFloat(),
                    displayRect.height().toFloat()
                )
                centerRegion = RectF(
                    leftRegion.left,
                    displayRect.height() * SGESTURE_RECENT_SIZE_RATIO,
                    leftRegion.right,
                    leftRegion.top
                )
                rightRegion = RectF(
                    leftRegion.left,
                    0f,
                    leftRegion.right,
                    centerRegion.top
                )
            }

            Surface.ROTATION_270 -> {
                // Mirror of rotation 90: the left region is the top 36% of the height along the
                // left edge.
                leftRegion = RectF(
                    0f,
                    0f,
                    navBarGesHeight,
                    displayRect.height() * SGESTURE_RECENT_SIZE_RATIO
                )
                centerRegion = RectF(
                    0f,
                    leftRegion.bottom,
                    leftRegion.right,
                    displayRect.height() * (1 - SGESTURE_RECENT_SIZE_RATIO)
                )
                rightRegion = RectF(
                    0f,
                    centerRegion.bottom,
                    leftRegion.right,
                    displayRect.height().toFloat()
                )
            }

            else -> {
                // With a width of 1080, left spans x 0 to 388.8, center 388.8 to 691.2 and right
                // 691.2 to 1080, each as tall as the strip.
                leftRegion = RectF(
                    0f,
                    displayRect.height() - navBarGesHeight,
                    displayRect.width() * SGESTURE_RECENT_SIZE_RATIO,
                    displayRect.height().toFloat()
                )
                centerRegion = RectF(
                    leftRegion.right,
                    leftRegion.top,
                    displayRect.width() * (1 - SGESTURE_RECENT_SIZE_RATIO),
                    leftRegion.bottom
                )
                rightRegion = RectF(
                    centerRegion.right,
                    leftRegion.top,
                    displayRect.width().toFloat(),
                    leftRegion.bottom
                )
            }
        }
    }


    @SuppressLint("NewApi")
    private fun calculateRegionsForLargeScreen(displayRect: Rect, navBarGesHeight: Float, rotation: Int) {
        // Sizes are read again from ExLayoutConfiguration, and in both branches the strip lies
        // along the bottom edge.
        var leftBoundaryRatio: Float
        var rightBoundaryRatio: Float
        val exLayoutConfiguration = ExLayoutConfiguration.get()
        val displayWidth = exLayoutConfiguration.displayRect.width().toFloat()
        val displayHeight = exLayoutConfiguration.displayRect.height().toFloat()

        when (rotation) {
            Surface.ROTATION_0 -> {
                leftBoundaryRatio = SGESTURE_RECENT_SIZE_RATIO
                rightBoundaryRatio = SGESTURE_RECENT_SIZE_RATIO

                leftRegion = RectF(
                    0f,
                    exLayoutConfiguration.displayRect.height() - navBarGesHeight,
                    leftBoundaryRatio * displayWidth, displayHeight
                )
                centerRegion = RectF(
                    leftRegion.right,
                    leftRegion.top,
                    (1 - rightBoundaryRatio) * displayWidth, leftRegion.bottom
                )
            }
            else -> {
                // Cutout width: for rotation 90 the width of the left bounding rect, otherwise the
                // right bounding rect's left minus its right; with no cutout it stays 0.
                var cutoutBound = 0
                val cutout = exLayoutConfiguration.display.cutout
                if (cutout != null) {
                    cutoutBound = if (rotation == Surface.ROTATION_90) {
                        cutout.boundingRectLeft.right - cutout.boundingRectLeft.left
                    } else {
                        cutout.boundingRectRight.left - cutout.boundingRectRight.right
                    }
                }

                // Adjust for the cutout area
                val availableWidth = displayWidth - exLayoutConfiguration.displayRect.height() + cutoutBound
                // The center is sized as if the screen were as wide as it is tall, then shifted by
                // half the leftover width: with 2560x1600 and no cutout, padding is 480, left ends
                // at 480 + 0.39 * 1600 = 1104 and center at 480 + 0.61 * 1600 = 1456.
                val paddingWidth = availableWidth / 2
                leftBoundaryRatio = SGESTURE_TABLET_RECENT_SIZE_RATIO
                rightBoundaryRatio = SGESTURE_TABLET_RECENT_SIZE_RATIO

                // Landscape for large screen
                leftRegion = RectF(
                    0f,
                    exLayoutConfiguration.displayRect.height() - navBarGesHeight,
                    paddingWidth + leftBoundaryRatio * exLayoutConfiguration.displayRect.height(),
                    displayHeight
                )
                centerRegion = RectF(
                    leftRegion.right,
                    leftRegion.top,
                    paddingWidth + (1 - rightBoundaryRatio) * exLayoutConfiguration.displayRect.height(),
                    leftRegion.bottom
                )
            }
        }
        // Shared by both branches: the right region runs from the center's right edge to the
        // display width.
        rightRegion = RectF(
            centerRegion.right,
            leftRegion.top,
            displayWidth,
            leftRegion.bottom
        )
    }


    /**
     * RectF.contains includes the left and top edges but not the right and bottom, so a point on a
     * shared edge goes to the region that starts there. Left and right swap between RECENT and
     * BACK with the key order, RECENT becomes NONE when the recent key is disabled, and center is
     * always HOME.
     */
    fun getGestureRegion(x: Float, y: Float, isRecentKeyEnabled: Boolean): GestureType {
        val defaultNavibarKeyOrder = GestureConditions.isDefaultNavibarKeyOrder(context)
        val gestureType = if (leftRegion.contains(x, y)) {
            if (defaultNavibarKeyOrder) {
                if (isRecentKeyEnabled) GestureType.RECENT else GestureType.NONE
            } else {
                GestureType.BACK
            }
        } else if (centerRegion.contains(x, y)) {
            GestureType.HOME
        } else if (rightRegion.contains(x, y)) {
            if (!defaultNavibarKeyOrder) {
                if (isRecentKeyEnabled) GestureType.RECENT else GestureType.NONE
            } else {
                GestureType.BACK
            }
        } else {
            GestureType.NONE
        }
        SLogger.debug(
            "x=$x, y=$y, type=$gestureType, defaultNavibarKeyOrder=$defaultNavibarKeyOrder, this=$this"
        )
        return gestureType
    }

    /**
     * Computes the regions; needed once before getGestureRegion.
     */
    fun initGestureRegion() {
        updateGestureRegion()
    }

    fun onSPayHandlerStateChanged(show: Boolean, width: Int) {
        isSPayHandlerShowing = show
        sPayHandlerWidth = width
        updateGestureRegion()
    }


    /**
     * Also printed in getGestureRegion's log through this.
     */
    override fun toString(): String {
        val args = mutableListOf(
            leftRegion.toShortString(), centerRegion.toShortString(), rightRegion
                .toShortString(), isSPayHandlerShowing, sPayHandlerWidth
        )
        return String.format("{ left=%s, center=%s right=%s }, spay={ show=%b, width=%d }", *args.toTypedArray())
    }

    companion object {

        /**
         * Used for large-screen rotations other than 0; the 0.36 ratio below serves phones and
         * large-screen rotation 0.
         */
        const val SGESTURE_TABLET_RECENT_SIZE_RATIO = 0.39f
        const val SGESTURE_RECENT_SIZE_RATIO = 0.36f
    }
}
