package com.samsung.android.pluginrecents.model;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.samsung.android.pluginrecents.misc.reflection.ExThumbnailData;
import com.samsung.android.pluginrecents.misc.reflection.TaskDescriptionRef;

import java.util.ArrayList;
import java.util.Objects;

/**
 * One recent task as shown in recents. Views that show it register a TaskCallbacks and hear when
 * the loader has loaded or unloaded its icon and thumbnail.
 */
public class Task {

    /**
     * Identifies a task in the loader caches. Two keys are equal when the task id and user id
     * match.
     */
    public static class TaskKey {
        public final int id;
        public final int windowingMode;
        public final int stackId;
        public final Intent baseIntent;
        public final int userId;
        public final long lastActiveTime;

        public TaskKey(int id, int windowingMode, int stackId, Intent baseIntent, int userId,
                       long lastActiveTime) {
            this.id = id;
            this.windowingMode = windowingMode;
            this.stackId = stackId;
            this.baseIntent = baseIntent;
            this.userId = userId;
            this.lastActiveTime = lastActiveTime;
        }

        public ComponentName getComponent() {
            return baseIntent.getComponent();
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof TaskKey)) {
                return false;
            }
            TaskKey other = (TaskKey) o;
            return id == other.id && userId == other.userId;
        }

        @Override
        public int hashCode() {
            return Objects.hash(id, userId);
        }

        @Override
        public String toString() {
            return "id=" + id + " user=" + userId + " component=" + getComponent();
        }
    }

    public interface TaskCallbacks {
        void onTaskDataLoaded(Task task, ExThumbnailData thumbnailData);

        void onTaskDataUnloaded();
    }

    public TaskKey key;
    public Drawable icon;
    public Bitmap thumbnail;
    public String title;
    public String contentDescription;
    public int colorPrimary;
    public int colorSecondary;
    public boolean isTopRunningTask;
    public boolean isDockable;
    public TaskDescriptionRef taskDescription;
    public int resizeMode;
    public ComponentName topActivity;
    public boolean isLocked;
    public boolean isVisible;
    public boolean isTaskLocked;
    public String lockDescription;
    public String unlockDescription;
    public boolean isKnoxTask;
    public boolean isHideThumbnail;
    public boolean isActive;
    public boolean isLongLive;
    /** False keeps the loader from loading a thumbnail, for layouts that show none. */
    public boolean loadThumbnail = true;

    private final ArrayList<TaskCallbacks> mCallbacks = new ArrayList<>();

    public Task(TaskKey key, Drawable icon, Bitmap thumbnail, String title,
                String contentDescription, int colorPrimary, int colorSecondary,
                boolean isTopRunningTask, boolean isDockable, TaskDescriptionRef taskDescription,
                int resizeMode, ComponentName topActivity, boolean isLocked, boolean isVisible,
                boolean isTaskLocked, String lockDescription, String unlockDescription,
                boolean isKnoxTask, boolean isHideThumbnail, boolean isActive, boolean isLongLive) {
        this.key = key;
        this.icon = icon;
        this.thumbnail = thumbnail;
        this.title = title;
        this.contentDescription = contentDescription;
        this.colorPrimary = colorPrimary;
        this.colorSecondary = colorSecondary;
        this.isTopRunningTask = isTopRunningTask;
        this.isDockable = isDockable;
        this.taskDescription = taskDescription;
        this.resizeMode = resizeMode;
        this.topActivity = topActivity;
        this.isLocked = isLocked;
        this.isVisible = isVisible;
        this.isTaskLocked = isTaskLocked;
        this.lockDescription = lockDescription;
        this.unlockDescription = unlockDescription;
        this.isKnoxTask = isKnoxTask;
        this.isHideThumbnail = isHideThumbnail;
        this.isActive = isActive;
        this.isLongLive = isLongLive;
    }

    /**
     * The top activity of the task, or the component of its base intent when the top is unknown.
     */
    public ComponentName getTopComponent() {
        return topActivity != null ? topActivity : key.getComponent();
    }

    public void addCallback(TaskCallbacks cb) {
        if (!mCallbacks.contains(cb)) {
            mCallbacks.add(cb);
        }
    }

    public void removeCallback(TaskCallbacks cb) {
        mCallbacks.remove(cb);
    }

    /**
     * Stores the loaded icon and tells each callback. Runs on the thread that created the loader.
     */
    public void notifyTaskDataLoaded(ExThumbnailData thumbnailData, Drawable loadedIcon) {
        icon = loadedIcon;
        // A copy, since a callback may remove itself.
        for (TaskCallbacks cb : new ArrayList<>(mCallbacks)) {
            cb.onTaskDataLoaded(this, thumbnailData);
        }
    }

    public void notifyTaskDataUnloaded() {
        for (TaskCallbacks cb : new ArrayList<>(mCallbacks)) {
            cb.onTaskDataUnloaded();
        }
    }

    @Override
    public String toString() {
        return "Task{" + key + " title=" + title + "}";
    }
}
