// Stand-in for SystemUI's shared library class ActivityManagerWrapper, which the host provides at run time.
package com.android.systemui.shared.system;

import android.app.ActivityManager;
import android.app.ActivityTaskManager;
import android.app.ActivityThread;
import android.app.TaskStackListener;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

public class ActivityManagerWrapper {
    private static final ActivityManagerWrapper sInstance = new ActivityManagerWrapper();

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final List<TaskStackChangeListener> mTaskStackListeners = new ArrayList<>();
    /** Hears the device's task manager while listeners are registered, and tells them on the main thread. */
    private final TaskStackListener mSystemListener = new TaskStackListener() {
        @Override
        public void onTaskStackChanged() {
            mMainHandler.post(() -> {
                for (TaskStackChangeListener listener : new ArrayList<>(mTaskStackListeners)) {
                    listener.onTaskStackChanged();
                }
            });
        }
    };

    public static ActivityManagerWrapper getInstance() {
        return sInstance;
    }

    /** True while a task is pinned or locked to the screen. */
    public boolean isLockToAppActive() {
        ActivityManager am = ActivityThread.currentApplication().getSystemService(ActivityManager.class);
        return am.getLockTaskModeState() != ActivityManager.LOCK_TASK_MODE_NONE;
    }

    public void registerTaskStackListener(TaskStackChangeListener listener) {
        if (mTaskStackListeners.isEmpty()) {
            try {
                ActivityTaskManager.getService().registerTaskStackListener(mSystemListener);
            } catch (RemoteException e) {
                // the task manager is gone: no task stack events come
            }
        }
        if (!mTaskStackListeners.contains(listener)) {
            mTaskStackListeners.add(listener);
        }
    }

    public void unregisterTaskStackListener(TaskStackChangeListener listener) {
        if (mTaskStackListeners.remove(listener) && mTaskStackListeners.isEmpty()) {
            try {
                ActivityTaskManager.getService().unregisterTaskStackListener(mSystemListener);
            } catch (RemoteException e) {
                // the task manager is gone, and with it its listeners
            }
        }
    }
}
