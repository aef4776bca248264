/*
 * Wraps the vendor multi-window manager class itself, not its binder interface, by reflection. The
 * constructor loads the class as the target and creates an instance through its declared
 * no-argument constructor. The wrappers then call the visible-task, resizability and paired-launch
 * methods on that instance.
 */
package com.samsung.android.pluginrecents.misc.reflection;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.UserHandle;

import com.samsung.android.pluginrecents.annotation.OSCompatibility;
import com.samsung.android.pluginrecents.logging.SLogger;

import java.lang.reflect.Constructor;
import java.util.List;

public class MultiWindowManagerRef extends BaseReflection {

    Object service;

    public MultiWindowManagerRef() {
        setTargetClass(loadClass(getClassName()));
        try {
            // The declared constructor is not made accessible, so newInstance works only if the
            // constructor is reachable from here; failures are logged and leave service null.
            Constructor<?> ctr = Class.forName("com.samsung.android.multiwindow.MultiWindowManager").getDeclaredConstructor();
            service = ctr.newInstance();
        } catch (Exception e) {
            SLogger.debug(e.toString());
        }
    }

    @Override
    protected String getClassName() {
        return "com.samsung.android.multiwindow.MultiWindowManager";
    }

    @OSCompatibility.OS_O
    public List<ActivityManager.RunningTaskInfo> getVisibleTasks() {
        // No fallback here: a null result is returned as null, so callers must check before
        // iterating.
        return (List<ActivityManager.RunningTaskInfo>) invokeMethodWithoutArgs(service, "getVisibleTasks", null);
    }

    public boolean isResizable(ResolveInfo resolveInfo) {
        Object obj = invokeMethod(service, "isResizable", new Class<?>[]{ResolveInfo.class}, new Object[]{resolveInfo});
        return null != obj && (boolean) obj;
    }

    public void startPairActivities(Context context, Intent intent, Intent intent2, int type, UserHandle userHandle, UserHandle userHandle2) {
        // The six arguments are passed in declared order; type is autoboxed to fill the int.class
        // slot.
        invokeMethod(service,
                "startPairActivities",
                new Class<?>[]{Context.class, Intent.class, Intent.class, int.class, UserHandle.class, UserHandle.class},
                new Object[]{context, intent, intent2, type, userHandle, userHandle2});
    }
}
