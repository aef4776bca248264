/*
 * Reads per-user lock state by reflection, with the ordinary KeyguardManager system service from
 * the Context as the receiver instead of a binder. isDeviceLocked(int) is invoked on it, and a
 * null result reads as false.
 */
package com.samsung.android.pluginrecents.misc.reflection;

import android.app.KeyguardManager;
import android.content.Context;

public class KeyguardManagerRef extends BaseReflection {

    KeyguardManager keyguardManager;

    public KeyguardManagerRef(Context context) {
        setTargetClass(loadClass(getClassName()));
        keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
    }

    @Override
    protected String getClassName() {
        return "android.app.KeyguardManager";
    }

    public boolean isDeviceLocked(int userId) {
        Object obj = invokeMethod(keyguardManager, "isDeviceLocked", new Class<?>[]{int.class}, new Object[]{userId});
        return null != obj && (boolean) obj;
    }
}
