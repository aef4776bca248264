/*
 * Installs crash handling and plugin-handler hooks in the host SystemUI process by reaching its
 * plugin manager through reflection. callMeInConstructor checks the platform plugin-manager
 * version and records the calling action. It then swaps a PluginHandlerCallback into each matching
 * plugin handler, fetches the host context, and wraps the default uncaught-exception handler in a
 * PluginExceptionHandler. The context and action sit in static fields shared by the static
 * helpers. The preference accessors store an exception count and a first-exception time, and
 * disableAll walks every plugin wrapper to unload and disable plugins.
 */
package com.samsung.android.pluginrecents.misc;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;

public class SPluginLogicHelper {
    /**
     * This helper's own version number, logged next to the platform plugin-manager version.
     */
    public static final int VERSION = 1000;

    /**
     * The host context found by getSystemUIContext. checkAndDisable uses it to get the
     * PackageManager, and it stays null until callMeInConstructor finds it.
     */
    static Context mContext;
    private static String mCallingAction;

    private static final String TAG = "SPluginLogicHelper";

    /**
     * checkAndDisable skips the packages in this list, so they are neither unloaded nor disabled.
     */
    private static final String[] IGNORE_EXCEPTION = {
            "com.samsung.systemui.bixby",
            "com.samsung.systemui.bixby2",
    };

    private static final String PREFS = "splugin_prefs";

    private static final String PREFIX_UNCAUGHT_EXCEPTION_COUNT = "ExceptionCount";
    private static final String PREFIX_UNCAUGHT_EXCEPTION_FIRST_TIME = "FirstExceptionTime";

    /**
     * Three minutes in milliseconds: 1000 * 60 * 3 = 180000.
     */
    private static final int MAX_EXCEPTION_TIME = 1000 * 60 * 3; // 3 minutes
    private static final int MAX_EXCEPTION_COUNT = 5;

    private static final String ALL_SPLUGIN_DISABLED = "all_splugin_disabled";

    /**
     * When the platform plugin-manager version is at or above this value, callMeInConstructor
     * returns at once.
     */
    private static final int SPLUGINMANAGER_VERSION_OREO81 = 1002;


    public static void callMeInConstructor(String calling) {
        int version = getSPluginManagerVersion();
        // If the version class cannot be read, getSPluginManagerVersion returns 0. That is below
        // 1002, so the hooks are installed.
        if (version >= SPLUGINMANAGER_VERSION_OREO81) {
            // if splugin manager is O-mr1, do nothing
            return;
        }

        // This check comes after the version test, so on newer platforms an empty action is
        // accepted without an error.
        if(TextUtils.isEmpty(calling)) {
            throw new IllegalArgumentException("SPlugin Action is null");
        }

        // Each step has its own try, so a failure while hooking the plugin handlers still lets the
        // exception handler be installed.
        try {
            SPluginLogicHelper.mCallingAction = calling;

            updatePluginHandler();
        } catch (Exception e) {
            // no need to handle
        }
        try {
            SPluginLogicHelper.mContext = getSystemUIContext();

            // The exception handler is replaced only when the host context was found; otherwise
            // the default handler is left as it was.
            if(SPluginLogicHelper.mContext != null) {
                updateExceptionHandler();
            }
        } catch (Exception e) {
            // no need to handle
        }
    }

    private static void updateExceptionHandler() {
        Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();

        // Follows the chain of mHandler fields so the new wrapper delegates to the innermost
        // handler found, not to a wrapper above it.
        original = getOriginalDefaultHandler(original);

        Thread.setDefaultUncaughtExceptionHandler(new PluginExceptionHandler(original));

        Log.i(TAG, "Update UncaughtExceptionHandler " + SPluginLogicHelper.mCallingAction);
    }

    private static void updatePluginHandler() throws ClassNotFoundException, IllegalAccessException, NoSuchFieldException, NoSuchMethodException, InvocationTargetException {
        ArrayMap<?, ?> pluginMap = getPluginMap();

        for(Object pluginWrapper : pluginMap.values()) {
            String action = getPluginAction(pluginWrapper);
            // getPluginAction returns null on failure, and equals(null) is false, so a wrapper
            // whose action cannot be read is skipped.
            if(!SPluginLogicHelper.mCallingAction.equals(action)) {
                continue;
            }
            try {
                Handler pluginHandler = getPluginHandler(pluginWrapper);
                Handler mainHandler = getMainHandler(pluginWrapper);

                Field mPluginField = pluginHandler.getClass().getDeclaredField("mPlugins");
                mPluginField.setAccessible(true);
                ArrayList<?> mPlugins = (ArrayList<?>) mPluginField.get(pluginHandler);

                PluginHandlerCallback callback = new PluginHandlerCallback(pluginHandler, mainHandler, mPlugins);

                // Handler dispatches each message to its mCallback before its own handleMessage,
                // so setting this private field lets the callback see every plugin-handler message
                // first.
                Field mCallback = Handler.class.getDeclaredField("mCallback");
                mCallback.setAccessible(true);
                mCallback.set(pluginHandler, callback);

                Log.i(TAG, "Update PluginHandler " + SPluginLogicHelper.mCallingAction);
            } catch (Exception e) {
                // no need to handle
            }
        }
    }

    private static Context getSystemUIContext() throws ClassNotFoundException, IllegalAccessException, NoSuchFieldException, NoSuchMethodException, InvocationTargetException {
        Object mSPluginManagerObj = getSPluginManagerImpl();

        Field mContext = mSPluginManagerObj.getClass().getDeclaredField("mContext");
        mContext.setAccessible(true);
        return (Context) mContext.get(mSPluginManagerObj);
    }

    private static ClassLoader getSystemUIClassLoader() throws ClassNotFoundException, IllegalAccessException, NoSuchFieldException, NoSuchMethodException, InvocationTargetException {
        // getCallingClassLoader yields the class loader of the caller's caller. Its parent, and
        // then that parent's mBase field, are taken as the host class loader.
        Class<?> clazz = Class.forName("dalvik.system.VMStack");
        Method getCallingClassLoader = clazz.getDeclaredMethod("getCallingClassLoader");

        ClassLoader classLoader = (ClassLoader) getCallingClassLoader.invoke(null);

        Field cl = ClassLoader.class.getDeclaredField("parent");
        cl.setAccessible(true);
        classLoader = (ClassLoader) cl.get(classLoader);

        Field base = classLoader.getClass().getDeclaredField("mBase");
        base.setAccessible(true);
        classLoader = (ClassLoader) base.get(classLoader);

        return classLoader;
    }

    private static Object getSPluginManagerImpl() throws ClassNotFoundException, IllegalAccessException, NoSuchFieldException, NoSuchMethodException, InvocationTargetException {
        ClassLoader classLoader = getSystemUIClassLoader();

        // Loading the classes through the host loader gives the host's own Dependency and
        // SPluginManager classes. Dependency's static get returns the manager instance.
        Class<?> Dependency = Class.forName("com.android.systemui.Dependency", true, classLoader);
        Class<?> SPluginManagerCls = Class.forName("com.android.systemui.splugins.SPluginManager", true, classLoader);

        Method get = Dependency.getMethod("get", Class.class);

        Object mSPluginManagerObj = get.invoke(null, SPluginManagerCls);
        return mSPluginManagerObj;
    }

    private static ArrayMap<?, ?> getPluginMap() throws ClassNotFoundException, IllegalAccessException, NoSuchFieldException, NoSuchMethodException, InvocationTargetException {

        Object mSPluginManagerObj = getSPluginManagerImpl();

        Field mPluginMapField = mSPluginManagerObj.getClass().getDeclaredField("mPluginMap");
        mPluginMapField.setAccessible(true);
        ArrayMap<?, ?> mPluginMap = (ArrayMap<?, ?>) mPluginMapField.get(mSPluginManagerObj);
        return mPluginMap;
    }

    private static Handler getPluginHandler(Object pluginWrapper) throws IllegalAccessException, NoSuchFieldException {
        Field mPluginHandlerField = pluginWrapper.getClass().getDeclaredField("mPluginHandler");
        mPluginHandlerField.setAccessible(true);
        Handler pluginHandler = (Handler) mPluginHandlerField.get(pluginWrapper);
        return pluginHandler;
    }

    private static Handler getMainHandler(Object pluginWrapper) throws IllegalAccessException, NoSuchFieldException {
        Field mMainHandlerField = pluginWrapper.getClass().getDeclaredField("mMainHandler");
        mMainHandlerField.setAccessible(true);
        Handler mMainHandler = (Handler) mMainHandlerField.get(pluginWrapper);
        return mMainHandler;
    }

    private static Thread.UncaughtExceptionHandler getOriginalDefaultHandler(Thread.UncaughtExceptionHandler handler) {
        Thread.UncaughtExceptionHandler ori = handler;
        // Unwraps at most 10 levels and stops at the first handler that has no mHandler field. For
        // example, if A wraps B, B wraps C, and C has no such field, the result is C.
        for(int i=0;i<10 && ori != null;i++) {
            try {
                Field mHandler = ori.getClass().getDeclaredField("mHandler");
                mHandler.setAccessible(true);
                ori = (Thread.UncaughtExceptionHandler) mHandler.get(ori);
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }
        // ori is null only when the input was null or some mHandler field held null. In that case
        // the handler passed in is returned unchanged.
        return ori != null ? ori : handler;
    }

    private static String getPluginAction(Object pluginWrapper) {
        try {
            Field mActionField = pluginWrapper.getClass().getDeclaredField("mAction");
            mActionField.setAccessible(true);
            return (String)mActionField.get(pluginWrapper);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static int getSPluginManagerVersion() {
        int version = 0;
        try {
            Class<?> versions = Class.forName("com.samsung.systemui.splugins.SPluginVersions");
            Field field = versions.getDeclaredField("PLATFORM_VERSION_SPLUGINMANAGER");
            // get(null) reads the static field. Any failure leaves the version at 0 and prints the
            // stack trace.
            version = (int)field.get(null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.i("SPluginLogicHelper","SPluginManager Version = " + version + "  SPluginLogicHelper Version = " + VERSION);
        return version;
    }

    /**
     * commit writes synchronously, so the value is stored by the time the call returns.
     */
    static void setFirstUncaughtExceptionTime(final Context context, final long time) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .edit()
                .putLong(PREFIX_UNCAUGHT_EXCEPTION_FIRST_TIME, time)
                .commit();
    }

    /**
     * Returns 0 when no time has been stored yet.
     */
    static long getFirstUncaughtExceptionTime(final Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getLong(PREFIX_UNCAUGHT_EXCEPTION_FIRST_TIME, 0L);
    }

    static void setUncaughtExceptionCount(final Context context, final int count) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .edit()
                .putInt(PREFIX_UNCAUGHT_EXCEPTION_COUNT, count)
                .commit();
    }

    /**
     * Returns 0 when no count has been stored yet.
     */
    static int getUncaughtExceptionCount(final Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getInt(PREFIX_UNCAUGHT_EXCEPTION_COUNT, 0);
    }

    /**
     * Reflection failures are printed and swallowed. checkAndDisable also catches its own failures
     * per wrapper, so one bad wrapper does not stop the others.
     */
    static void disableAll() {
        try {
            ArrayMap<?, ?> pluginMap = getPluginMap();

            for(Object wrapper : pluginMap.values()) {
                checkAndDisable(wrapper);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private static void checkAndDisable(Object pluginWrapper) {
        try {
            ArrayList<String> ignoreList = new ArrayList<>(Arrays.asList(IGNORE_EXCEPTION));

            Handler pluginHandler = getPluginHandler(pluginWrapper);

            Field mPluginsField = pluginHandler.getClass().getDeclaredField("mPlugins");
            mPluginsField.setAccessible(true);
            ArrayList<?> mPlugins = (ArrayList<?>) mPluginsField.get(pluginHandler);
            // An empty list returns early, which is also needed because the mPackage field is
            // looked up on the first element.
            if(mPlugins.isEmpty()) {
                return;
            }

            Object firstPlugin = mPlugins.get(0);
            // The field is resolved once from the first plugin's class and then read from each
            // element in the loop.
            Field mPackageField = firstPlugin.getClass().getDeclaredField("mPackage");
            mPackageField.setAccessible(true);

            PackageManager pm = SPluginLogicHelper.mContext.getPackageManager();

            Handler mainHandler = getMainHandler(pluginWrapper);

            for (int i = 0; i < mPlugins.size(); i++) {
                Object plugin = mPlugins.get(i);

                String packageName = (String) mPackageField.get(plugin);

                if (packageName != null && !ignoreList.contains(packageName)) {
                    try {
                        // Builds a message with what 2 and the plugin, and runs it synchronously
                        // through the main handler's handleMessage instead of queuing it.
                        Message msg = mainHandler.obtainMessage(2, plugin);
                        Method handleMessage = mainHandler.getClass().getDeclaredMethod("handleMessage", Message.class);
                        handleMessage.invoke(mainHandler, msg);

                        Log.i(TAG, "Disabling plugin " + packageName);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // This call sits outside the inner try, so the package is disabled even when
                    // the handleMessage call failed. DONT_KILL_APP leaves its process running.
                    pm.setApplicationEnabledSetting(packageName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                            PackageManager.DONT_KILL_APP);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Invokes the wrapper's private handleQueryPlugins with a null String argument. Any failure is
     * printed and swallowed.
     */
    static void callHandleQueryPlugins(Object pluginWrapper) {
        try {
            Method m = pluginWrapper.getClass().getDeclaredMethod("handleQueryPlugins", String.class);
            m.setAccessible(true);
            m.invoke(pluginWrapper, (String)null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
