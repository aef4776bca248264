/*
 * Reads and writes integer values in the secure settings table by calling Settings.Secure getInt
 * and putInt through BaseReflection on the class named in getClassName. One shared instance is
 * created lazily by get(). A write that reports success is also sent, with its key and value, to
 * AnalyticsInteractor.
 */
package com.samsung.android.pluginrecents.misc.reflection;

import android.content.ContentResolver;
import android.content.Context;

import com.samsung.android.pluginrecents.logging.AnalyticsInteractor;
import com.samsung.android.pluginrecents.logging.SLogger;

public class SecureSettingRef extends BaseReflection {
    private static SecureSettingRef sInstance;

    public SecureSettingRef() {
        Class clazz = loadClass(getClassName());
        setClass(clazz);
    }

    public static SecureSettingRef get() {
        // The instance is built on the first call and reused after that.
        if (sInstance == null) {
            sInstance = new SecureSettingRef();
        }
        return sInstance;
    }

    @Override
    protected String getClassName() {
        return "android.provider.Settings$Secure";
    }

    public int getInt(Context context, String key, int def) {
        ContentResolver resolver = context.getContentResolver();
        Object r = invokeMethod("getInt", new Class[]{ContentResolver.class, String.class, int.class},
                new Object[]{resolver, key, def});
        // A null result leaves def in place, so getInt(ctx, key, 1) returns 1 in that case.
        int ret = def;
        if (r != null) {
            ret = (int) r;
        }
        SLogger.debug("(%s, def=%d) - ret=%d", key, def, ret);
        return ret;
    }

    public boolean putInt(Context context, String key, int val) {
        ContentResolver resolver = context.getContentResolver();
        Object r = invokeMethod("putInt", new Class[]{ContentResolver.class, String.class, int.class},
                new Object[]{resolver, key, val});
        boolean ret = false;
        if (r != null) {
            ret = (boolean) r;
        }
        SLogger.debug("(%s, %d) - success=%b", key, val, ret);
        // Only a confirmed write is sent to analytics; a null or false result skips it.
        if (ret) {
            AnalyticsInteractor.get(context).sendSettingLog(key, val);
        }
        return ret;
    }
}
