package com.samsung.android.pluginrecents;

/**
 * An object that holds registrations or resources to release when the plug-in is reset.
 */
public interface PluginDisposable {
    void dispose();
}
