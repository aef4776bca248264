/*
 * Stand-in: the device's CPU-boost service (a short frequency boost while recents animates) can't
 * be had here, so acquire() only logs the request.
 */
package com.samsung.android.pluginrecents.dvfs;

import android.content.Context;

import com.samsung.android.pluginrecents.logging.SLogger;

public class DVFSHelper {
    private static DVFSHelper sInstance;

    public static DVFSHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DVFSHelper();
        }
        return sInstance;
    }

    public void acquire(int durationMs) {
        SLogger.debug("durationMs=%d", durationMs);
    }
}
