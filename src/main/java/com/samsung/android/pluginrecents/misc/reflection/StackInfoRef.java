/*
 * Reads fields of a stack info object passed as a plain Object, resolving each public field by
 * name on its runtime class, so any class with matching field names works. Every reader catches
 * failures, logs them with SLogger.debug and returns a default: -1 for ids, false for visibility,
 * null for configuration, task ids and top activity, and an empty Rect for bounds.
 */
package com.samsung.android.pluginrecents.misc.reflection;

import android.content.ComponentName;
import android.content.res.Configuration;
import android.graphics.Rect;

import com.samsung.android.pluginrecents.logging.SLogger;

import java.lang.reflect.Field;

public class StackInfoRef {
    public static Rect bounds(Object stackInfo) {
        // The empty Rect is only the failure result; a field holding null is returned as null.
        Rect ret = new Rect();
        try {
            // A null stackInfo throws at getClass() inside the try and is caught like any other
            // failure, so every reader here tolerates null input.
            Field field = stackInfo.getClass().getField("bounds");
            ret = (Rect) field.get(stackInfo);
        } catch (Exception e) {
            SLogger.debug("e=%s", e);
        }
        return ret;
    }

    public static Configuration configuration(Object stackInfo) {
        try {
            Field field = stackInfo.getClass().getField("configuration");
            return (Configuration) field.get(stackInfo);
        } catch (Exception e) {
            SLogger.debug("e=%s", e);
            return null;
        }
    }

    public static int displayId(Object stackInfo) {
        int ret = -1;
        try {
            Field field = stackInfo.getClass().getField("displayId");
            ret = (int) field.get(stackInfo);
        } catch (Exception e) {
            SLogger.debug("e=%s", e);
        }
        return ret;
    }

    public static int stackId(Object stackInfo) {
        int ret = -1;
        try {
            Field field = stackInfo.getClass().getField("stackId");
            ret = (int) field.get(stackInfo);
        } catch (Exception e) {
            SLogger.debug("e=%s", e);
        }
        return ret;
    }

    public static int[] taskIds(Object stackInfo) {
        try {
            Field field = stackInfo.getClass().getField("taskIds");
            // Returns the field's own array, not a copy, so changes made by the caller reach the
            // stack info object.
            return (int[]) field.get(stackInfo);
        } catch (Exception e) {
            SLogger.debug("e=%s", e);
            return null;
        }
    }

    public static ComponentName topActivity(Object stackInfo) {
        try {
            Field field = stackInfo.getClass().getField("topActivity");
            return (ComponentName) field.get(stackInfo);
        } catch (Exception e) {
            SLogger.debug("e=%s", e);
            return null;
        }
    }

    public static int userId(Object stackInfo) {
        int ret = -1;
        try {
            Field field = stackInfo.getClass().getField("userId");
            ret = (int) field.get(stackInfo);
        } catch (Exception e) {
            SLogger.debug("e=%s", e);
        }
        return ret;
    }

    public static boolean visible(Object stackInfo) {
        boolean ret = false;
        try {
            Field field = stackInfo.getClass().getField("visible");
            // Unboxing a null value throws into the catch, keeping false.
            ret = (boolean) field.get(stackInfo);
        } catch (Exception e) {
            SLogger.debug("e=%s", e);
        }
        return ret;
    }
}
