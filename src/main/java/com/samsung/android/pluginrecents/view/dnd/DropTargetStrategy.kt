/*
 * Lists the drop targets shown for a client, maps the chosen target to a windowing mode, and
 * optionally acts before drag end.
 */
package com.samsung.android.pluginrecents.view.dnd

import android.content.Context

import com.samsung.android.pluginrecents.multiwindow.AmStacks

interface DropTargetStrategy {
    fun getVisibleDropTargets(context: Context, amStacks: AmStacks,
                              clientInfo: BaseComponentInfo): List<DropTargetInfo>

    fun getWindowingModeFromDropTarget(dropTarget: DropTarget): Int

    fun preDragEnd(dropTarget: DropTarget) {}
}
