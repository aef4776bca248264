/*
 * initialize receives the PluginStatusBar, the entry point to notification data, groups and panel
 * actions.
 */
package com.samsung.systemui.splugins.bixby;

import com.samsung.systemui.splugins.annotations.APIVersionTarget;

@APIVersionTarget(target = "notification")
public interface PluginEmNotificationManager {

    public void initialize(PluginStatusBar pluginStatusBar);
}
