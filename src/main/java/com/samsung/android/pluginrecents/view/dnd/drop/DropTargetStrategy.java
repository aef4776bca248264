/*
 * Strategy for laying out drop targets. Given the current stacks and the dragged component, it
 * lists the targets to show and maps a chosen target to a windowing mode. preDragEnd is an
 * optional hook that does nothing by default.
 */
package com.samsung.android.pluginrecents.view.dnd.drop;

import android.content.Context;

import androidx.annotation.NonNull;

import com.samsung.android.pluginrecents.multiwindow.AmStacks;
import com.samsung.android.pluginrecents.multiwindow.MWConstants;
import com.samsung.android.pluginrecents.view.dnd.BaseComponentInfo;

import java.util.List;

public interface DropTargetStrategy {
    List<DropTargetInfo> getVisibleDropTargets(@NonNull Context context, @NonNull AmStacks amStacks,
                                                 BaseComponentInfo baseComponentInfo);

    @MWConstants.WindowingMode
    int getWindowingModeFromDropTarget(DropTarget dropTarget);

    default void preDragEnd(DropTarget dropTarget) {}
}
