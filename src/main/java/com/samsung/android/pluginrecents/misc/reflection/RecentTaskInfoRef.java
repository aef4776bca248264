/*
 * Reads task and user ids out of ActivityManager.RecentTaskInfo by looking up public fields by
 * name through reflection. Every reader catches any failure, logs it with SLogger.debug and
 * returns a fallback value instead of throwing. getTaskId picks which field to read by platform
 * flag.
 */
package com.samsung.android.pluginrecents.misc.reflection;

import android.app.ActivityManager;
import android.os.UserHandle;

import com.samsung.android.pluginrecents.annotation.OSCompatibility;
import com.samsung.android.pluginrecents.annotation.OSVersion;
import com.samsung.android.pluginrecents.logging.SLogger;

import java.lang.reflect.Field;

public class RecentTaskInfoRef {
    @OSCompatibility.CheckDiff
    public static int getTaskId(ActivityManager.RecentTaskInfo recentTaskInfo) {
        // Reads the taskId field when OSVersion.Q_ATLEAST is set and the persistentId field
        // otherwise.
        if (OSVersion.Q_ATLEAST) {
            return taskId(recentTaskInfo);
        } else {
            return persistentId(recentTaskInfo);
        }
    }

    @OSCompatibility.OS_P
    private static int persistentId(ActivityManager.RecentTaskInfo recentTaskInfo) {
        int value = UserHandle.myUserId();
        try {
            Field field = ActivityManager.RecentTaskInfo.class.getField("persistentId");
            // The (int) cast unboxes the Integer that Field.get returns; a null or non-int value
            // throws and lands in the catch.
            value = (int) field.get(recentTaskInfo);
        } catch (Exception e) {
            SLogger.debug("e=%s", e);
        }
        return value;
    }

    @OSCompatibility.OS_Q
    private static int taskId(ActivityManager.RecentTaskInfo recentTaskInfo) {
        int value = UserHandle.myUserId();
        try {
            Field field = ActivityManager.RecentTaskInfo.class.getField("taskId");
            value = (int) field.get(recentTaskInfo);
        } catch (Exception e) {
            SLogger.debug("e=%s", e);
        }
        return value;
    }

    /**
     * Falls back to the calling process's own user id, from UserHandle.myUserId(), when the userId
     * field can't be found or read.
     */
    public static int userId(ActivityManager.RecentTaskInfo recentTaskInfo) {
        int value = UserHandle.myUserId();
        try {
            Field field = ActivityManager.RecentTaskInfo.class.getField("userId");
            value = (int) field.get(recentTaskInfo);
        } catch (Exception e) {
            SLogger.debug("e=%s", e);
        }
        return value;
    }
}
