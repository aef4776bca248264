/*
 * Reaches into the SystemUI Recents component through the given class loader to control its task
 * loader cache, its caching level, per-user clean-up and an external-connection flag. The
 * constructor's init resolves and stores the shared objects once: the component, its configuration
 * and svelteLevel field, the system services proxy with its overview proxy service, the task
 * loader and the system-to-user callbacks. The public methods act on those stored objects, so they
 * rely on init having succeeded; all but setExternalConnected catch and log their own failures.
 */
package com.samsung.android.pluginrecents.misc.reflection;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.os.UserHandle;

import com.samsung.android.pluginrecents.annotation.OSCompatibility;
import com.samsung.android.pluginrecents.logging.SLogger;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

@OSCompatibility.OS_O
public class SysUiRecentsOOSRef extends BaseReflection {

    Object taskLoader;
    Object configuration;
    Object systemServicesProxy;
    Object systemToUserCallbacks;
    Object overviewProxyService;
    Field svelteLevelField;
    Object component;
    IActivityManagerRef activityManagerRef;

    public SysUiRecentsOOSRef(ClassLoader loader, Context context) {
        setBaseLoader(loader);
        init(context);
    }

    private void init(Context pluginContext) {
        SLogger.debug();
        Class recentsCls = loadClass(getClassName());
        setClass(recentsCls);
        // A failure at any step stops init there and leaves the later fields null; if
        // sConfiguration can't be read, svelteLevelField, systemServicesProxy, taskLoader and the
        // rest stay null.
        try {
            Context mContext = pluginContext.getApplicationContext();
            Method getComponent = mContext.getClass().getMethod("getComponent", new Class[]{Class.class});
            component = getComponent.invoke(mContext, recentsCls);
            configuration = (getField(component, "sConfiguration"));
            svelteLevelField = configuration.getClass().getField("svelteLevel");
            systemServicesProxy = (getField(component, "sSystemServicesProxy"));
            // Read with getDeclaredField and setAccessible, so the field is found only when
            // declared on the proxy's own class, not inherited.
            Field field = systemServicesProxy.getClass().getDeclaredField("mOverviewProxyService");
            field.setAccessible(true);
            overviewProxyService = field.get(systemServicesProxy);

            taskLoader = callMethod("getTaskLoader");
            systemToUserCallbacks = getField(component, "mSystemToUserCallbacks");
            activityManagerRef = new IActivityManagerRef();

        } catch (Exception e) {
            SLogger.debug(e.toString());
        }
    }

    @Override
    protected String getClassName() {
        return "com.android.systemui.recents.Recents";
    }

    public void clearSysUiLoaderCache() {
        SLogger.debug();

        try {
            // Stops the loader before trimming; both steps share one try, so if stopLoader can't
            // be found or fails, the TRIM_MEMORY_COMPLETE trim is skipped.
            Method methodStsop = taskLoader.getClass().getDeclaredMethod("stopLoader");
            methodStsop.setAccessible(true);
            methodStsop.invoke(taskLoader);

            Method methodTrim = taskLoader.getClass().getDeclaredMethod("onTrimMemory", int.class);
            methodTrim.setAccessible(true);

            methodTrim.invoke(taskLoader, ComponentCallbacks2.TRIM_MEMORY_COMPLETE);
        } catch (Exception e) {
            SLogger.debug(e.toString());
        }
    }

    public void disableCaching() {
        SLogger.debug();
        try {
            // svelte level 3 avoids caching
            svelteLevelField.set(configuration, 3);
        } catch (Exception e) {
            SLogger.debug("e=%s", e);
        }
    }

    /**
     * Writes 0 into the same svelteLevel field that disableCaching sets to 3, undoing it.
     */
    public void enableCaching() {
        SLogger.debug();
        try {
            //Enable caching
            svelteLevelField.set(configuration, 0);
        } catch (Exception e) {
            SLogger.debug("e=%s", e);
        }
    }

    public void removeNonSystemUserRecentsForUser() {
        try {
            Class[] cls = new Class[]{int.class};
            Method method = systemToUserCallbacks.getClass().getMethod("removeNonSystemUserRecentsForUser", cls);
            // The user id passed is that of the calling process.
            int userId = UserHandle.myUserId();
            method.invoke(systemToUserCallbacks, userId);
        } catch (Exception e) {
            SLogger.debug("e=%s", e);
        }
    }

    public void setExternalConnected(boolean bool) {
        // There is no try block here; failure handling is left to BaseReflection.setField.
        setField(component, "mExternalConnected", bool);
    }

    public void unregisterPluginTaskStackListener() {
        try {
            Method method = systemServicesProxy.getClass().getMethod("unregisterPluginTaskStackListener");
            method.invoke(systemServicesProxy);
        } catch (Exception e) {
            SLogger.debug("e=%s", e);
        }
    }
}
