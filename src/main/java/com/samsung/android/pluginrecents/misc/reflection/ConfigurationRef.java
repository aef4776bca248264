/*
 * Reads the semDisplayDeviceType field of a Configuration reflectively and returns it unboxed as
 * an int.
 */
package com.samsung.android.pluginrecents.misc.reflection;

import android.content.res.Configuration;

import com.samsung.android.pluginrecents.annotation.OSCompatibility;
import com.samsung.android.pluginrecents.logging.SLogger;

public class ConfigurationRef {
    @OSCompatibility.OS_P_ATLEAST
    public static int semDisplayDeviceType(Configuration configuration) {
        try {
            return (Integer) Configuration.class.getField("semDisplayDeviceType").get(configuration);
        } catch (Exception e) {
            SLogger.debug("e=%s", e);

            // A missing field or a failed read gives 0, which callers cannot tell apart from a
            // real value of 0.
            return 0;
        }
    }
}
