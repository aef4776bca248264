package com.samsung.android.pluginrecents.model;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.samsung.android.pluginrecents.ExRecents;
import com.samsung.android.pluginrecents.event.ui.WindowDismissedEvent;
import com.samsung.android.pluginrecents.logging.SLogger;
import com.samsung.android.pluginrecents.misc.reflection.TaskDescriptionRef;

/**
 * Builds the task list in RecentsModel and loads each shown task's icon and thumbnail on the
 * BackgroundTaskLoader thread. Icons and activity infos are cached by task key.
 */
public class RecentsTaskLoader {
    private static final int ICON_CACHE_SIZE = 64;
    private static final int ACTIVITY_INFO_CACHE_SIZE = 64;

    private final TaskResourceLoadQueue mLoadQueue = new TaskResourceLoadQueue();
    private final TaskKeyLruCache<Drawable> mIconCache = new TaskKeyLruCache<>(ICON_CACHE_SIZE);
    private final TaskKeyLruCache<ActivityInfo> mActivityInfoCache =
            new TaskKeyLruCache<>(ACTIVITY_INFO_CACHE_SIZE);
    private final BackgroundTaskLoader mLoader;

    /**
     * Must run on the main thread: the background loader posts its results to the thread that
     * creates it.
     */
    public RecentsTaskLoader(Context context) {
        // A transparent 1x1 icon
        Bitmap icon = Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8);
        mLoader = new BackgroundTaskLoader(mLoadQueue, mIconCache,
                new BitmapDrawable(context.getResources(), icon));
        mLoader.startThread();
    }

    /**
     * Rebuilds RecentsModel's task list from the device's recent tasks.
     */
    public void loadTaskStack(Context context, int topRunningTaskId) {
        RecentsModel.get().createTaskStack(context, this, topRunningTaskId);
    }

    public void startLoader(Context context) {
        mLoader.resume(context);
    }

    private void stopLoader() {
        mLoadQueue.clearTasks();
        mLoader.pause();
    }

    public void stopThreadAndClearCache() {
        stopLoader();
        mLoader.stopThread();
        mIconCache.evictAll();
        mActivityInfoCache.evictAll();
    }

    /**
     * Queues the task; its callbacks hear onTaskDataLoaded once the icon and thumbnail are loaded.
     */
    public void loadTaskData(Task task) {
        mLoadQueue.addTask(task);
    }

    public void unloadTaskData(Task task) {
        mLoadQueue.removeTask(task);
        task.notifyTaskDataUnloaded();
    }

    public void removeTaskDataCache(Task task) {
        mIconCache.remove(task.key);
        mActivityInfoCache.remove(task.key);
    }

    public ActivityInfo getAndUpdateActivityInfo(Task.TaskKey taskKey) {
        ActivityInfo activityInfo = mActivityInfoCache.get(taskKey);
        if (activityInfo == null) {
            activityInfo = ExRecents.get().getExProxy().getActivityInfo(taskKey.getComponent(),
                    taskKey.userId);
            // A null result is not cached, so it is asked again next time.
            if (activityInfo != null) {
                mActivityInfoCache.put(taskKey, activityInfo);
            }
        }
        return activityInfo;
    }

    /**
     * The cached icon, or null until the background loader has loaded it.
     */
    public Drawable getIcon(Task.TaskKey taskKey) {
        return mIconCache.get(taskKey);
    }

    /**
     * The label the task set for itself, else the badged label of its activity, else "".
     */
    public String getTitle(Task.TaskKey taskKey, TaskDescriptionRef taskDescription) {
        String label = taskDescription.getLabel();
        if (label != null) {
            return label;
        }
        ActivityInfo activityInfo = getAndUpdateActivityInfo(taskKey);
        if (activityInfo != null) {
            return ExRecents.get().getExProxy().getBadgedActivityLabel(activityInfo, taskKey.userId);
        }
        return "";
    }

    public int getPrimaryColor(TaskDescriptionRef taskDescription) {
        return taskDescription.getPrimaryColor();
    }

    public int getSecondaryColor(TaskDescriptionRef taskDescription) {
        return taskDescription.getBackgroundColor();
    }

    public final void onBusEvent(WindowDismissedEvent event) {
        SLogger.debug();
        stopLoader();
    }
}
