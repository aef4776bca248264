/*
 * Gives access to the contracted child view of a notification content view.
 */
package com.samsung.systemui.splugins.bixby;

import android.view.View;

import com.samsung.systemui.splugins.annotations.APIVersionTarget;

@APIVersionTarget(target = "notification")
public interface PluginNotificationContentView {
    View getContractedChild();
}
