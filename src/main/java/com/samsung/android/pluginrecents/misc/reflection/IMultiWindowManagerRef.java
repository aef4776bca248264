/*
 * Wraps a vendor multi-window binder by reflection for task listing, multi-instance checks,
 * freeform moves and paired launches from recents. The constructor loads the interface as the
 * target and gets the instance from the manager class's static getDefault, made accessible first.
 * Most wrappers go through invokeMethod with exact parameter arrays. The paired launch instead
 * looks the method up on the service object's own runtime class and invokes it directly.
 */
package com.samsung.android.pluginrecents.misc.reflection;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.os.Bundle;

import com.samsung.android.pluginrecents.annotation.OSCompatibility;
import com.samsung.android.pluginrecents.logging.SLogger;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class IMultiWindowManagerRef extends BaseReflection {

    Object service;

    public IMultiWindowManagerRef() {
        setTargetClass(loadClass(getClassName()));
        try {
            Method getDefault = Class.forName("com.samsung.android.multiwindow.MultiWindowManager").getDeclaredMethod("getDefault");
            getDefault.setAccessible(true);
            service = getDefault.invoke(null);
        } catch (Exception e) {
            // Logs the exception's string form as the message itself, with no format pattern.
            SLogger.debug(e.toString());
        }
    }

    @Override
    protected String getClassName() {
        return "com.samsung.android.multiwindow.IMultiWindowManager";
    }

    @OSCompatibility.OS_O
    public List<ActivityManager.RunningTaskInfo> getRunningTasksInfo(int displayId, int type) {
        Object obj = invokeMethod(service, "getRunningTasksInfo",
                new Class<?>[]{int.class, int.class},
                new Object[]{Integer.valueOf(displayId), Integer.valueOf(type)});
        // A null result becomes an empty list, so callers can iterate at once.
        return null != obj ? (List<ActivityManager.RunningTaskInfo>) obj : new ArrayList<>();
    }

    @OSCompatibility.OS_O
    public boolean isLaunchableForMultiInstance(ActivityInfo activityInfo) {
        Object obj = invokeMethod(service, "isLaunchableForMultiInstance", new Class<?>[]{ActivityInfo.class},
                new Object[]{activityInfo});
        return null != obj && (boolean) obj;
    }

    @OSCompatibility.OS_O
    public void moveTaskToFreeformStack(int taskId, Rect rect) {
        // taskId is autoboxed into the Object array to fill the int.class slot.
        invokeMethod(service, "moveTaskToFreeformStack", new Class<?>[]{int.class, Rect.class}, new Object[]{taskId, rect});
    }

    @OSCompatibility.OS_P
    public void startFreeformAtCornerGesture(int paramInt, Rect paramRect) {
        invokeMethod(service, "startFreeformAtCornerGesture",
                new Class<?>[]{int.class, Rect.class},
                new Object[]{paramInt, paramRect});
    }

    @OSCompatibility.OS_O
    public void startPairActivitiesFromRecents(Context context, int[] paramArrayOfInt, Bundle[] paramArrayOfBundle) {
        try {
            // The lookup uses the runtime class of service rather than the target class, and
            // getMethod there finds only public methods; if service is null this line throws
            // NullPointerException, which the catch below logs and swallows.
            Class<?> cls = service.getClass();
            Method startPairActivitiesFromRecents =
                    cls.getMethod("startPairActivitiesFromRecents",
                            new Class<?>[]{
                                    String.class,
                                    int[].class,
                                    Bundle[].class});
            // The caller's package name is sent as the first argument in place of the Context;
            // both arrays are passed through unchanged.
            startPairActivitiesFromRecents.invoke(service,
                    new Object[]{
                            context.getPackageName(),
                            paramArrayOfInt,
                            paramArrayOfBundle});
        } catch (Exception e) {
            SLogger.debug("e=%s", e);
        }
    }
}
