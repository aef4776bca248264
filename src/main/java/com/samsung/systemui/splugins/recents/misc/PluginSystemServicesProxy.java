package com.samsung.systemui.splugins.recents.misc;

/**
 * SystemUI's system services, as PluginMultiWindow.getPluginSystemServiceProxy hands them out.
 */
public interface PluginSystemServicesProxy {
}
