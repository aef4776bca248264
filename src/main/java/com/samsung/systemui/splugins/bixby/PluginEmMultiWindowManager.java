/*
 * initialize receives the PluginMultiWindow through which multi-window operations are reached.
 */
package com.samsung.systemui.splugins.bixby;

import com.samsung.systemui.splugins.annotations.APIVersionTarget;

@APIVersionTarget(target = "multiwindow")
public interface PluginEmMultiWindowManager {
    public void initialize(PluginMultiWindow pluginMultiWindow);
}
