/*
 * Loads icons and thumbnails for recent tasks on a background handler thread and hands the results
 * back to the thread that built this loader. Tasks come from a shared load queue. Each icon is
 * taken from an LRU cache or built from the task description, falling back to the activity icon,
 * and a thumbnail is fetched unless the task opts out. The loop in run is posted to the background
 * looper once and then blocks, on the loader thread's monitor while paused and on the queue's
 * monitor while the queue is empty. startThread must be called before resume.
 */
package com.samsung.android.pluginrecents.model;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.os.Trace;

import com.samsung.android.pluginrecents.ExLayoutConfiguration;
import com.samsung.android.pluginrecents.ExRecents;
import com.samsung.android.pluginrecents.logging.SLogger;
import com.samsung.android.pluginrecents.misc.reflection.ExThumbnailData;

class BackgroundTaskLoader implements Runnable {
    TaskResourceLoadQueue loadQueue;
    TaskKeyLruCache<Drawable> iconCache;
    BitmapDrawable defaultIcon;

    /**
     * started makes sure the run loop is posted only once; later resumes wake the loop instead.
     */
    volatile boolean started;
    volatile boolean suspended;

    Handler mainHandler;
    Handler backgroundHandler;
    HandlerThread loaderThread;

    Context context;

    // constructor
    public BackgroundTaskLoader(TaskResourceLoadQueue loadQueue, TaskKeyLruCache<Drawable> iconCache, BitmapDrawable defaultIcon) {
        this.loadQueue = loadQueue;
        this.iconCache = iconCache;
        this.defaultIcon = defaultIcon;

        // A Handler built with no looper binds to the constructing thread, so this must run on a
        // thread with a looper, and results are posted back to that thread.
        mainHandler = new Handler();

        loaderThread = new HandlerThread("ExRecents-BackgroundTaskLoader", Process.THREAD_PRIORITY_BACKGROUND);
    }

    // main logic
    private void load() {
        Task task = loadQueue.nextTask();
        if (task != null) {
            // Load icon
            Drawable cachedIcon = iconCache.get(task.key);
            // Only successful loads are cached, so a task with no icon is tried again each time it
            // is loaded.
            if (cachedIcon == null) {

                // The task description icon comes first; the activity's own icon is used only when
                // this returns null.
                Drawable icon = ExRecents.get().getExProxy().getBadgedTaskDescriptionIcon(task.taskDescription,
                        task.key.getComponent().getPackageName(), task.key.userId, context.getResources());

                if (icon == null) {
                    ActivityInfo ai = ExRecents.get().getExProxy().getActivityInfo(task.key.getComponent(), task.key.userId);
                    if (ai != null) {
                        icon = ExRecents.get().getExProxy().getBadgedActivityIcon(ai, task.key.userId, context.getResources());
                    }
                }

                if (icon != null) {
                    cachedIcon = icon;
                    iconCache.put(task.key, cachedIcon);
                }
            }

            // Load thumbnail
            ExThumbnailData thumbnailData = loadThumbnail(task);

            // Callback to notify if load is not cancelled
            if (!suspended) {
                // cachedIcon is reassigned above, so it is copied into an effectively final local
                // for the lambda.
                Drawable finalCachedIcon = cachedIcon;
                // suspended is checked on the loader thread, so a pause that lands after the check
                // still lets this post through.
                mainHandler.post(() -> task.notifyTaskDataLoaded(thumbnailData, finalCachedIcon));
            }
        }
    }

    private ExThumbnailData loadThumbnail(Task task) {

        if (!task.loadThumbnail) return null;

        ExThumbnailData thumbnailData;
        Trace.beginSection("PRCNT_getTaskThumbnail - reducedResolution=false");
        // For the visible top running task, a thumbnail of the resumed task is tried first; the
        // stored thumbnail is fetched only if that returns null.
        if (task.isTopRunningTask && task.isVisible) {
            Bitmap resumedThumbnail = ExRecents.get().getExProxy().getResumedTaskThumbnail(task.key.id);
            if (resumedThumbnail != null) {
                thumbnailData = new ExThumbnailData();
                thumbnailData.thumbnail = resumedThumbnail;
                thumbnailData.scale = 1.0f;
                thumbnailData.orientation = ExLayoutConfiguration.get().getDisplayOrientation();
                // A resumed capture is marked reduced resolution, with scale 1.0, empty insets and
                // the current display orientation.
                thumbnailData.reducedResolution = true;
                thumbnailData.insets.setEmpty();
            } else {
                thumbnailData = ExRecents.get().getExProxy().getTaskThumbnail(task.key.id, false /* reducedResolution */);
            }
        } else {
            thumbnailData = ExRecents.get().getExProxy().getTaskThumbnail(task.key.id, false /* reducedResolution */);
        }
        Trace.endSection();

        return thumbnailData;
    }

    void pause() {
        suspended = true;
    }

    void resume(Context context) {
        // The context is stored before the volatile flag is cleared, so the loader thread sees the
        // new context once it sees the flag.
        this.context = context;
        suspended = false;

        if (!started) {
            started = true;
            // backgroundHandler exists only after startThread, so that call must come first.
            backgroundHandler.post(this);
        } else {
            synchronized (loaderThread) {
                // This wakes the loop only if it waits in the paused branch; a loop waiting on an
                // empty queue stays blocked until loadQueue is notified.
                loaderThread.notifyAll();
            }
        }
    }

    @Override
    public void run() {
        while (true) {
            if (suspended) {
                synchronized (loaderThread) {
                    try {
                        // An interrupt breaks this wait. It is logged and the loop ends.
                        if (suspended) loaderThread.wait();
                    } catch (InterruptedException e) {
                        SLogger.debug("e=%s", e);
                        return;
                    }
                }
            } else {
                load();
                synchronized (loadQueue) {
                    // The flag and emptiness are checked again under the queue lock, so the loop
                    // does not sleep if work or a pause came in while load ran.
                    if (!suspended && loadQueue.isEmpty()) {
                        try {
                            loadQueue.wait();
                        } catch (InterruptedException e) {
                            SLogger.debug("e=%s", e);
                            return;
                        }
                    }
                }
            }
        }
    }

    public void startThread() {
        loaderThread.start();
        backgroundHandler = new Handler(loaderThread.getLooper());
    }

    public void stopThread() {
        // quit stops the looper, and interrupt breaks any wait in run, whose catch blocks then
        // return and end the loop.
        loaderThread.quit();
        loaderThread.interrupt();
    }
}
