/*
 * Entry point to notification state and panel controls. getNotificationData and getGroupManager
 * return the notification interfaces, while the other methods open or collapse panels, clear
 * notifications and change the quick settings layout.
 */
package com.samsung.systemui.splugins.bixby;

import android.view.View;

import com.samsung.systemui.splugins.annotations.APIVersionTarget;

@APIVersionTarget(target = "notification")
public interface PluginStatusBar {

    PluginNotificationData getNotificationData();

    PluginNotificationGroupManager getGroupManager();

    /**
     * Looks up a notification view by int position.
     */
    View getNotificationView(int position);

    void animateCollapsePanels();

    void animateExpandNotificationsPanel();

    void animateExpandSettingsPanel(String type);

    void clearAllNotifications();

    void clearAllDeskNotifications();

    boolean hasActiveClearableNotifications();

    boolean isQsExpanded();

    boolean getDeskMode();

    boolean getBrightnessOnTop();

    boolean setBrightnessOnTop(boolean setter);

    boolean setQSPanelGrid(int num);

    void showEdit();

    void showGridPopup();

    boolean launchContactUsApp();

}
