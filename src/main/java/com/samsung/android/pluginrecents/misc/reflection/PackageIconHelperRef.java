/*
 * Reaches an icon-helper singleton by reflection to ask about theme icon packs, desktop mode and
 * live-icon support. The constructor sets the target class, then gets the instance through the
 * inherited invokeStaticByName on getInstance, so the target must be set first. Each query returns
 * false when the call yields null.
 */
package com.samsung.android.pluginrecents.misc.reflection;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.samsung.android.pluginrecents.annotation.OSCompatibility;

@OSCompatibility.OS_O
@OSCompatibility.OS_P
public class PackageIconHelperRef extends BaseReflection {

    Object service;

    public PackageIconHelperRef() {
        setTargetClass(loadClass(getClassName()));
        // The cast passes a null argument array rather than an array holding one null element.
        service = invokeStaticByName("getInstance", (Object[]) null);
    }

    @Override
    protected String getClassName() {
        return "android.content.pm.PackageIconHelper";
    }

    public boolean hasThemeIconPack(Context context) {
        Object obj = invokeMethod(service, "hasThemeIconPack", new Class<?>[]{Context.class}, new Object[]{context});
        return null != obj && (boolean) obj;
    }

    public boolean isDesktopMode(Context context) {
        Object obj = invokeMethod(service, "isDesktopMode", new Class<?>[]{Context.class}, new Object[]{context});
        return null != obj && (boolean) obj;
    }

    public boolean supportLiveIcon(ApplicationInfo paramApplicationInfo, Context target) {
        Object obj = invokeMethod(service, "supportLiveIcon", new Class<?>[]{ApplicationInfo.class, Context.class}, new Object[]{paramApplicationInfo, target});
        return null != obj && (boolean) obj;
    }
}
