/*
 * Answers group questions for a StatusBarNotification: which view is its group summary or logical
 * group summary, and whether it is a child with a summary or an only child.
 */
package com.samsung.systemui.splugins.bixby;

import android.service.notification.StatusBarNotification;
import android.view.View;

import com.samsung.systemui.splugins.annotations.APIVersionTarget;

@APIVersionTarget(target = "notification")
public interface PluginNotificationGroupManager {

    View getLogicalGroupSummary(StatusBarNotification sbn);

    View getGroupSummary(StatusBarNotification sbn);

    boolean isChildInGroupWithSummary(StatusBarNotification child);

    boolean isOnlyChildInGroup(StatusBarNotification sbn);

}
