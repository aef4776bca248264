/*
 * Adds or removes a task bar shortcut by package name, each returning an int result.
 */
package com.samsung.systemui.splugins.bixby;

import com.samsung.systemui.splugins.annotations.APIVersionTarget;

@APIVersionTarget(target = "taskbar")
public interface PluginTaskBar {

    public int addShortcut(String packageName);

    public int removeShortcut(String packageName);
}
