package com.samsung.android.pluginrecents.setting;

import android.content.Context;

import com.samsung.android.pluginrecents.event.EventBus;
import com.samsung.android.pluginrecents.event.ui.PackagesChangedEvent;
import com.samsung.android.pluginrecents.model.PackageMonitor;
import com.samsung.android.pluginrecents.thread.BackgroundThread;

/**
 * Watches for removed packages while the plug-in runs, so that the recents view drops their
 * tasks. Registered from construction until unregister().
 */
public class ExRecentsPackageMonitor extends PackageMonitor {

    public ExRecentsPackageMonitor(Context context) {
        register(context, BackgroundThread.get().getLooper(), false);
    }

    @Override
    public void onPackageRemoved(String packageName, int uid) {
        EventBus.getDefault().sendOntoMainThread(
                new PackagesChangedEvent(this, packageName, getChangingUserId()));
    }
}
