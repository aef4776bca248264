/*
 * Reaches the hidden activity-task-manager binder by reflection for thumbnail, stack-info and
 * lock-task calls. The constructor loads the interface as the reflection target and gets the
 * service from ActivityManager's declared static getTaskService, making it accessible first. Each
 * wrapper forwards its arguments to the inherited invokeMethod with an exact parameter-type array.
 */
package com.samsung.android.pluginrecents.misc.reflection;

import android.app.ActivityManager;
import android.graphics.Bitmap;

import com.samsung.android.pluginrecents.annotation.OSCompatibility;
import com.samsung.android.pluginrecents.annotation.SEC;
import com.samsung.android.pluginrecents.logging.SLogger;

import java.lang.reflect.Method;

@OSCompatibility.OS_Q
public class IActivityTaskManagerRef extends BaseReflection {

    Object service;

    public IActivityTaskManagerRef() {
        setTargetClass(loadClass(getClassName()));
        try {
            Method getTaskService = ActivityManager.class.getDeclaredMethod("getTaskService");
            // getDeclaredMethod also finds non-public methods, and setAccessible must run before
            // such a method can be invoked; a failure is logged and leaves service null.
            getTaskService.setAccessible(true);
            service = getTaskService.invoke(null);
        } catch (Exception e) {
            SLogger.debug("e=%s", e);
        }
    }

    @Override
    protected String getClassName() {
        return "android.app.IActivityTaskManager";
    }

    @SEC
    public Bitmap getResumedTaskThumbnail(int taskId) {
        Object obj = invokeMethod(service, "getResumedTaskThumbnail", new Class<?>[]{int.class}, new Object[]{Integer.valueOf(taskId)});
        // A null result is returned as null.
        return (Bitmap) obj;
    }

    public Object getStackInfo(int windowingMode, int activityType) {
        return invokeMethod(service, "getStackInfo", new Class<?>[]{int.class, int.class}, new Object[]{Integer.valueOf(windowingMode), Integer.valueOf(activityType)});
    }

    public void stopSystemLockTaskMode() {
        invokeMethod(service, "stopSystemLockTaskMode", null, null);
    }
}
