/*
 * Task stack contract exposing a task count and the hasOnlyLockedTasks flag, tagged recents.
 */
package com.samsung.systemui.splugins.recents.model;

import com.samsung.systemui.splugins.annotations.APIVersionTarget;

@APIVersionTarget(target = "recents")
public interface PluginTaskStack {
    int getTaskCount();
    boolean hasOnlyLockedTasks();
}
