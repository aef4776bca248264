/*
 * Calls the static ThreadedRenderer.setContextPriority with the given priority by reflection,
 * logging and ignoring any failure.
 */
package com.samsung.android.pluginrecents.misc.reflection;

import com.samsung.android.pluginrecents.logging.SLogger;

public class ThreadedRendererRef {
    public static void setContextPriority(int priority) {
        try {
            Class clazz = Class.forName("android.view.ThreadedRenderer");
            // The receiver is null because the method is static.
            clazz.getMethod("setContextPriority", new Class[]{int.class}).invoke(null, new Object[]{priority});
        } catch (Exception e) {
            SLogger.debug("e=%s", e);
        }
    }
}
