/*
 * Abstract helper reached through a static singleton slot. get returns sPluginMultiWindowUtils,
 * which only a subclass or same-package code can set, so get yields null until then.
 */
package com.samsung.systemui.splugins.bixby;

import android.app.ActivityManager;

import com.samsung.systemui.splugins.annotations.APIVersionTarget;

@APIVersionTarget(target = "multiwindow")
public abstract class PluginMultiWindowUtils {

    protected static PluginMultiWindowUtils sPluginMultiWindowUtils;

    public static PluginMultiWindowUtils get() {
        return sPluginMultiWindowUtils;
    }

    public abstract int getStackId(ActivityManager.RunningTaskInfo info);

    public abstract boolean isExistStackInfo(int stackId);

    /**
     * Returns the task ids held in the given stack; isExistStackInfo can check the stack first.
     */
    public abstract int[] getTaskIdsOfStackInfo(int stackId);

    public abstract void moveTaskToStack(int taskId, int stackId, boolean isTopHome);

    public abstract String getPackageNameOfTopActivity(int stackId);

    public abstract boolean isTopActivityRecent();
    public abstract int getConfiguration();
}
