/*
 * Computes window bounds for split and multi-window placement from an AmStacks snapshot and the
 * layout configuration. It covers the two split halves, falling back to half of the home bounds,
 * and the navigation bar inset to leave for a secondary window. Each method is stateless and reads
 * the current settings on every call.
 */
package com.samsung.android.pluginrecents.multiwindow

import android.content.Context
import android.graphics.Rect

import com.samsung.android.pluginrecents.ExLayoutConfiguration
import com.samsung.android.pluginrecents.gesture.NaviBarModeWrapper
import com.samsung.android.pluginrecents.setting.SettingType
import com.samsung.android.pluginrecents.setting.SettingsHelper

import kotlin.jvm.JvmStatic

object MWBoundsCalculator {

    /**
     * returns empty rect if gestures while hidden is enabled, if navi bar is not supported
     * or if the navi bar mode uses gestures.
     */
    @JvmStatic
    fun getSecondaryBoundsNaviInset(context: Context?, viewBounds: Rect): Rect {

        val rect = Rect()
        if (SettingsHelper.get(context).isEnabled(SettingType.NAVIGATION_BAR_GESTURE_WHILE_HIDDEN)) {
            return rect
        }
        val config = ExLayoutConfiguration.get()

        if (!config.isSupportNaviBar()) {
            return rect
        }

        if (NaviBarModeWrapper.get(context).getMode().hasGestures) {
            return rect
        }

        // Only one side is set, and it holds an inset size rather than a coordinate. Right or left
        // is set when the bar sits on that side and the view touches that display edge; otherwise
        // the bar height goes on the bottom in portrait, and the rect stays empty in other cases.
        if (config.isNavibarOnRight && viewBounds.right == config.getDisplayRect().right) {
            rect.right = config.getStableInset().right
        } else if (config.isNaviBarOnLeft() && viewBounds.left == config.getDisplayRect().left) {
            rect.left = config.getStableInset().left
        } else if (config.isPortrait()) {
            rect.bottom = config.getNaviBarHeight()
        }
        return rect;
    }


    @JvmStatic
    fun getSplitPrimaryBounds(amStacks: AmStacks): Rect {

        var rect = amStacks.getStackBounds(TaskLaunchMode.SPLIT_SCREEN_PRIMARY)
        // With no primary stack, the home bounds are halved: portrait (0,0,1080,2200) gives bottom
        // 1100, and landscape keeps the left half.
        if (rect.isEmpty()) {
            rect = amStacks.getStackBounds(TaskLaunchMode.UNDEFINED)
            val layoutConfig = ExLayoutConfiguration.get()
            if (layoutConfig.isPortrait()) {
                rect.bottom = rect.centerY()
            } else {
                rect.right = rect.centerX()
            }
        }
        return rect;
    }


    @JvmStatic
    fun getSplitSecondaryBounds(amStacks: AmStacks): Rect {
        val rect: Rect
        var mode: TaskLaunchMode
        // There are three cases. Not split with primary visible gives the whole home bounds. Not
        // split otherwise gives the bottom half of home in portrait or the right half in
        // landscape. Split gives the secondary stack's bounds.
        if (!amStacks.isSplit && amStacks.isPrimaryVisible) {
            mode = TaskLaunchMode.UNDEFINED
        } else {
            if (!amStacks.isSplit) {
                rect = amStacks.getStackBounds(TaskLaunchMode.UNDEFINED)
                val layoutConfig = ExLayoutConfiguration.get()
                if (layoutConfig.isPortrait()) {
                    rect.top = rect.centerY()
                } else {
                    rect.left = rect.centerX()
                }
                return rect
            }
            mode = TaskLaunchMode.SPLIT_SCREEN_SECONDARY
        }
        rect = amStacks.getStackBounds(mode)
        return rect
    }
}
