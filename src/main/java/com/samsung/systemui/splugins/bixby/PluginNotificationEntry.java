/*
 * One notification entry, linking its StatusBarNotification and PluginExpandableNotificationRow to
 * its content, expanded content and public content views.
 */
package com.samsung.systemui.splugins.bixby;

import android.service.notification.StatusBarNotification;
import android.view.View;

import com.samsung.systemui.splugins.annotations.APIVersionTarget;

@APIVersionTarget(target = "notification")
public interface PluginNotificationEntry {

    PluginExpandableNotificationRow getEnr();

    View getExpandedContentView();

    StatusBarNotification getStatusBarNotification();

    View getContentView();

    View getPublicContentView();

}
