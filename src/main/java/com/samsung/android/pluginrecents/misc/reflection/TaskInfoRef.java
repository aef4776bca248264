/*
 * Copies the public fields of an android.app.TaskInfo into plain fields of this wrapper once, at
 * construction, reading each by name through getNormalValueT. A field that reads as null takes a
 * per-field default: -1 for task id, stack id and last active time, 0 for the other numbers, false
 * for flags and null for objects. Later changes to the source object are not seen.
 */
package com.samsung.android.pluginrecents.misc.reflection;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Configuration;

import androidx.annotation.Nullable;

public class TaskInfoRef extends BaseReflection {
	Object taskInfo;
	public int userId;
	public int taskId;
	public int stackId;
	public boolean isRunning;
	public Intent baseIntent;
	@Nullable
	public ComponentName baseActivity;
	@Nullable
	public ComponentName topActivity;
	@Nullable
	public ComponentName origActivity;
	@Nullable
	public ComponentName realActivity;
	public int numActivities;
	public long lastActiveTime;
	public TaskDescriptionRef taskDescription;
	public boolean supportsSplitScreenMultiWindow;
	public int resizeMode;
	public Configuration configuration;

	/**
	 * taskInfo must be assigned before the reads below, since each one reads from it.
	 */
	public TaskInfoRef(Object taskInfo) {
		setTargetClass(loadClass(getClassName()));
		this.taskInfo = taskInfo;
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
		ActivityManager.TaskDescription taskDescriptionValue = getNormalValueT("taskDescription", ActivityManager.TaskDescription.class, null);
		// A TaskDescriptionRef is created even when the description is null, so the
		// taskDescription field itself is never null after construction.
		taskDescription = new TaskDescriptionRef(taskDescriptionValue);
		supportsSplitScreenMultiWindow = getNormalValueT("supportsSplitScreenMultiWindow", boolean.class, false);
		resizeMode = getNormalValueT("resizeMode", int.class, 0);
		configuration = getNormalValueT("configuration", Configuration.class, null);
	}

	@Override
	protected String getClassName() {
		return "android.app.TaskInfo";
	}

	/**
	 * The type argument only fixes the static return type; the casts are unchecked, so a mismatch
	 * would surface at the caller's assignment. Example: a missing taskId reads as null and yields
	 * the default -1.
	 */
	public <T> T getNormalValueT(String fieldName, Class<T> type, Object defaultValue) {
		Object o = getFieldValue(taskInfo, fieldName);
		if(o == null) return (T) defaultValue;
		else return (T) o;
	}
}
