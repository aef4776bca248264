/*
 * Calls three Context methods through reflection. The getters return null or 0 when a call fails,
 * and a failed activity start is dropped after it is logged.
 */
package com.samsung.android.pluginrecents.misc.reflection;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.UserHandle;
import android.view.Display;

import com.samsung.android.pluginrecents.logging.SLogger;

public class ContextRef {
    public static Display getDisplay(Context context) {
        try {
            return (Display)Context.class.getMethod("getDisplay").invoke(context);
        } catch (Exception e) {
            SLogger.debug("e=%s", e);
            // A failed call returns null, so callers must null-check the Display.
            return null;
        }
    }

    public static int getDisplayId(Context context) {
        try {
            return (int)Context.class.getMethod("getDisplayId").invoke(context);
        } catch (Exception e) {
            SLogger.debug("e=%s", e);
            // A failed call returns 0, which is the same value a real display id of 0 would give.
            return 0;
        }
    }

    public static void startActivityAsUser(Context context, Intent intent, Bundle bundle, UserHandle userHandle) {
        Class[] clsArr = new Class[]{Intent.class, Bundle.class, UserHandle.class};
        try {
            // The lookup needs the exact parameter types Intent, Bundle and UserHandle; a null
            // bundle is passed through as null.
            Context.class.getMethod("startActivityAsUser", clsArr).invoke(context, intent, bundle, userHandle);
        } catch (Exception e) {
            SLogger.debug("e=%s", e);
        }
    }
}
