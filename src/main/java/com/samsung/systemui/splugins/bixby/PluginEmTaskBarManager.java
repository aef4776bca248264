/*
 * initialize receives the PluginTaskBar, whose methods add or remove shortcuts by package name.
 */
package com.samsung.systemui.splugins.bixby;

import com.samsung.systemui.splugins.annotations.APIVersionTarget;

@APIVersionTarget(target = "taskbar")
public interface PluginEmTaskBarManager {
    public void initialize(PluginTaskBar pluginTaskBar);
}
