package com.samsung.systemui.splugins.recents;

/**
 * SystemUI's side of the Recents plug-in, handed to PluginExRecents.onStart.
 */
public interface PluginRecents {
    /** Tells SystemUI whether the plug-in's Recents replaces its own. */
    void setEnabled(boolean enabled);
}
