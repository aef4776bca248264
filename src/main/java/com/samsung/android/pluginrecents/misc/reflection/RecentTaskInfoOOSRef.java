/*
 * Copies the fields of an ActivityManager.RecentTaskInfo into plain public fields by reflective
 * field reads, using a default for any field that reads null, and exposes them as named Dagger
 * bindings. The constructor sets the target class and stores the task info, then reads each field
 * through getNormalValueT, which wraps the inherited getFieldValue; the task description is
 * wrapped in a TaskDescriptionRef. The @Provides methods return only the stored copies, so they
 * reflect the source as it was at construction.
 */
package com.samsung.android.pluginrecents.misc.reflection;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Configuration;

import androidx.annotation.Nullable;

import com.samsung.android.pluginrecents.annotation.OSCompatibility;
import com.samsung.android.pluginrecents.annotation.SEC;

import dagger.Provides;

import javax.inject.Named;

@dagger.Module
public class RecentTaskInfoOOSRef extends BaseReflection {

    /**
     * Source object for every field read; it must be assigned before any getNormalValueT call.
     */
    ActivityManager.RecentTaskInfo taskInfo;

    /**
     * Set to -1 when the field reads null; isRunning treats -1 as not running.
     */
    public int id;

    public int persistentId;

    public int stackId;

    public int userId;

    public long firstActiveTime;

    public long lastActiveTime;

    public Intent baseIntent;

    @Nullable
    public CharSequence description;

    @Nullable
    public ComponentName baseActivity;

    @Nullable
    public ComponentName origActivity;

    @Nullable
    public ComponentName realActivity;

    @Nullable
    public ComponentName topActivity;

    public TaskDescriptionRef taskDescription;

    public int numActivities;

    public int resizeMode;

    @OSCompatibility.OS_P
    public boolean supportsSplitScreenMultiWindow;

    /**
     * Starts false here, then the constructor overwrites it with the field value, or false if the
     * field reads null.
     */
    @OSCompatibility.OS_O
    @SEC
    public boolean isVisible = false;

    public RecentTaskInfoOOSRef(ActivityManager.RecentTaskInfo recentTaskInfo) {
        setTargetClass(loadClass(getClassName()));
        // Must come before the reads below, which all take their values from taskInfo.
        taskInfo = recentTaskInfo;

        // Each primitive field gets a non-null default because the result is unboxed into a
        // primitive field; a null default there would throw NullPointerException.
        id = getNormalValueT("id", int.class, -1);
        persistentId = getNormalValueT("persistentId", int.class, -1);
        baseIntent = getNormalValueT("baseIntent", Intent.class, null);
        baseActivity = getNormalValueT("baseActivity", ComponentName.class, null);
        origActivity = getNormalValueT("origActivity", ComponentName.class, null);
        realActivity = getNormalValueT("realActivity", ComponentName.class, null);
        description = getNormalValueT("description", CharSequence.class, null);

        stackId = getNormalValueT("stackId", int.class, -1);
        // userId falls back to 0, unlike the id fields, which fall back to -1.
        userId = getNormalValueT("userId", int.class, 0);
        firstActiveTime = getNormalValueT("firstActiveTime", long.class, -1L);
        lastActiveTime = getNormalValueT("lastActiveTime", long.class, -1L);

        // May be null; TaskDescriptionRef is constructed in every case, so the taskDescription
        // field is never null after construction.
        ActivityManager.TaskDescription taskDescriptor =
                (ActivityManager.TaskDescription)
                        getNormalValueT("taskDescription"
                                , ActivityManager.TaskDescription.class, null);
        taskDescription = new TaskDescriptionRef(taskDescriptor);

        topActivity = getNormalValueT("topActivity", ComponentName.class, null);
        numActivities = getNormalValueT("numActivities", int.class, 0);
        resizeMode = getNormalValueT("resizeMode", int.class, 0);
        supportsSplitScreenMultiWindow = getNormalValueT("supportsSplitScreenMultiWindow", boolean.class, false);
        isVisible = getNormalValueT("isVisible", boolean.class, false);
    }

    @Override
    protected String getClassName() {
        return "android.app.ActivityManager$RecentTaskInfo";
    }

    @Provides
    @Named("taskId")
    public int getTaskId() {
        // The taskId binding returns persistentId, so it can differ from the id binding.
        return persistentId;
    }

    @Provides
    @Named("isRunning")
    public boolean isRunning() {
        // Example: an id read as -1, or defaulted to -1 because the field read null, gives false;
        // any other value, such as 42, gives true.
        return id != -1;
    }

    @Provides
    @Named("userId")
    public int getUserId() {
        return userId;
    }

    @Provides
    @Named("id")
    public int getId() {
        return id;
    }

    @Provides
    @Named("persistentId")
    public int getPersistentId() {
        return persistentId;
    }

    @Provides
    @Named("stackId")
    public int getStackId() {
        return stackId;
    }

    @Provides
    @Named("baseIntent")
    public Intent getBaseIntent() {
        return baseIntent;
    }

    @Provides
    @Named("baseActivity")
    @Nullable
    public ComponentName getBaseActivity() {
        return baseActivity;
    }

    @Provides
    @Named("origActivity")
    @Nullable
    public ComponentName getOrigActivity() {
        return origActivity;
    }

    @Provides
    @Named("realActivity")
    @Nullable
    public ComponentName getRealActivity() {
        return realActivity;
    }

    @Provides
    @Named("lastActiveTime")
    public long getLastActiveTime() {
        return lastActiveTime;
    }

    @Provides
    @Named("taskDescription")
    public TaskDescriptionRef getTaskDescription() {
        return taskDescription;
    }

    @Provides
    @Named("topActivity")
    @Nullable
    public ComponentName getTopActivity() {
        return topActivity;
    }

    @Provides
    @Named("numActivities")
    public int getNumActivities() {
        return numActivities;
    }

    @Provides
    @Named("resizeMode")
    public int getResizeMode() {
        return resizeMode;
    }

    @Provides
    @Named("supportsSplitScreenMultiWindow")
    public boolean isSupportsSplitScreenMultiWindow() {
        return supportsSplitScreenMultiWindow;
    }

    @Provides
    @Named("configuration")
    public Configuration getConfiguration() {
        // Returns a fresh default Configuration on each call rather than a value read from the
        // task info.
        return new Configuration();
    }

    @Provides
    @Named("isVisible")
    public boolean isVisible() {
        return isVisible;
    }

    /**
     * Reads the named field from taskInfo and returns it cast to T, or defaultValue when the read
     * is null. type is not used to check anything, and both casts are unchecked, so a field of
     * some other type fails with ClassCastException where the caller assigns the result. Example:
     * ("numActivities", int.class, 0) returns the boxed field value, or 0 when it reads null.
     */
    public <T> T getNormalValueT(String name, Class<T> type, Object defaultValue) {
        Object value = getFieldValue(taskInfo, name);
        return value != null ? (T) value : (T) defaultValue;
    }
}
