/*
 * Builds badged icons through the hidden icon-drawable factory by reflection. The constructor
 * loads the factory class, then calls its static newInstance with the given Context on that loaded
 * class, keeping the instance for getBadgedIcon.
 */
package com.samsung.android.pluginrecents.misc.reflection;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageItemInfo;
import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import com.samsung.android.pluginrecents.logging.SLogger;

import java.lang.reflect.Method;

public class IconDrawableFactoryRef extends BaseReflection {

    Object service;

    public IconDrawableFactoryRef(Context context) {
        setTargetClass(loadClass(getClassName()));
        try {
            // The lookup runs on targetClass, so it depends on setTargetClass on the line above
            // having run first; a failure is logged and leaves service null.
            Method newInstance = targetClass.getMethod("newInstance", new Class<?>[]{Context.class});
            service = newInstance.invoke(null, new Object[]{context});
        } catch (Exception e) {
            SLogger.debug("e=%s", e);
        }
    }

    @Override
    protected String getClassName() {
        return "android.util.IconDrawableFactory";
    }

    @Nullable
    public Drawable getBadgedIcon(PackageItemInfo paramPackageItemInfo, ApplicationInfo paramApplicationInfo, int paramInt) {
        Object obj = invokeMethod(service, "getBadgedIcon", new Class<?>[]{PackageItemInfo.class, ApplicationInfo.class, int.class}, new Object[]{paramPackageItemInfo, paramApplicationInfo, Integer.valueOf(paramInt)});
        // A null result stays null, which the @Nullable return type reflects.
        return null != obj ? (Drawable) obj : null;
    }
}
