package com.samsung.android.pluginrecents.event.ui;

import com.samsung.android.pluginrecents.event.EventBus;
import com.samsung.android.pluginrecents.setting.ExRecentsPackageMonitor;

public class PackagesChangedEvent extends EventBus.Event {
    public final ExRecentsPackageMonitor monitor;
    public final String packageName;
    public final int userId;

    /**
     * Construct a new PackagesChangedEvent
     *
     * @param monitor     the package monitor tracking the changes
     * @param packageName the name of the package that changed
     * @param userId      the userId of the user change
     */
    public PackagesChangedEvent(ExRecentsPackageMonitor monitor, String packageName, int userId) {
        this.monitor = monitor;
        this.packageName = packageName;
        this.userId = userId;
    }
}
