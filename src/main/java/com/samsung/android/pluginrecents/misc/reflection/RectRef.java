/*
 * Calls Rect.inset(Rect) through reflection to shrink rect in place by the per-side amounts in
 * insets; any failure, such as the method being absent, is only logged.
 */
package com.samsung.android.pluginrecents.misc.reflection;

import android.graphics.Rect;

import com.samsung.android.pluginrecents.logging.SLogger;

import java.lang.reflect.Method;

public class RectRef {
    public static void inset(Rect rect, Rect insets) {
        try {
            Class[] cs = new Class[]{Rect.class};
            Method m = Rect.class.getMethod("inset", cs);
            m.invoke(rect, insets);
        } catch (Exception e) {
            SLogger.debug("e=%s", e);
        }
    }
}
