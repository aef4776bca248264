/*
 * Reads the fields of an ActivityManager.RecentTaskInfo by name through reflection and exposes
 * them as named Dagger bindings. The constructor first resolves the target class, then stores the
 * task info and copies each field once into a public field, substituting a default when a read
 * comes back null. The provider methods return those stored copies, so later changes to the task
 * info object are not seen. Factory classes in this package each wrap one provider method and call
 * it whenever the matching named value is requested.
 */
package com.samsung.android.pluginrecents.misc.reflection;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Configuration;

import androidx.annotation.Nullable;

import dagger.Module;
import dagger.Provides;

import javax.inject.Named;

@Module
public class RecentTaskInfoQOSRef extends BaseReflection {
    /**
     * Source object for every reflective read; getNormalValueT reads from it, so it must be set
     * before any field is copied.
     */
    ActivityManager.RecentTaskInfo taskInfo;

    @Deprecated
    public int id;
    public boolean isRunning;
    public long lastActiveTime;
    public int numActivities;
    public TaskDescriptionRef taskDescription;

    @Deprecated
    public int persistentId;
    public boolean supportsSplitScreenMultiWindow;
    public int resizeMode;
    public Configuration configuration;

    public int userId;

    public int taskId;
    public int stackId;
    public Intent baseIntent;
    public @Nullable
    ComponentName baseActivity;
    public @Nullable
    ComponentName topActivity;
    public @Nullable
    ComponentName origActivity;
    public @Nullable
    ComponentName realActivity;

    public RecentTaskInfoQOSRef(ActivityManager.RecentTaskInfo taskInfo) {
        // Resolves the class named by getClassName through the base class before any field value
        // is read.
        init(findClass(getClassName()));
        // Assigned before the reads below because getNormalValueT reads each field from taskInfo.
        this.taskInfo = taskInfo;

        // Each read falls back to its default when the value comes back null; for example a
        // missing taskId becomes -1 and a missing userId becomes 0.
        id = getNormalValueT("id", int.class, -1);
        persistentId = getNormalValueT("persistentId", int.class, -1);
        userId = getNormalValueT("userId", int.class, 0);
        taskId = getNormalValueT("taskId", int.class, -1);
        stackId = getNormalValueT("stackId", int.class, -1);
        isRunning = getNormalValueT("isRunning", boolean.class, false);
        baseIntent = getNormalValueT("baseIntent", Intent.class, null);
        baseActivity = getNormalValueT("baseActivity", ComponentName.class, null);
        topActivity = getNormalValueT("topActivity", ComponentName.class, null);
        origActivity = getNormalValueT("origActivity", ComponentName.class, null);
        realActivity = getNormalValueT("realActivity", ComponentName.class, null);
        numActivities = getNormalValueT("numActivities", int.class, 0);
        lastActiveTime = getNormalValueT("lastActiveTime", long.class, -1L);
        ActivityManager.TaskDescription providedTaskDescription = getNormalValueT("taskDescription", ActivityManager.TaskDescription.class, null);
        // The raw description may be null, but it is wrapped regardless, so taskDescription itself
        // is never null after construction.
        taskDescription = new TaskDescriptionRef(providedTaskDescription);
        supportsSplitScreenMultiWindow = getNormalValueT("supportsSplitScreenMultiWindow", boolean.class, false);
        resizeMode = getNormalValueT("resizeMode", int.class, 0);
        configuration = getNormalValueT("configuration", Configuration.class, null);
    }

    @Override
    protected String getClassName() {
        return "android.app.ActivityManager$RecentTaskInfo";
    }

    /**
     * Null when the field was absent or its read returned null.
     */
    @Provides
    @Named("baseActivity")
    public @Nullable
    ComponentName getBaseActivity() {
        return baseActivity;
    }

    /**
     * Null when the read failed, in which case the matching factory throws NullPointerException
     * instead of returning it.
     */
    @Provides
    @Named("baseIntent")
    public Intent getBaseIntent() {
        return baseIntent;
    }

    /**
     * Null when the read failed, in which case the matching factory throws NullPointerException
     * instead of returning it.
     */
    @Provides
    @Named("configuration")
    public Configuration getConfiguration() {
        return configuration;
    }

    /**
     * Backs the "id" binding with taskId, so it yields the same number as the "taskId" binding
     * rather than the id field.
     */
    @Provides
    @Named("id")
    public int getId() {
        return taskId;
    }

    /**
     * Holds -1 when the field could not be read.
     */
    @Provides
    @Named("lastActiveTime")
    public long getLastActiveTime() {
        return lastActiveTime;
    }

    /**
     * The cast is unchecked against fieldType, so a value of another type fails only where the
     * result is assigned, as a ClassCastException. For primitive targets such as int.class, T is
     * the boxed type and is then unboxed, so the default passed for them must not be null.
     */
    public <T> T getNormalValueT(String FieldName, Class<T> fieldType, Object defaultValue){
        Object o = getFieldValue(taskInfo, FieldName);
        return o == null ? (T)defaultValue : (T) o;
    }

    @Provides
    @Named("numActivities")
    public int getNumActivities() {
        return numActivities;
    }

    @Provides
    @Named("origActivity")
    public @Nullable
    ComponentName getOrigActivity() {
        return origActivity;
    }

    /**
     * Also returns taskId, so "persistentId", "id" and "taskId" all yield the same number.
     */
    @Provides
    @Named("persistentId")
    public int getPersistentId() {
        return taskId;
    }

    @Provides
    @Named("realActivity")
    public @Nullable
    ComponentName getRealActivity() {
        return realActivity;
    }

    @Provides
    @Named("resizeMode")
    public int getResizeMode() {
        return resizeMode;
    }

    @Provides
    @Named("stackId")
    public int getStackId() {
        return stackId;
    }

    /**
     * Never null, because the constructor always wraps the raw description in a new
     * TaskDescriptionRef.
     */
    @Provides
    @Named("taskDescription")
    public TaskDescriptionRef getTaskDescription() {
        return taskDescription;
    }

    @Provides
    @Named("taskId")
    public int getTaskId() {
        return taskId;
    }

    @Provides
    @Named("topActivity")
    public @Nullable
    ComponentName getTopActivity() {
        return topActivity;
    }

    @Provides
    @Named("userId")
    public int getUserId() {
        return userId;
    }

    @Provides
    @Named("isRunning")
    public boolean isRunning() {
        return isRunning;
    }

    @Provides
    @Named("supportsSplitScreenMultiWindow")
    public boolean isSupportsSplitScreenMultiWindow() {
        return supportsSplitScreenMultiWindow;
    }

    /**
     * Always false; no field is read for this binding.
     */
    @Provides
    @Named("isVisible")
    public boolean isVisible() {
        return false;
    }
}
