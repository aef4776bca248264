/*
 * Wraps the ActivityManager system service and reaches two of its task methods through the
 * BaseReflection helpers, substituting fixed defaults when a call yields null. The constructor
 * binds the base class and the service first, and both methods rely on that.
 */
package com.samsung.android.pluginrecents.misc.reflection;

import android.app.ActivityManager;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class ActivityManagerRef extends BaseReflection {
    /**
     * These are distinct single bits, so they can be OR-ed together, e.g. 0x8 | 0x4 gives 0xC.
     */
    public static final int RECENT_IGNORE_HOME_AND_RECENTS_STACK_TASKS = 0x8;
    public static final int RECENT_INCLUDE_PROFILES = 0x4;
    public static final int RECENT_INGORE_DOCKED_STACK_TOP_TASK = 0x10;
    public static final int RECENT_INGORE_PINNED_STACK_TASKS = 0x20;
    ActivityManager activityManager;

    @Override
    protected String getBaseClassName() {
        return "android.app.ActivityManager";
    }

    public ActivityManagerRef(Context context) {
        // The base class must be set before any invokeMethod call on this object.
        this.setBaseClass(this.loadClass(this.getBaseClassName()));
        this.activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    }

    public int getMaxRecentTasksStatic() {
        Object obj = this.invokeMethod(this.activityManager, "getMaxRecentTasksStatic");
        // A null result falls back to 48; any other value is unboxed from Integer.
        return (obj != null) ? (Integer) obj : 48;
    }

    public List<ActivityManager.RecentTaskInfo> getRecentTasksForUser(int i, int i2, int i3) {
        Class[] paramTypes = {int.class, int.class, int.class};
        Object obj = this.invokeMethodWithArgs(this.activityManager, "getRecentTasksForUser", paramTypes, new Object[]{i, i2, i3});
        // A null result yields a new empty list, so callers can iterate without a null check.
        return (obj != null) ? (List<ActivityManager.RecentTaskInfo>) obj : new ArrayList<ActivityManager.RecentTaskInfo>();
    }
}
