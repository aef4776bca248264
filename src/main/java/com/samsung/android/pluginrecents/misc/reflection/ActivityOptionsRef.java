/*
 * Sets launch options on an ActivityOptions instance by looking up each setter by name and exact
 * parameter types, then invoking it reflectively. Each method changes the given object in place
 * and returns nothing. A failed lookup or call is only logged, so callers cannot tell whether the
 * option was applied. The OSCompatibility annotations mark the OS release each setter is meant
 * for.
 */
package com.samsung.android.pluginrecents.misc.reflection;

import android.app.ActivityOptions;

import com.samsung.android.pluginrecents.annotation.OSCompatibility;
import com.samsung.android.pluginrecents.logging.SLogger;

public class ActivityOptionsRef {
    /**
     * Takes no argument, so getMethod is called with the name alone and invoke receives only the
     * target object.
     */
    @OSCompatibility.OS_P_ATLEAST
    public static void setAvoidMoveHomeToFrontFromRecent(ActivityOptions activityOptions) {
        try {
            ActivityOptions.class.getMethod("setAvoidMoveHomeToFrontFromRecent").invoke(activityOptions);
        } catch (Exception e) {
            SLogger.debug("e=%s", e);
        }
    }

    @OSCompatibility.OS_P_ATLEAST
    public static void setForceLaunchWindowingMode(ActivityOptions activityOptions, int i) {
        try {
            // int.class must be used in the lookup, because Integer.class would not match a
            // primitive parameter; the autoboxed i is unboxed again by invoke.
            ActivityOptions.class.getMethod("setForceLaunchWindowingMode", int.class).invoke(activityOptions, i);
        } catch (Exception e) {
            SLogger.debug("e=%s", e);
        }
    }

    @OSCompatibility.OS_Q
    public static void setFreezeRecentTasksReordering(ActivityOptions activityOptions) {
        try {
            ActivityOptions.class.getMethod("setFreezeRecentTasksReordering").invoke(activityOptions);
        } catch (Exception e) {
            SLogger.debug("e=%s", e);
        }
    }

    @OSCompatibility.OS_P_ATLEAST
    public static void setLaunchActivityType(ActivityOptions activityOptions, int i) {
        try {
            ActivityOptions.class.getMethod("setLaunchActivityType", int.class).invoke(activityOptions, i);
        } catch (Exception e) {
            SLogger.debug("e=%s", e);
        }
    }

    /**
     * This setter is tagged for O only, while the windowing-mode setters carry the P-and-later
     * tag.
     */
    @OSCompatibility.OS_O
    public static void setLaunchStackId(ActivityOptions activityOptions, int i) {
        try {
            ActivityOptions.class.getMethod("setLaunchStackId", int.class).invoke(activityOptions, i);
        } catch (Exception e) {
            SLogger.debug("e=%s", e);
        }
    }

    @OSCompatibility.OS_P_ATLEAST
    public static void setLaunchWindowingMode(ActivityOptions activityOptions, int i) {
        try {
            ActivityOptions.class.getMethod("setLaunchWindowingMode", int.class).invoke(activityOptions, i);
        } catch (Exception e) {
            SLogger.debug("e=%s", e);
        }
    }

    @OSCompatibility.OS_P_ATLEAST
    public static void setStartedFromWindowTypeLauncher(ActivityOptions activityOptions, boolean z) {
        try {
            // boolean.class matches the primitive parameter, and z is boxed for invoke and then
            // unboxed for the call.
            ActivityOptions.class.getMethod("setStartedFromWindowTypeLauncher", boolean.class).invoke(activityOptions, z);
        } catch (Exception e) {
            SLogger.debug("e=%s", e);
        }
    }
}
