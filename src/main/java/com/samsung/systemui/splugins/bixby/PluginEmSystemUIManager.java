/*
 * Plugin interface, declared through ProvidesInterface with its ACTION string and VERSION, that
 * returns four managers for task bar, multi-window, notification and recents. Three of these
 * managers have an initialize method that takes the matching PluginTaskBar, PluginMultiWindow or
 * PluginStatusBar.
 */
package com.samsung.systemui.splugins.bixby;

import com.samsung.systemui.splugins.SPlugin;
import com.samsung.systemui.splugins.annotations.ProvidesInterface;
import com.samsung.systemui.splugins.recents.PluginEmRecentsManager;

@ProvidesInterface(action = PluginEmSystemUIManager.ACTION, version = PluginEmSystemUIManager.VERSION)
public interface PluginEmSystemUIManager extends SPlugin {
    public static final String ACTION = "com.samsung.systemui.bixby.PLUGIN_EMSYSTEMUIMANAGER";
    /**
     * Both constants feed the annotation above, so they must stay compile-time constants.
     */
    public static final int VERSION = 1;

    PluginEmTaskBarManager getEmTaskBarManager();

    PluginEmMultiWindowManager getEmMultiWindowManager();

    PluginEmNotificationManager getEmNotificationManager();

    PluginEmRecentsManager getEmRecentsManager();

}
