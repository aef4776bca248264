/*
 * Exposes the window-manager binder's getStableInsets by reflection; the constructor loads the
 * interface as the target and gets the service from WindowManagerGlobal's static
 * getWindowManagerService, logging any failure.
 */
package com.samsung.android.pluginrecents.misc.reflection;

import android.graphics.Rect;

import com.samsung.android.pluginrecents.logging.SLogger;

import java.lang.reflect.Method;

public class IWindowManagerRef extends BaseReflection {

    Object service;

    public IWindowManagerRef() {
        setTargetClass(loadClass(getClassName()));
        try {
            Class<?> clazz = Class.forName("android.view.WindowManagerGlobal");
            Method getWindowManagerService = clazz.getMethod("getWindowManagerService");
            service = getWindowManagerService.invoke(null);
        } catch (Exception e) {
            SLogger.debug("e=%s", e);
        }
    }

    @Override
    protected String getClassName() {
        return "android.view.IWindowManager";
    }

    public void getStableInsets(int displayId, Rect out) {
        // The value from invokeMethod is dropped, so any result can reach the caller only through
        // the Rect passed as out.
        invokeMethod(service, "getStableInsets", new Class<?>[]{int.class, Rect.class}, new Object[]{displayId, out});
    }
}
