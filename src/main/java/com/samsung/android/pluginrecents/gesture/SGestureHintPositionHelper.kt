/*
 * Picks where a gesture's hint is drawn on the bar. Home and the gesture bar are always centered,
 * while back and recents swap sides depending on whether the default key order is set. Any other
 * type gets NONE.
 */
package com.samsung.android.pluginrecents.gesture

import android.content.Context

object SGestureHintPositionHelper {

    fun getPosition(context: Context, type: GestureType): GestureHintPosition {
        return if (GestureConditions.isDefaultNavibarKeyOrder(context)) {
            when (type) {
                GestureType.BACK -> GestureHintPosition.RIGHT
                GestureType.HOME, GestureType.GOOGLE_GESTURE_BAR -> GestureHintPosition.CENTER
                GestureType.RECENT -> GestureHintPosition.LEFT
                else -> GestureHintPosition.NONE
            }
        } else {
            when (type) {
                GestureType.RECENT -> GestureHintPosition.RIGHT
                GestureType.HOME, GestureType.GOOGLE_GESTURE_BAR -> GestureHintPosition.CENTER
                GestureType.BACK -> GestureHintPosition.LEFT
                else -> GestureHintPosition.NONE
            }
        }
    }
}
