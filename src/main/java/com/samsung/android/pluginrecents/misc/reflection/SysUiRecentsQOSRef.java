/*
 * Reaches into the system UI recents component by reflection to read navigation-bar state and to
 * forward raw touch events. The constructor walks a chain of private fields once: the recents
 * component from the application context, its implementation, the overview proxy service, and from
 * that the state-flags field, the active nav bar region and a nav bar store holding a bypass
 * injector. If any step throws, the exception is logged and every later reference stays null, so
 * the accessors work with whatever was captured before that step.
 */
package com.samsung.android.pluginrecents.misc.reflection;

import android.content.Context;
import android.graphics.Region;
import android.view.MotionEvent;

import com.samsung.android.pluginrecents.annotation.OSCompatibility;
import com.samsung.android.pluginrecents.logging.SLogger;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

@OSCompatibility.OS_Q
public class SysUiRecentsQOSRef extends BaseReflection {

    private Object mRecents;
    private Object mRecentsImpl;
    private Object mOverviewProxyService;
    private Field mSysUiStateFlagsField;
    private int mSysUiStateFlags;
    private Region mActiveNavBarRegion;
    private Object mNavBarStore;
    private Object mBypassInjector;

    public SysUiRecentsQOSRef(ClassLoader classLoader, Context context) {
        setBaseLoader(classLoader);
        init(context);
    }

    private void init(Context context) {

        SLogger.debug();

        // The target class is set before the try block because the getComponent lookup below
        // passes it as the key.
        setTargetClass(loadClass(getClassName()));

        try {
            // getComponent is looked up on the application context's class, so the caller's
            // context is replaced by it first.
            context = context.getApplicationContext();

            mRecents = context.getClass().getMethod("getComponent", Class.class).invoke(context, targetClass);

            mRecentsImpl = getFieldValue(mRecents, "mImpl");

            Field mOverviewProxyServiceField = mRecentsImpl.getClass().getDeclaredField("mOverviewProxyService");
            mOverviewProxyServiceField.setAccessible(true);
            mOverviewProxyService = mOverviewProxyServiceField.get(mRecentsImpl);

            // The Field object is kept, not just its value, so getSysUiStateFlags can read the
            // live flags again later.
            mSysUiStateFlagsField = mOverviewProxyService.getClass().getDeclaredField("mSysUiStateFlags");
            mSysUiStateFlagsField.setAccessible(true);
            // This copies the int value at construction time. getSysUiStateFlags reads the source
            // field again on each call.
            mSysUiStateFlags = (int) mSysUiStateFlagsField.get(mOverviewProxyService);

            Field mActiveNavBarRegionField = mOverviewProxyService.getClass().getDeclaredField("mActiveNavBarRegion");
            mActiveNavBarRegionField.setAccessible(true);
            mActiveNavBarRegion = (Region) mActiveNavBarRegionField.get(mOverviewProxyService);

            Field mNavBarStoreField = mOverviewProxyService.getClass().getDeclaredField("mNavBarStore");
            mNavBarStoreField.setAccessible(true);
            mNavBarStore = mNavBarStoreField.get(mOverviewProxyService);

            // The bypass injector sits one level further down, inside the nav bar store, so it is
            // reached only if the store was read.
            Field mBypassInjectorField = mNavBarStore.getClass().getDeclaredField("mBypassInjector");
            mBypassInjectorField.setAccessible(true);
            mBypassInjector = mBypassInjectorField.get(mNavBarStore);

        } catch (Exception e) {
            SLogger.debug(e.toString());
        }
    }

    @Override
    protected String getClassName() {
        return "com.android.systemui.recents.Recents";
    }

    public void byPassRawEvent(MotionEvent e) {
        try {
            // The method is looked up again on every call; if the injector is null the resulting
            // exception is caught here and only logged.
            Method mBypassMethod = mBypassInjector.getClass().getMethod("byPassRawEvent", new Class[]{MotionEvent.class});
            mBypassMethod.invoke(mBypassInjector, e);
        } catch (Exception reflectionException) {
            SLogger.debug("e=%s", reflectionException);
        }
    }

    /**
     * Returns the Region reference captured in init, or null if init stopped before reading it.
     */
    public Region getActiveNavBarRegion() {
        return mActiveNavBarRegion;
    }

    public int getSysUiStateFlags() {
        try {
            // If this read throws, the previous value is returned: the construction-time copy or
            // the last successful read.
            mSysUiStateFlags = (int) mSysUiStateFlagsField.get(mOverviewProxyService);
        } catch (Exception e) {
            SLogger.debug(e.toString());
        }
        return mSysUiStateFlags;
    }
}
