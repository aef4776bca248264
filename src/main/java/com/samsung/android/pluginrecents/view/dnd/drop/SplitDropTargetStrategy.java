/*
 * Works out the drop targets for a dragged recents app in the two-pane split layout. A FREEFORM
 * target is always offered, and SPLIT_PRIMARY and SPLIT_SECONDARY are offered only when nothing
 * blocks them. getVisibleDropTargets stores the context, the stacks and the orientation in fields
 * that createDropTargetInfo reads, so it must be called first. The split targets are blocked, with
 * a toast, if the dragged package and user already have a visible task, if the top fullscreen task
 * does not support split screen, or if home is visible and not occluded.
 */
package com.samsung.android.pluginrecents.view.dnd.drop;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;

import androidx.annotation.NonNull;

import com.samsung.android.pluginrecents.ExRecents;
import com.samsung.android.pluginrecents.R;
import com.samsung.android.pluginrecents.logging.SLogger;
import com.samsung.android.pluginrecents.misc.reflection.ContextRef;
import com.samsung.android.pluginrecents.misc.reflection.RunningTaskInfoRef;
import com.samsung.android.pluginrecents.multiwindow.AmStacks;
import com.samsung.android.pluginrecents.multiwindow.MWBoundsCalculator;
import com.samsung.android.pluginrecents.utils.ConfigurationUtils;
import com.samsung.android.pluginrecents.utils.ToastHelper;
import com.samsung.android.pluginrecents.view.dnd.BaseComponentInfo;

import java.util.ArrayList;
import java.util.List;

public class SplitDropTargetStrategy implements DropTargetStrategy {
    /**
     * Touch areas are 45% of the display for freeform and 60% of each pane for split.
     */
    private static final float FREEFROM_TOUCH_AREA_SCALE = 0.45f;
    private static final float SPLIT_TOUCH_AREA_SCALE = 0.6f;
    AmStacks amStacks;
    Context context;
    boolean portrait;

    public SplitDropTargetStrategy() {
    }

    /**
     * Returns true when the primary stack is visible; otherwise the answer depends on whether the
     * top visible fullscreen task is resizeable.
     */
    private boolean showSecondaryDropTarget() {
        if (this.amStacks.isPrimaryVisible()) {
            return true;
        }
        return RunningTaskInfoRef.isResizeable(ExRecents.get().getExProxy().getTopVisibleFullscreenTask());
    }

    /**
     * Works like a centred zoom by factor f with truncation toward zero. For example, 0.6 on
     * (0,0,1080,1200) has centre (540,600) and gives (216,240,864,960).
     */
    Rect scaleAroundCenter(Rect rect, float f) {
        Rect rect2 = new Rect(rect);
        int centerX = rect2.centerX();
        int centerY = rect2.centerY();
        rect2.offset(-centerX, -centerY);
        rect2.left = (int) (((float) rect2.left) * f);
        rect2.top = (int) (((float) rect2.top) * f);
        rect2.right = (int) (((float) rect2.right) * f);
        rect2.bottom = (int) (((float) rect2.bottom) * f);
        rect2.offset(centerX, centerY);
        return rect2;
    }

    public DropTargetInfo createDropTargetInfo(DropTarget dropTarget) {
        Rect splitPrimaryBounds;
        Rect rect;
        boolean z = false;
        switch (dropTarget) {
            case SPLIT_PRIMARY:
                // The pane bounds come from MWBoundsCalculator, and the touch area is that pane
                // shrunk to 60% around its centre.
                splitPrimaryBounds = MWBoundsCalculator.getSplitPrimaryBounds(this.amStacks);
                rect = scaleAroundCenter(splitPrimaryBounds, SPLIT_TOUCH_AREA_SCALE);
                return new DropTargetInfo(dropTarget, splitPrimaryBounds, rect, z);
            case SPLIT_SECONDARY:
                splitPrimaryBounds = MWBoundsCalculator.getSplitSecondaryBounds(this.amStacks);
                rect = scaleAroundCenter(splitPrimaryBounds, SPLIT_TOUCH_AREA_SCALE);
                return new DropTargetInfo(dropTarget, splitPrimaryBounds, rect, z);
            case FREEFORM:
                // The real display size is used, so a 1080x2400 screen scaled by 0.45 gives
                // (297,660,783,1740). That one rect serves as both areas.
                Point point = new Point();
                ContextRef.getDisplay(this.context).getRealSize(point);
                splitPrimaryBounds = new Rect(0, 0, point.x, point.y);
                rect = scaleAroundCenter(splitPrimaryBounds, FREEFROM_TOUCH_AREA_SCALE);
                return new DropTargetInfo(dropTarget, rect, rect, z);
            default:
                return null;
        }
    }

    @Override // com.samsung.android.pluginrecents.view.dnd.drop.DropTargetStrategy
    public List<DropTargetInfo> getVisibleDropTargets(@NonNull Context context2, @NonNull AmStacks amStacks2, BaseComponentInfo baseComponentInfo) {
        int messageResId;
        this.context = context2;
        this.amStacks = amStacks2;
        this.portrait = ConfigurationUtils.getAppConfiguration(context2).orientation == 1;
        ArrayList arrayList = new ArrayList();
        // FREEFORM is added before any check, so even a blocked drag returns it.
        arrayList.add(createDropTargetInfo(DropTarget.FREEFORM));
        // i works as a blocked flag, and messageResId holds the toast text that goes with it.
        int i = 0;
        if (ExRecents.get().getExProxy().getVisibleTasks().stream().filter(runningTaskInfo -> runningTaskInfo.baseActivity.getPackageName().equals(baseComponentInfo.componentName.getPackageName()) && RunningTaskInfoRef.userId(runningTaskInfo) == baseComponentInfo.userId).count() > 0) {
            SLogger.debug("client task is visible.");
            messageResId = R.string.recents_drag_disable_current_running;
            i = 1;
        } else {
            messageResId = 0;
        }
        if (i == 0) {
            ActivityManager.RunningTaskInfo topVisibleFullscreenTask = ExRecents.get().getExProxy().getTopVisibleFullscreenTask();
            // A null top fullscreen task passes this check.
            if (topVisibleFullscreenTask != null && !RunningTaskInfoRef.supportsSplitScreenMultiWindow(topVisibleFullscreenTask)) {
                SLogger.debug("current visible fullscreen task is not support multi-window..");
                messageResId = R.string.recents_top_running_incompatible_app_message;
                i = 1;
            } else if (this.amStacks.isHomeVisibleAndNotOccluded()) {
                SLogger.debug("Home is visible and not occluded.");
                messageResId = R.string.recents_drag_disable_home;
                i = 1;
            } else {
                arrayList.add(createDropTargetInfo(DropTarget.SPLIT_PRIMARY));
                arrayList.add(createDropTargetInfo(DropTarget.SPLIT_SECONDARY));
                // The unblocked path returns here and shows no toast.
                return arrayList;
            }
        }
        if (i != 0) {
            ToastHelper.show(context2, messageResId);
        }
        return arrayList;
    }

    @Override // com.samsung.android.pluginrecents.view.dnd.drop.DropTargetStrategy
    public int getWindowingModeFromDropTarget(DropTarget dropTarget) {
        // Each target maps straight to its enum's windowingMode, with no special case.
        return dropTarget.windowingMode;
    }
}
