/*
 * Decides whether a touch may start the assistant gesture. All of these must agree: the
 * isAssistantAvailable flag, the no-button navigation mode, the touch lying in a bottom-corner
 * region, the system UI disable flag and the lock-to-app state.
 */
package com.samsung.android.pluginrecents.gesture

import android.content.Context
import android.view.MotionEvent

import com.android.systemui.shared.system.ActivityManagerWrapper
import com.samsung.android.pluginrecents.R

class AssistantGestureConditions(var isAssistantAvailable: Boolean) {

    fun availConsume(context: Context, event: MotionEvent): Boolean {
        // Checks short-circuit from left to right, so the cheap isAssistantAvailable flag is
        // tested before the mode lookup and the system queries.
        return isAssistantAvailable && NaviBarModeWrapper.get(context).getMode() == NaviBarMode.NO_BUTTON &&
            withinTouchRegion(context, event) &&
            !SysuiStateFlags.get().isAssistantGestureDisabled &&
            !ActivityManagerWrapper.getInstance().isLockToAppActive
    }

    companion object {
        /**
         * Two squares of side gestures_assistant_size sit in the bottom corners. Example: on a
         * 1080x2220 display with a size of 100, a touch needs x > 980 or x < 100, and y > 2120.
         */
        fun withinTouchRegion(context: Context, ev: MotionEvent): Boolean {
            val res = context.resources
            val displayWidth = res.displayMetrics.widthPixels
            val displayHeight = res.displayMetrics.heightPixels
            val assistantTouchRegionSize = res.getDimensionPixelSize(R.dimen.gestures_assistant_size)
            // All comparisons are strict, so a touch exactly at x = size or y = height - size is
            // outside the region; event coordinates are compared directly with the display
            // metrics.
            return ((ev.x > displayWidth - assistantTouchRegionSize || ev.x < assistantTouchRegionSize) &&
                    ev.y > displayHeight - assistantTouchRegionSize)
        }
    }
}
