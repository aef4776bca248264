/*
 * Reaches hidden methods of the system activity-manager binder by reflection, so callers can query
 * stacks, tasks and long-lived apps and act on tasks. The constructor loads the interface class as
 * the reflection target, then gets the service object from ActivityManager's static getService.
 * Each wrapper passes that object, a method name and an exact parameter-type array to the
 * inherited invoke helpers. Most wrappers turn a null result into a neutral value (empty list, 0,
 * false or -1); the thumbnail, stack-info and snapshot wrappers return null as it is.
 */
package com.samsung.android.pluginrecents.misc.reflection;

import android.app.ActivityManager;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.samsung.android.pluginrecents.annotation.OSCompatibility;
import com.samsung.android.pluginrecents.annotation.SEC;
import com.samsung.android.pluginrecents.logging.SLogger;

import java.util.ArrayList;
import java.util.List;

public class IActivityManagerRef extends BaseReflection {

    /**
     * Binder object fetched in the constructor; it stays null if the getService lookup or call
     * throws, and every wrapper then hands that null to the invoke helpers.
     */
    Object service;

    public IActivityManagerRef() {
        setTargetClass(loadClass(getClassName()));
        try {
            // getService is static, so invoke gets null as its receiver; any reflective failure is
            // logged at debug level and swallowed.
            service = ActivityManager.class.getMethod("getService").invoke(null);
        } catch (Exception e) {
            SLogger.debug("e=%s", e);
        }
    }

    @Override
    protected String getClassName() {
        return "android.app.IActivityManager";
    }

    public void closeSystemDialogs(String reason) {
        invokeMethod(service, "closeSystemDialogs", new Class<?>[]{String.class}, new Object[]{reason});
    }

    public List<Object> getAllStackInfos() {
        Object obj = invokeMethodWithoutArgs(service, "getAllStackInfos", null);
        // A null result becomes a fresh empty ArrayList; the cast is unchecked, so the element
        // types are not verified here.
        return null != obj ? (List<Object>) obj : new ArrayList<>();
    }

    @OSCompatibility.OS_P
    public List<ActivityManager.RunningTaskInfo> getFilteredTasks(int paramInt1, int paramInt2, int paramInt3) {
        // Ints are boxed to fill the int.class slots; the type array must match the hidden
        // signature exactly for the lookup to find the method.
        Object obj = invokeMethod(service, "getFilteredTasks", new Class<?>[]{int.class, int.class, int.class}, new Object[]{Integer.valueOf(paramInt1), Integer.valueOf(paramInt2), Integer.valueOf(paramInt3)});
        return null != obj ? (List<ActivityManager.RunningTaskInfo>) obj : new ArrayList<>();
    }

    @OSCompatibility.OS_Q
    public List<String> getLongLiveApps() {
        Object obj = invokeMethodWithoutArgs(service, "getLongLiveApps", new Class<?>[0]);
        return null != obj ? (List<String>) obj : new ArrayList<>();
    }

    @OSCompatibility.OS_Q
    public int getMaxLongLiveApps() {
        Object obj = invokeMethodWithoutArgs(service, "getMaxLongLiveApps", null);
        // Returns 0 when the call yields null, so callers read a missing value as zero.
        return null != obj ? (Integer) obj : 0;
    }

    @SEC
    public Bitmap getResumedTaskThumbnail(int taskId) {
        Object obj = invokeMethod(service, "getResumedTaskThumbnail", new Class<?>[]{int.class}, new Object[]{Integer.valueOf(taskId)});
        // No default here: a null result reaches the caller as null.
        return (Bitmap) obj;
    }

    @OSCompatibility.OS_O
    public Object getStackInfo(int stackId) {
        // Overload chosen by the length of the Class array: one int here, two ints (windowing
        // mode, activity type) in the next method.
        return invokeMethod(service, "getStackInfo", new Class<?>[]{int.class}, new Object[]{Integer.valueOf(stackId)});
    }

    @OSCompatibility.OS_P
    public Object getStackInfo(int windowingMode, int activityType) {
        return invokeMethod(service, "getStackInfo", new Class<?>[]{int.class, int.class}, new Object[]{Integer.valueOf(windowingMode), Integer.valueOf(activityType)});
    }

    public Object getTaskSnapshot(int taskId, boolean reducedResolution) {
        return invokeMethod(service, "getTaskSnapshot", new Class<?>[]{int.class, boolean.class}, new Object[]{Integer.valueOf(taskId), Boolean.valueOf(reducedResolution)});
    }

    public boolean isInLockTaskMode() {
        Object obj = invokeMethod(service, "isInLockTaskMode", null, null);
        // The null check short-circuits before unboxing, so a null result reads as false instead
        // of throwing.
        return null != obj && (boolean) obj;
    }

    @OSCompatibility.OS_O
    public void moveTaskToStack(int taskId, int stackId, boolean toTop) {
        invokeMethod(service, "moveTaskToStack", new Class<?>[]{int.class, int.class, boolean.class}, new Object[]{Integer.valueOf(taskId), Integer.valueOf(stackId), Boolean.valueOf(toTop)});
    }

    @OSCompatibility.OS_Q
    public boolean removeLongLiveApp(String packageName) {
        Object obj = invokeMethod(service, "removeLongLiveApp", new Class<?>[]{String.class}, new Object[]{packageName});
        return null != obj ? (boolean) obj : false;
    }

    public boolean removeTask(int taskId) {
        Object obj = invokeMethod(service, "removeTask", new Class<?>[]{int.class}, new Object[]{Integer.valueOf(taskId)});
        return null != obj && (boolean) obj;
    }

    public int startActivityFromRecents(int taskId, Bundle options) {
        Object obj = invokeMethod(service, "startActivityFromRecents", new Class<?>[]{int.class, Bundle.class}, new Object[]{Integer.valueOf(taskId), options});
        // Returns -1 when the call yields null.
        return null != obj ? (int) obj : -1;
    }

    @OSCompatibility.OS_Q
    public void addLongLiveApp(String pkgName) {
        invokeMethod(service, "addLongLiveApp", new Class<?>[]{String.class}, new Object[]{pkgName});
    }
}
