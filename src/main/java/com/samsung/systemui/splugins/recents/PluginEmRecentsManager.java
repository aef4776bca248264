/*
 * Manager contract tagged for the recents API target; activate receives a PluginRecentsWindow,
 * deactivate takes no arguments, and resumeBixbyRule returns a boolean.
 */
package com.samsung.systemui.splugins.recents;

import com.samsung.systemui.splugins.annotations.APIVersionTarget;
import com.samsung.systemui.splugins.recents.desktop.PluginRecentsWindow;

@APIVersionTarget(target = "recents")
public interface PluginEmRecentsManager {
    boolean resumeBixbyRule();
    void activate(PluginRecentsWindow recentsWindow);
    void deactivate();
}
