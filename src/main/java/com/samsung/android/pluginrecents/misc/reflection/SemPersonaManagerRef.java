/*
 * Wraps the SemPersonaManager class, loaded by name through BaseReflection, and calls its badge
 * and container-id checks reflectively. Each method turns a null reflective result into a default:
 * null for the badge icon and false for the boolean checks.
 */
package com.samsung.android.pluginrecents.misc.reflection;

import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;

public class SemPersonaManagerRef extends BaseReflection {

    public SemPersonaManagerRef() {
        Class clazz = loadClass(getClassName());
        setClass(clazz);
    }

    @Override
    protected String getClassName() {
        return "com.samsung.android.knox.SemPersonaManager";
    }

    public Drawable getBBCBadgeIcon(ActivityInfo info, int userId) {
        Object r = invokeMethod("getBBCBadgeIcon", new Class[]{ActivityInfo.class, int.class},
                new Object[]{info, userId});
        Drawable badge = null;
        if (r != null) {
            badge = (Drawable) r;
        }
        return badge;
    }

    public boolean isBBCContainer(int containerId) {
        Object r = invokeMethod("isBBCContainer", new Class[]{int.class}, new Object[]{containerId});
        // Checking for null first keeps the unboxing cast from throwing; a null result gives
        // false.
        return r != null && (boolean) r;
    }

    public boolean isKnoxId(int containerId) {
        Object r = invokeMethod("isKnoxId", new Class[]{int.class}, new Object[]{containerId});
        return r != null && (boolean) r;
    }

    public boolean isLegacyClId(int containerId) {
        Object r = invokeMethod("isLegacyClId", new Class[]{int.class}, new Object[]{containerId});
        return r != null && (boolean) r;
    }
}
