/*
 * Creates a LauncherApps by calling its public one-argument Context constructor reflectively. Any
 * failure is logged and null is returned, so callers must check for null.
 */
package com.samsung.android.pluginrecents.misc.reflection;

import android.content.Context;
import android.content.pm.LauncherApps;

import com.samsung.android.pluginrecents.logging.SLogger;

import java.lang.reflect.Constructor;

public class LauncherAppsRef {

    public static LauncherApps create(Context context) {
        try {
            Constructor<LauncherApps> constructor = LauncherApps.class.getConstructor(Context.class);
            return constructor.newInstance(context);
        } catch (Exception e) {
            SLogger.debug("e=%s", e.toString());
        }
        return null;
    }
}
