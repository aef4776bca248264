/*
 * Calls static query methods of a vendor package utility class by reflection: theme icon pack,
 * desktop mode and live-icon support for a package. No instance is created; each call goes through
 * invokeStaticMethod on the loaded target class, and a null result reads as false.
 */
package com.samsung.android.pluginrecents.misc.reflection;

import android.content.Context;

import com.samsung.android.pluginrecents.annotation.OSCompatibility;

@OSCompatibility.OS_Q
public class PackageSamsungUtilsRef extends BaseReflection {

    public PackageSamsungUtilsRef() {
        setTargetClass(loadClass(getClassName()));
    }

    @Override
    protected String getClassName() {
        return "android.content.pm.PackageSamsungUtils";
    }

    public boolean hasThemeIconPack(Context context) {
        Object obj = invokeStaticMethod("hasThemeIconPack", new Class<?>[]{Context.class}, new Object[]{context});
        return null != obj && (boolean) obj;
    }

    public boolean isDesktopMode(Context context) {
        Object obj = invokeStaticMethod("isDesktopMode", new Class<?>[]{Context.class}, new Object[]{context});
        return null != obj && (boolean) obj;
    }

    public boolean supportLiveIcon(String packageName, Context context) {
        // Takes a package name, while PackageIconHelperRef.supportLiveIcon takes an
        // ApplicationInfo.
        Object obj = invokeStaticMethod("supportLiveIcon", new Class<?>[]{String.class, Context.class}, new Object[]{packageName, context});
        return null != obj && (boolean) obj;
    }
}
