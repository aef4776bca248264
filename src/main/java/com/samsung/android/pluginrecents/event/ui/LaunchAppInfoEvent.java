/*
 * Event that holds the AppInfo given at construction in a final field, stored as given without
 * checks.
 */
package com.samsung.android.pluginrecents.event.ui;

import com.samsung.android.pluginrecents.applist.model.AppInfo;
import com.samsung.android.pluginrecents.event.EventBus;

public class LaunchAppInfoEvent extends EventBus.Event {
    public final AppInfo info;

    public LaunchAppInfoEvent(AppInfo info) {
        this.info = info;
    }
}
