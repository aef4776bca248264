/*
 * Callback contract for plugin events: connection is required, while disconnection and
 * configuration changes default to doing nothing.
 */
package com.samsung.systemui.splugins;

import android.content.Context;

public interface SPluginListener<T extends SPlugin> {
    void onPluginConnected(T plugin, Context pluginContext);

    default void onPluginDisconnected(T plugin) {
    }

    default void onPluginConfigurationChanged(T plugin) {
    }
}
