/*
 * Exposes one notification row: its private, public and currently showing layouts, its expansion,
 * priority and group state, and actions such as click, dismiss and expand.
 * getStatusBarNotification links the row back to the notification it shows.
 */
package com.samsung.systemui.splugins.bixby;

import android.service.notification.StatusBarNotification;
import android.view.View;

import com.samsung.systemui.splugins.annotations.APIVersionTarget;

@APIVersionTarget(target = "notification")
public interface PluginExpandableNotificationRow {

    View getPrivateLayout();

    View getPublicLayout();

    View getShowingLayout();

    int getEnrVisibility();
    @SuppressWarnings("SameParameterValue")
    void notifyHeightChanged(boolean needsAnimation);



    boolean isLowPriority();

    boolean isExpanded();

    View getVisibleNotificationHeader();

    void performDismiss();
    void setUserExpanded(boolean userExpanded);

    /**
     * Overload of setUserExpanded that also takes allowChildExpansion.
     */
    void setUserExpanded(boolean userExpanded, boolean allowChildExpansion);


    void performEnrClick();

    boolean isExpandable();

    boolean isSummaryWithChildren();

    StatusBarNotification getStatusBarNotification();

    String getAppName();


    /**
     * Tells whether the row may be dismissed, which a caller can check before performDismiss.
     */
    boolean canViewBeDismissed();


}
