/*
 * Calls two static ActivityInfo methods that take an int mode through reflection and passes back
 * their boolean result. Any lookup, access or invocation failure is logged at debug level and
 * reported as false.
 */
package com.samsung.android.pluginrecents.misc.reflection;

import android.content.pm.ActivityInfo;

import com.samsung.android.pluginrecents.logging.SLogger;

public class ActivityInfoRef {
    public static boolean isPreserveOrientationMode(int i) {
        try {
            // The null receiver is accepted because the target is expected to be static; the boxed
            // Boolean result is unboxed by the cast.
            return (boolean) ActivityInfo.class.getMethod("isPreserveOrientationMode", int.class).invoke(null, i);
        } catch (Exception e) {
            SLogger.debug("e=%s", e);
            return false;
        }
    }
    public static boolean isResizeableMode(int i) {
        try {
            return (boolean) ActivityInfo.class.getMethod("isResizeableMode", int.class).invoke(null, i);
        } catch (Exception e) {
            SLogger.debug("e=%s", e);
            return false;
        }
    }
}
