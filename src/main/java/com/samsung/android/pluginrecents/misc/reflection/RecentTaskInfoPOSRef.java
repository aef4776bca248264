/*
 * Wraps an ActivityManager.RecentTaskInfo for dependency injection. The constructor copies each
 * field it knows from the task info by reflection into public fields, substituting a default
 * wherever a read gives null. The @Provides methods then hand out those captured values under
 * @Named qualifiers. Field values are captured once, at construction, and the provider methods
 * return those fields rather than reading the task info again. Companion factory classes call
 * these provider methods, and the ones for baseIntent and configuration reject null.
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
public class RecentTaskInfoPOSRef extends BaseReflection {

    /**
     * The task info that every getNormalValueT call reads from. It must be set before any read,
     * which is why the constructor assigns it ahead of the field copies.
     */
    ActivityManager.RecentTaskInfo taskInfo;

    public int id;

    @OSCompatibility.OS_O
    @SEC
    public boolean isVisible = false;

    public int persistentId;

    public Intent baseIntent;

    @Nullable
    public ComponentName baseActivity;

    @Nullable
    public ComponentName origActivity;

    @Nullable
    public ComponentName realActivity;

    @Nullable
    public CharSequence description;

    public int stackId;

    public int userId;

    public long firstActiveTime;

    public long lastActiveTime;

    public TaskDescriptionRef taskDescription;

    @Nullable
    public ComponentName topActivity;

    public int numActivities;

    public int resizeMode;

    public boolean supportsSplitScreenMultiWindow;

    @OSCompatibility.OS_P
    public Configuration configuration;

    public RecentTaskInfoPOSRef(ActivityManager.RecentTaskInfo taskInfo) {
        // Resolves the reflection target class by name from getTargetClassName before any field is
        // read.
        setTargetClass(findClass(getTargetClassName()));
        this.taskInfo = taskInfo;

        // Each read falls back to its default when the field value is null. For example, if "id"
        // reads null, id becomes -1 and isRunning later returns false. The cast is unchecked, so a
        // field of another type fails here with a ClassCastException when it is assigned.
        id = this.<Integer>getNormalValueT("id", int.class, -1);
        persistentId = this.<Integer>getNormalValueT("persistentId", int.class, -1);
        baseIntent = this.<Intent>getNormalValueT("baseIntent", Intent.class, null);
        baseActivity = this.<ComponentName>getNormalValueT("baseActivity", ComponentName.class, null);
        origActivity = this.<ComponentName>getNormalValueT("origActivity", ComponentName.class, null);
        realActivity = this.<ComponentName>getNormalValueT("realActivity", ComponentName.class, null);
        description = getNormalValueT("description", CharSequence.class, null);
        stackId = this.<Integer>getNormalValueT("stackId", int.class, -1);
        userId = this.<Integer>getNormalValueT("userId", int.class, 0);
        firstActiveTime = this.<Long>getNormalValueT("firstActiveTime", long.class, -1L);
        lastActiveTime = this.<Long>getNormalValueT("lastActiveTime", long.class, -1L);
        ActivityManager.TaskDescription taskDescriptionOriginal = this.<ActivityManager.TaskDescription>getNormalValueT("taskDescription", ActivityManager.TaskDescription.class, null);
        // The description is wrapped even when the read gave null, so taskDescription is never
        // null after construction and getTaskDescription never returns null.
        this.taskDescription = new TaskDescriptionRef(taskDescriptionOriginal);
        topActivity = getNormalValueT("topActivity", ComponentName.class, null);
        numActivities = this.<Integer>getNormalValueT("numActivities", int.class, 0);
        resizeMode = this.<Integer>getNormalValueT("resizeMode", int.class, 0);
        supportsSplitScreenMultiWindow = this.<Boolean>getNormalValueT("supportsSplitScreenMultiWindow", boolean.class, false);
        // configuration defaults to null, and the configuration factory's checkNotNull then throws
        // when it is requested.
        configuration = this.<Configuration>getNormalValueT("configuration", Configuration.class, null);
    }

    @Override
    protected String getTargetClassName() {
        // Binary name of the nested RecentTaskInfo class, with $ separating the outer and inner
        // class as the reflective lookup by name needs.
        return "android.app.ActivityManager$RecentTaskInfo";
    }

    @Provides
    @Named("baseActivity")
    @Nullable
    public ComponentName getBaseActivity() {
        return baseActivity;
    }

    @Provides
    @Named("baseIntent")
    public Intent getBaseIntent() {
        return baseIntent;
    }

    @Provides
    @Named("configuration")
    public Configuration getConfiguration() {
        return configuration;
    }

    @Provides
    @Named("id")
    public int getId() {
        return id;
    }

    @Provides
    @Named("lastActiveTime")
    public long getLastActiveTime() {
        return lastActiveTime;
    }

    // Reads the named field of the wrapped task info, falling back to the default when it is null.
    public <T> T getNormalValueT(String fieldName, Class<T> expectedType, Object defaultValue) {

        // Field lookup is handed to BaseReflection's getFieldValue against the wrapped task info.
        Object value = getFieldValue(taskInfo, fieldName);

        if (value == null) {

            // The default goes back as is. For int and long fields the caller passes a boxed
            // number of the matching type, because unboxing a mismatched default, such as an
            // Integer into a long field, would throw.
            return (T) defaultValue;

        }

        return (T) value;

    }

    @Provides
    @Named("numActivities")
    public int getNumActivities() {
        return numActivities;
    }

    @Provides
    @Named("origActivity")
    @Nullable
    public ComponentName getOrigActivity() {
        return origActivity;
    }

    @Provides
    @Named("persistentId")
    public int getPersistentId() {
        return persistentId;
    }

    @Provides
    @Named("realActivity")
    @Nullable
    public ComponentName getRealActivity() {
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

    @Provides
    @Named("taskDescription")
    public TaskDescriptionRef getTaskDescription() {
        return taskDescription;
    }

    @Provides
    @Named("taskId")
    public int getTaskId() {
        // Returns persistentId, not id, so the "taskId" and "persistentId" bindings always carry
        // the same value.
        return persistentId;
    }

    @Provides
    @Named("topActivity")
    @Nullable
    public ComponentName getTopActivity() {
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
        // Running means id differs from the -1 default, so a task whose id field read null counts
        // as not running.
        return id != -1;
    }

    @Provides
    @Named("supportsSplitScreenMultiWindow")
    public boolean isSupportsSplitScreenMultiWindow() {
        return supportsSplitScreenMultiWindow;
    }

    @Provides
    @Named("isVisible")
    public boolean isVisible() {
        return isVisible;
    }
}
