/*
 * Works out which drop targets to offer while an app is dragged from recents in the multi-split
 * layout, and moves an already visible task out of the way just before a drop lands.
 * getVisibleDropTargets stores the context, the stack snapshot and the orientation in fields that
 * createDropTargetInfo and moveTaskToStackIfNeeded read later, so it has to run before either of
 * them. It returns no targets when the dragged app's package and user already have a visible task,
 * and only FULLSCREEN when the top fullscreen task is not resizable; in both cases it shows a
 * toast. preDragEnd maps the chosen target to a windowing mode and may relaunch the current top
 * task into another stack.
 */
package com.samsung.android.pluginrecents.view.dnd.drop;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Rect;

import androidx.annotation.NonNull;

import com.samsung.android.pluginrecents.ExRecents;
import com.samsung.android.pluginrecents.R;
import com.samsung.android.pluginrecents.annotation.MultiSplit;
import com.samsung.android.pluginrecents.logging.SLogger;
import com.samsung.android.pluginrecents.misc.reflection.RectRef;
import com.samsung.android.pluginrecents.misc.reflection.RunningTaskInfoRef;
import com.samsung.android.pluginrecents.multiwindow.AmStacks;
import com.samsung.android.pluginrecents.multiwindow.MWConstants;
import com.samsung.android.pluginrecents.multiwindow.TaskLaunchMode;
import com.samsung.android.pluginrecents.system.ExSystemServicesProxy;
import com.samsung.android.pluginrecents.utils.ConfigurationUtils;
import com.samsung.android.pluginrecents.utils.ToastHelper;
import com.samsung.android.pluginrecents.view.dnd.BaseComponentInfo;

import java.util.ArrayList;
import java.util.List;

@MultiSplit
public class MultiSplitDropTargetStrategy implements DropTargetStrategy {

    /**
     * Factor that scaleAroundCenter applies to each edge, which gives the landscape side-screen
     * menu areas 70% of the trigger size.
     */
    private static final float AREA_SCALE = 0.7f;
    /**
     * Half width in pixels of the band centred on an edge; FULLSCREEN subtracts it once, and
     * FREEFORM spans twice it around the right edge.
     */
    private static final int FREEFORM_AREA_HALF_WIDTH = 217;
    private static final int FREEFORM_AREA_VIEW_TOP_BOTTOM_MARGIN = 94;
    private static final int FREEFORM_AREA_VIEW_HALF_WIDTH = 262;
    /**
     * These three fields are set on each getVisibleDropTargets call and stay null or false until
     * then.
     */
    AmStacks amStacks;
    Context context;
    boolean portrait;

    public MultiSplitDropTargetStrategy() {
    }

    /**
     * Returns false, so the FULLSCREEN DropTargetInfo always gets true as its last argument.
     */
    private boolean isFullscreenDropTargetVisible() {
        return false;
    }

    /**
     * For mode 1, a visible fullscreen top task is relaunched with mode 100 when the side screen
     * is closed. For mode 100 without the flag, in two-up, the side-primary top task is relaunched
     * with mode 101. Every other case does nothing, and a task id of -1 means there is no task to
     * move.
     */
    private void moveTaskToStackIfNeeded(int windowingMode, boolean z) {
        ExSystemServicesProxy exProxy = ExRecents.get().getExProxy();
        int stackTopTaskId;
        if (windowingMode != 1) {
            if (windowingMode == 100) {
                // The task id is only fetched when the flag is false and the layout is two-up,
                // because && stops at the first false term.
                if (!z && amStacks.isTwoUp() && (stackTopTaskId = amStacks.getStackTopTaskId(TaskLaunchMode.MULTI_SPLIT_PRIMARY)) != -1) {
                    SLogger.debug("side-primary visible task(id=%d) -> side-secondary", stackTopTaskId);
                    exProxy.startActivityFromRecents(stackTopTaskId, 101);
                    return;
                }
                return;
            }
            return;
        }
        if (amStacks.isFullsceenVisible() && !amStacks.isSidescreenOpen() && (stackTopTaskId = amStacks.getStackTopTaskId(TaskLaunchMode.FULLSCREEN)) != -1) {
            SLogger.debug("fullscreen visible task(id=%d) -> side-primary", stackTopTaskId);
            exProxy.startActivityFromRecents(stackTopTaskId, 100);
        }
    }

    /**
     * Moves the centre to the origin, scales each edge by AREA_SCALE with truncation toward zero,
     * then moves it back. For example (0,0,1000,600) has centre (500,300); it becomes
     * (-500,-300,500,300), then (-350,-210,350,210), then (150,90,850,510).
     */
    Rect scaleAroundCenter(Rect rect) {
        Rect rect2 = new Rect(rect);
        int centerX = rect2.centerX();
        int centerY = rect2.centerY();
        rect2.offset(-centerX, -centerY);
        rect2.left = (int) (((float) rect2.left) * AREA_SCALE);
        rect2.top = (int) (((float) rect2.top) * AREA_SCALE);
        rect2.right = (int) (((float) rect2.right) * AREA_SCALE);
        rect2.bottom = (int) (((float) rect2.bottom) * AREA_SCALE);
        rect2.offset(centerX, centerY);
        return rect2;
    }

    /**
     * Builds each target from the amStacks and portrait fields set by getVisibleDropTargets; any
     * target not handled here gives null.
     */
    public DropTargetInfo createDropTargetInfo(DropTarget dropTarget) {
        Rect visibleTopPosition;
        Rect triggerArea;
        Rect screeMenuArea;
        boolean z = false;
        switch (dropTarget) {
            case FULLSCREEN:
                Rect otherSideBounds = amStacks.getOtherSideBounds();
                // The second rect is the other-side bounds with FREEFORM_AREA_HALF_WIDTH taken off
                // the right edge.
                Rect rect = new Rect(otherSideBounds.left, otherSideBounds.top, otherSideBounds.right - FREEFORM_AREA_HALF_WIDTH, otherSideBounds.bottom);
                if (!isFullscreenDropTargetVisible()) {
                    z = true;
                }
                return new DropTargetInfo(DropTarget.FULLSCREEN, otherSideBounds, rect, z);
            case SIDE_PRIMARY:
                Rect sideScreenBounds = amStacks.getSideScreenBounds();
                if (portrait) {
                    int i = 2;
                    // In portrait the trigger is the top half of the side screen.
                    triggerArea = new Rect(sideScreenBounds.left, sideScreenBounds.top, sideScreenBounds.right, sideScreenBounds.centerY());
                    if (amStacks.isTwoUp()) {
                        i = 3;
                    }
                    // The menu's bottom edge is bottom/3 in two-up and bottom/2 otherwise; a
                    // bottom of 2400 gives 800 or 1200.
                    screeMenuArea = new Rect(sideScreenBounds.left + FREEFORM_AREA_HALF_WIDTH, sideScreenBounds.top, sideScreenBounds.right, sideScreenBounds.bottom / i);
                } else {
                    // In landscape the trigger is the left half, and the menu is that half scaled
                    // to 70% around its centre.
                    triggerArea = new Rect(sideScreenBounds.left, sideScreenBounds.top, sideScreenBounds.centerX(), sideScreenBounds.bottom);
                    screeMenuArea = scaleAroundCenter(triggerArea);
                }
                return new DropTargetInfo(DropTarget.SIDE_PRIMARY, triggerArea, screeMenuArea, false);
            case SIDE_SECONDARY:
                float f = 1.0f;
                Rect sideScreenBounds2 = amStacks.getSideScreenBounds();
                if (portrait) {
                    triggerArea = new Rect(sideScreenBounds2.left, sideScreenBounds2.centerY(), sideScreenBounds2.right, sideScreenBounds2.bottom);
                    // In portrait the menu starts at 2/3 of bottom in two-up and at 1/2 otherwise;
                    // a bottom of 2400 gives 1600 or 1200.
                    f =  amStacks.isTwoUp() ? 2f / 3f : 0.5f;
                    screeMenuArea = new Rect(sideScreenBounds2.left + FREEFORM_AREA_HALF_WIDTH, (int) (((float) sideScreenBounds2.bottom) * f), sideScreenBounds2.right, sideScreenBounds2.bottom);
                } else {
                    triggerArea = new Rect(sideScreenBounds2.centerX(), sideScreenBounds2.top, sideScreenBounds2.right, sideScreenBounds2.bottom);
                    screeMenuArea = scaleAroundCenter(triggerArea);
                }
                return new DropTargetInfo(DropTarget.SIDE_SECONDARY, triggerArea, screeMenuArea, false);
            case SIDE_FORCE_FULL_PRIMARY:
                Rect sideScreenBounds3 = amStacks.getSideScreenBounds();
                // When the side screen is closed, the visible area is the whole side bounds. When
                // it is open, it is the middle third, so a bottom of 2400 gives 800 to 1600, moved
                // in from the left by FREEFORM_AREA_HALF_WIDTH.
                if (!amStacks.isSidescreenOpen()) {
                    visibleTopPosition = sideScreenBounds3;
                } else {
                    visibleTopPosition = new Rect(sideScreenBounds3.left + FREEFORM_AREA_HALF_WIDTH, (int) (sideScreenBounds3.bottom * 1 / 3.0f), sideScreenBounds3.right, (int) (sideScreenBounds3.bottom * 2 / 3.0f));
                }
                return new DropTargetInfo(DropTarget.SIDE_FORCE_FULL_PRIMARY, sideScreenBounds3, visibleTopPosition, false);
            case FREEFORM:
                Rect otherSideBounds2 = amStacks.getOtherSideBounds();
                Rect rect2 = new Rect();
                // The stable insets are read into rect2 and passed to RectRef.inset together with
                // the other-side bounds before both areas are built.
                ExRecents.get().getExProxy().getStableInsets(rect2);
                RectRef.inset(otherSideBounds2, rect2);
                // The first area is 524 pixels wide, centred on the right edge, with 94 pixels cut
                // from top and bottom. The second area is 434 pixels wide, centred on the same
                // edge, and keeps the full height.
                Rect rect3 = new Rect(otherSideBounds2.right - FREEFORM_AREA_VIEW_HALF_WIDTH, otherSideBounds2.top + FREEFORM_AREA_VIEW_TOP_BOTTOM_MARGIN, otherSideBounds2.right + FREEFORM_AREA_VIEW_HALF_WIDTH, otherSideBounds2.bottom - FREEFORM_AREA_VIEW_TOP_BOTTOM_MARGIN);
                Rect rect4 = new Rect(otherSideBounds2.right - FREEFORM_AREA_HALF_WIDTH, otherSideBounds2.top, otherSideBounds2.right + FREEFORM_AREA_HALF_WIDTH, otherSideBounds2.bottom);
                return new DropTargetInfo(DropTarget.FREEFORM, rect3, rect4, false);
            default:
                return null;
        }
    }

    @Override // com.samsung.android.pluginrecents.view.dnd.drop.DropTargetStrategy
    public List<DropTargetInfo> getVisibleDropTargets(@NonNull Context context2, @NonNull AmStacks amStacks2, BaseComponentInfo baseComponentInfo) {
        this.context = context2;
        this.amStacks = amStacks2;
        // Orientation value 1 is Configuration.ORIENTATION_PORTRAIT.
        this.portrait = ConfigurationUtils.getAppConfiguration(context2).orientation == 1;
        ArrayList arrayList = new ArrayList();
        int i = -1;
        // Any visible task whose base activity package and user id match the dragged component
        // blocks every target.
        if (ExRecents.get().getExProxy().getVisibleTasks().stream().filter(runningTaskInfo -> runningTaskInfo.baseActivity.getPackageName().equals(baseComponentInfo.componentName.getPackageName()) && RunningTaskInfoRef.userId(runningTaskInfo) == baseComponentInfo.userId).count() > 0) {
            SLogger.debug("client task is visible.");
            i = R.string.recents_drag_disable_current_running;
        } else {
            // FULLSCREEN is added before the resizability check, so a non-resizable top task still
            // leaves it in the returned list.
            arrayList.add(createDropTargetInfo(DropTarget.FULLSCREEN));
            ActivityManager.RunningTaskInfo topVisibleFullscreenTask = ExRecents.get().getExProxy().getTopVisibleFullscreenTask();
            // A null top fullscreen task is treated like a resizable one.
            if (topVisibleFullscreenTask == null || MWConstants.isResizable(RunningTaskInfoRef.resizeMode(topVisibleFullscreenTask))) {
                // With the side screen closed, only force-full-primary is added. Two-up adds
                // primary, secondary and force-full-primary, three-up adds primary and secondary,
                // and any other open state adds nothing more.
                if (!amStacks.isSidescreenOpen()) {
                    arrayList.add(createDropTargetInfo(DropTarget.SIDE_FORCE_FULL_PRIMARY));
                } else if (!amStacks.isTwoUp()) {
                    if (amStacks.isThreeUp()) {
                        arrayList.add(createDropTargetInfo(DropTarget.SIDE_PRIMARY));
                        arrayList.add(createDropTargetInfo(DropTarget.SIDE_SECONDARY));
                    }
                } else {
                    arrayList.add(createDropTargetInfo(DropTarget.SIDE_PRIMARY));
                    arrayList.add(createDropTargetInfo(DropTarget.SIDE_SECONDARY));
                    arrayList.add(createDropTargetInfo(DropTarget.SIDE_FORCE_FULL_PRIMARY));
                }
                return arrayList;
            }
            SLogger.debug("current visible fullscreen task is not support multi-window..");
            i = R.string.recents_top_running_incompatible_app_message;
        }
        // -1 marks the case where no toast is needed.
        if (i != -1) {
            ToastHelper.show(context2, i);
        }
        return arrayList;
    }

    @Override // com.samsung.android.pluginrecents.view.dnd.drop.DropTargetStrategy
    public int getWindowingModeFromDropTarget(DropTarget dropTarget) {
        // SIDE_FORCE_FULL_PRIMARY shares mode 100 with the side-primary path, and every other
        // target uses its enum's windowingMode.
        return dropTarget == DropTarget.SIDE_FORCE_FULL_PRIMARY ? 100 : dropTarget.windowingMode;
    }

    @Override // com.samsung.android.pluginrecents.view.dnd.drop.DropTargetStrategy
    public void preDragEnd(DropTarget dropTarget) {
        // The flag stops a force-full drop from pushing the two-up side-primary task to mode 101.
        moveTaskToStackIfNeeded(getWindowingModeFromDropTarget(dropTarget), dropTarget == DropTarget.SIDE_FORCE_FULL_PRIMARY);
    }
}
