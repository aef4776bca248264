/*
 * Reads fields of ActivityManager.RunningTaskInfo by public-field reflection and turns each into a
 * plain value. Every accessor catches lookup and cast failures, logs them with SLogger.debug and
 * returns a default, so callers never see an exception from a missing field. activityType and
 * windowingMode first pull the task's Configuration through configuration() and hand it to
 * WindowConfigurationRef, isResizeable builds on resizeMode, and getTaskId chooses between two id
 * fields by OSVersion.Q_ATLEAST.
 */
package com.samsung.android.pluginrecents.misc.reflection;

import android.app.ActivityManager;
import android.content.res.Configuration;
import android.os.UserHandle;

import androidx.annotation.Nullable;

import com.samsung.android.pluginrecents.annotation.OSCompatibility;
import com.samsung.android.pluginrecents.annotation.OSVersion;
import com.samsung.android.pluginrecents.logging.SLogger;
import com.samsung.android.pluginrecents.multiwindow.MWConstants;

import java.lang.reflect.Field;

public class RunningTaskInfoRef {
    @OSCompatibility.OS_P_ATLEAST
    public static int activityType(ActivityManager.RunningTaskInfo info) {
        // Stays 0 when configuration() returns null, so a missing or unreadable configuration
        // gives activity type 0 without calling WindowConfigurationRef.
        int ret = 0;
        Configuration configuration = configuration(info);
        if (configuration != null) {
            ret = WindowConfigurationRef.activityType(configuration);
        }
        return ret;
    }

    @OSCompatibility.OS_P
    @Nullable
    public static Configuration configuration(ActivityManager.RunningTaskInfo info) {
        try {
            Field field = ActivityManager.RunningTaskInfo.class.getField("configuration");
            Object obj = field.get(info);
            // A null field value falls through to the same null return as a failed lookup, so
            // callers can't tell the two cases apart.
            if (obj != null) {
                return (Configuration) obj;
            }
        } catch (Exception e) {
            SLogger.debug("e=%s", e);
        }
        return null;
    }

    @OSCompatibility.CheckDiff
    public static int getTaskId(ActivityManager.RunningTaskInfo info) {
        // Reads the taskId field when OSVersion.Q_ATLEAST is set and the id field otherwise.
        if (OSVersion.Q_ATLEAST) {
            return taskId(info);
        } else {
            return id(info);
        }
    }

    @OSCompatibility.OS_P
    private static int id(ActivityManager.RunningTaskInfo info) {
        int ret = UserHandle.myUserId();
        try {
            Field field = ActivityManager.RunningTaskInfo.class.getField("id");
            // The cast unboxes the Integer from Field.get; a null value or non-int field throws
            // and is caught, keeping the default.
            ret = (int) field.get(info);
        } catch (Exception e) {
            SLogger.debug("e=%s", e);
        }
        return ret;
    }

    /**
     * Answers from the supportsSplitScreenMultiWindow field, the same one
     * supportsSplitScreenMultiWindow() reads, and gives false when it can't be read.
     */
    public static boolean isDockable(ActivityManager.RunningTaskInfo info) {
        boolean ret = false;
        try {
            Field field = ActivityManager.RunningTaskInfo.class.getField("supportsSplitScreenMultiWindow");
            ret = (boolean) field.get(info);
        } catch (Exception e) {
            SLogger.debug("e=%s", e);
        }
        return ret;
    }

    public static boolean isResizeable(ActivityManager.RunningTaskInfo info) {
        // Any mode other than the unresizeable one counts as resizeable, so a failed read, which
        // yields RESIZE_MODE_RESIZEABLE, reports true.
        int resizeMode = resizeMode(info);
        // 0 is the unresizeable mode
        return (resizeMode != MWConstants.ActivityInfo.RESIZE_MODE_UNRESIZEABLE);
    }

    public static int resizeMode(ActivityManager.RunningTaskInfo info) {
        // falls back to the resizeable mode (2)
        int ret = MWConstants.ActivityInfo.RESIZE_MODE_RESIZEABLE;
        try {
            Field field = ActivityManager.RunningTaskInfo.class.getField("resizeMode");
            ret = (int) field.get(info);
        } catch (Exception e) {
            SLogger.debug("e=%s", e);
        }
        return ret;
    }

    public static int stackId(ActivityManager.RunningTaskInfo info) {
        // Callers get -1 whenever the stackId field can't be read.
        int ret = -1;
        try {
            Field field = ActivityManager.RunningTaskInfo.class.getField("stackId");
            ret = (int) field.get(info);
        } catch (Exception e) {
            SLogger.debug("e=%s", e);
        }
        return ret;
    }

    public static boolean supportsSplitScreenMultiWindow(ActivityManager.RunningTaskInfo info) {
        boolean ret = false;
        try {
            Field field = ActivityManager.RunningTaskInfo.class.getField("supportsSplitScreenMultiWindow");
            ret = (boolean) field.get(info);
        } catch (Exception e) {
            SLogger.debug("e=%s", e);
        }
        return ret;
    }

    @OSCompatibility.OS_Q
    private static int taskId(ActivityManager.RunningTaskInfo info) {
        int ret = -1;
        try {
            Field field = ActivityManager.RunningTaskInfo.class.getField("taskId");
            ret = (int) field.get(info);
        } catch (Exception e) {
            SLogger.debug("e=%s", e);
        }
        return ret;
    }

    public static int userId(ActivityManager.RunningTaskInfo info) {
        // Defaults to the calling process's user, UserHandle.myUserId(), when the userId field
        // can't be read.
        int ret = UserHandle.myUserId();
        try {
            Field field = ActivityManager.RunningTaskInfo.class.getField("userId");
            ret = (int) field.get(info);
        } catch (Exception e) {
            SLogger.debug("e=%s", e);
        }
        return ret;
    }

    @OSCompatibility.OS_P_ATLEAST
    public static int windowingMode(ActivityManager.RunningTaskInfo info) {
        // Like activityType, yields 0 when no Configuration could be read; otherwise
        // WindowConfigurationRef derives the mode from it.
        int ret = 0;
        Configuration configuration = configuration(info);
        if (configuration != null) {
            ret = WindowConfigurationRef.windowingMode(configuration);
        }
        return ret;
    }
}
