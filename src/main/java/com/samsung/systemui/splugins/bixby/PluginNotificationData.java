/*
 * Returns active notifications and those hidden on the lock screen, as lists of unspecified
 * element type.
 */
package com.samsung.systemui.splugins.bixby;

import com.samsung.systemui.splugins.annotations.APIVersionTarget;

import java.util.ArrayList;

@APIVersionTarget(target = "notification")
public interface PluginNotificationData {

    ArrayList<?> getActiveNotifications();

    ArrayList<?> getHiddenNotificationOnLockscreen();

}
