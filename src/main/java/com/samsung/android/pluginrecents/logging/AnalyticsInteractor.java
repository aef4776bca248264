package com.samsung.android.pluginrecents.logging;

import android.content.Context;

/**
 * Stands in for the device's analytics service, which is outside this plug-in: each setting and
 * event log is written to the debug log through SLogger instead.
 */
public class AnalyticsInteractor {
    private static AnalyticsInteractor sInstance;

    public static AnalyticsInteractor get(Context context) {
        if (sInstance == null) {
            sInstance = new AnalyticsInteractor();
        }
        return sInstance;
    }

    public void sendSettingLog(String key, int value) {
        SLogger.debug("key=%s, value=%d", key, value);
    }

    public void sendEventLog(String event, String detail) {
        SLogger.debug("event=%s, detail=%s", event, detail);
    }
}
