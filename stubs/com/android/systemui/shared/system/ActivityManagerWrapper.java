// Stand-in for SystemUI's shared library class ActivityManagerWrapper, which the host provides at run time.
package com.android.systemui.shared.system;

import android.app.ActivityManager;
import android.app.ActivityThread;

public class ActivityManagerWrapper {
    private static final ActivityManagerWrapper sInstance = new ActivityManagerWrapper();

    public static ActivityManagerWrapper getInstance() {
        return sInstance;
    }

    /** True while a task is pinned or locked to the screen. */
    public boolean isLockToAppActive() {
        ActivityManager am = ActivityThread.currentApplication().getSystemService(ActivityManager.class);
        return am.getLockTaskModeState() != ActivityManager.LOCK_TASK_MODE_NONE;
    }

    /** Task stack events come from the host's SystemUI; plain Android gives an app none. */
    public void registerTaskStackListener(TaskStackChangeListener listener) {
    }

    public void unregisterTaskStackListener(TaskStackChangeListener listener) {
    }
}
