/*
 * Sets a view's left, top, right and bottom in one reflective call to setLeftTopRightBottom,
 * either from a Rect or from four ints; any failure is only logged.
 */
package com.samsung.android.pluginrecents.misc.reflection;

import android.graphics.Rect;
import android.view.View;

import com.samsung.android.pluginrecents.logging.SLogger;

import java.lang.reflect.Method;

public class ViewRef {
    public static void setLTRBFromRect(View view, Rect rect) {
        // The lookup uses the view's runtime class, so a public override declared on a subclass is
        // found as well.
        Class clazz = view.getClass();

        try {
            Method method = clazz.getMethod("setLeftTopRightBottom", int.class, int.class, int.class, int.class);
            method.invoke(view, rect.left, rect.top, rect.right, rect.bottom);
        } catch (Exception e) {
            SLogger.debug("e=%s", e);
        }
    }

    public static void setLeftTopRightBottom(View view, int left, int top, int right, int bottom) {
        // Here the lookup uses View itself rather than the runtime class of the argument.
        Class clazz = View.class;

        try {
            Method method = clazz.getMethod("setLeftTopRightBottom", int.class, int.class, int.class, int.class);
            method.invoke(view, left, top, right, bottom);
        } catch (Exception e) {
            SLogger.debug("e=%s", e);
        }
    }
}
