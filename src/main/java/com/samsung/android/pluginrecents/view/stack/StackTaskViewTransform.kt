/*
 * Computes the shared card size for the stack view from the parent's measured size minus the
 * stable insets, and returns itself so callers can chain. Width is always a fixed fraction of the
 * available width. Height depends on whether the mini-mode setting is available.
 */
package com.samsung.android.pluginrecents.view.stack

import android.graphics.Rect
import android.view.ViewGroup
import com.samsung.android.pluginrecents.ExLayoutConfiguration
import com.samsung.android.pluginrecents.setting.MiniModeSetting
import com.samsung.android.pluginrecents.utils.DimenUtils
import com.samsung.android.pluginrecents.view.TaskViewTransform

class StackTaskViewTransform : TaskViewTransform() {
    override fun compute(parentView: ViewGroup): TaskViewTransform {
        // task margin: 20dp converted to px
        margin = DimenUtils.dpToPx(20)
        val exLayout = ExLayoutConfiguration.get()
        val insets: Rect = exLayout.stableInset
        // Available space excludes the stable insets on every side.
        val availableWidth = parentView.measuredWidth - insets.left - insets.right
        val availableHeight = parentView.measuredHeight - insets.top - insets.bottom
        // set item's size as fixed portion
        width = (availableWidth * 0.72f).toInt()
        // In mini mode cards take half the available height less the stable bottom margin;
        // otherwise they take a fixed fraction of it.
        height = if (MiniModeSetting.avail(parentView.context)) {
            availableHeight / 2 - exLayout.getStableLayoutBottomMargin()
        } else {
            (availableHeight * 0.71000004f).toInt()
        }
        return this
    }
}
