/*
 * Reads the activity type and the windowing mode from a Configuration's windowConfiguration field
 * by reflection. Both methods follow the same steps: read the field, look up the getter on
 * android.app.WindowConfiguration, invoke it, and return 0 when the result is null or any step
 * throws.
 */
package com.samsung.android.pluginrecents.misc.reflection;

import android.content.res.Configuration;

import com.samsung.android.pluginrecents.annotation.OSCompatibility;
import com.samsung.android.pluginrecents.logging.SLogger;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

@OSCompatibility.OS_P
public class WindowConfigurationRef {

    public static int activityType(Configuration configuration) {
        try {
            // getField finds only public fields, so windowConfiguration must be public on
            // Configuration.
            Field field = Configuration.class.getField("windowConfiguration");
            Object windowConfiguration = field.get(configuration);

            Class clazz = Class.forName("android.app.WindowConfiguration");
            // The null class and argument arrays select and call a method with no arguments.
            Method method = clazz.getMethod("getActivityType", (Class[]) null);
            Object activityType = method.invoke(windowConfiguration, (Object[]) null);

            if (activityType != null) return (int) activityType;
            else return 0;
        } catch (Exception e) {
            SLogger.debug("e=%s", e);
        }
        return 0;
    }

    /**
     * Same steps as activityType, calling getWindowingMode instead.
     */
    public static int windowingMode(Configuration configuration) {
        try {
            Field field = Configuration.class.getField("windowConfiguration");
            Object windowConfiguration = field.get(configuration);

            Class clazz = Class.forName("android.app.WindowConfiguration");
            Method method = clazz.getMethod("getWindowingMode", (Class[]) null);
            Object windowingMode = method.invoke(windowConfiguration, (Object[]) null);

            if (windowingMode != null) return (int) windowingMode;
            else return 0;
        } catch (Exception e) {
            SLogger.debug("e=%s", e);
        }
        return 0;
    }
}
