/*
 * Multi-window operations: capability checks, freeform, docked and snap window actions, and
 * removing or minimizing tasks by stack id, focus or a searched name. getPluginDividerPanel and
 * getPluginSystemServiceProxy hand out further interfaces for snap view state and system services.
 */
package com.samsung.systemui.splugins.bixby;

import android.content.Context;
import android.graphics.Rect;

import com.samsung.systemui.splugins.annotations.APIVersionTarget;
import com.samsung.systemui.splugins.recents.misc.PluginSystemServicesProxy;

@APIVersionTarget(target = "multiwindow")
public interface PluginMultiWindow {

    public boolean isMultiWindowEnabled();

    public boolean isFreeformSupport();

    public boolean isSnapWindowSupport();

    public boolean isDexModeSupport();

    public boolean isMultiWindowSupport();

    public boolean isExpandedDockedStack();

    /**
     * Returns an int result rather than a boolean.
     */
    public int startFreeform();

    public int addAppPairOnHomeScreen();

    public boolean removeFreeformTasks(int stackId);

    public boolean removeFocusedTask();

    public boolean minimizeAllFreeformTasks(int stackId);

    public boolean minimizeTopTask();

    public boolean maximizeTopTask();

    /**
     * Moves docked tasks to the fullscreen stack, with two flags passed through to the
     * implementation.
     */
    public void moveDockedTasksToFullscreenStack(boolean openedCaseOfDockedSticked, boolean isTopHome);

    public void swapTasks();


    public boolean exitDockedMode();

    public void moveTopTaskToFreeformStack(int taskId);

    /**
     * Takes the searched task as a string and returns an int, while removeSearchedTask returns
     * only a boolean.
     */
    public int minimizeSearchedTask(String searchedTask);
    public boolean removeSearchedTask(String searchedTask);

    /**
     * Unlike the other getters this one needs a Context.
     */
    public PluginDividerPanel getPluginDividerPanel(final Context context);
    public PluginSystemServicesProxy getPluginSystemServiceProxy();

    /**
     * Starts snap mode from the default fullscreen state, warm-boot flag, button type, snap
     * rectangle and a caller label.
     */
    public void startSnapMode(boolean fullscreenDefaultState, boolean isWarmboot, int buttonType, Rect snapSquare, final String caller);
}
