/*
 * Stand-in: the voice assistant's service, which the recents window reports its state to below
 * Android 8.1, can't be had here, so each call only logs.
 */
package com.samsung.android.pluginrecents.bixby;

import android.content.Context;

import com.samsung.android.pluginrecents.logging.SLogger;
import com.samsung.android.pluginrecents.model.RecentTasks;

public class Bixby1Handler {
    public void initBixby(IBixbRecentsWindow window, Context context) {
        SLogger.debug();
    }

    public void reloadStackBixby(RecentTasks tasks) {
        SLogger.debug();
    }

    public void resumeBixby() {
        SLogger.debug();
    }

    public void activateBixby() {
        SLogger.debug();
    }

    public void deactiveBixby() {
        SLogger.debug();
    }
}
