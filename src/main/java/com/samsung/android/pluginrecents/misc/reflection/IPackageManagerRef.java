/*
 * Calls getActivityInfo on the hidden package-manager binder by reflection. The constructor loads
 * the interface as the target and gets the service from AppGlobals' public static
 * getPackageManager; a failure is logged and leaves service null.
 */
package com.samsung.android.pluginrecents.misc.reflection;

import android.content.ComponentName;
import android.content.pm.ActivityInfo;

import com.samsung.android.pluginrecents.logging.SLogger;

import java.lang.reflect.Method;

public class IPackageManagerRef extends BaseReflection {

    Object service;

    public IPackageManagerRef() {
        setTargetClass(loadClass(getClassName()));
        try {
            Class<?> appGlobals = Class.forName("android.app.AppGlobals");
            Method getPackageManager = appGlobals.getMethod("getPackageManager");
            service = getPackageManager.invoke(null);
        } catch (Exception e) {
            SLogger.debug("e=%s", e);
        }
    }

    @Override
    protected String getClassName() {
        return "android.content.pm.IPackageManager";
    }

    public ActivityInfo getActivityInfo(ComponentName paramComponentName, int paramInt1, int paramInt2) {
        Object obj = invokeMethod(service, "getActivityInfo", new Class<?>[]{ComponentName.class, int.class, int.class}, new Object[]{paramComponentName, Integer.valueOf(paramInt1), Integer.valueOf(paramInt2)});
        // A null result stays null, so callers must handle a missing ActivityInfo; anything else
        // is cast directly.
        return null != obj ? (ActivityInfo) obj : null;
    }
}
