/*
 * Plugin contract published through ProvidesInterface under ACTION and VERSION, exposing an
 * overview proxy as an IBinder plus an optional start hook.
 */
package com.samsung.systemui.splugins.recents;

import android.os.IBinder;

import com.samsung.systemui.splugins.SPlugin;
import com.samsung.systemui.splugins.annotations.ProvidesInterface;

@ProvidesInterface(action = PluginExRecents.ACTION, version = PluginExRecents.VERSION)
public interface PluginExRecents extends SPlugin {
    String ACTION = "com.samsung.systemui.action.PLUGIN_EX_RECENTS";
    int VERSION = 3001;

    /**
     * Empty default, so implementers override it only when they need the PluginRecents instance.
     */
    default void onStart(PluginRecents pluginRecents){ }

    IBinder getOverviewProxy();
}
