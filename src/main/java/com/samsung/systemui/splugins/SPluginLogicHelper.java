/*
 * Hooks into a running plugin manager through reflection, so that a plugin can guard the host
 * against repeated crashes. callMeInConstructor is the entry point, and it does nothing when the
 * manager reports version 1002 or higher. Otherwise it finds the manager through the host's
 * Dependency class and puts a QUERY_ALL interceptor on the plugin handler of each entry whose
 * action matches the caller's. It then reads the manager's Context and installs a default
 * uncaught-exception handler. That handler counts crashes in shared preferences. When five crashes
 * fall within 180 s, it disconnects and disables every listed plugin package except the ignored
 * ones, and sets a secure setting.
 */
package com.samsung.systemui.splugins;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.annotation.Nullable;

import com.samsung.android.pluginrecents.logging.SLogger;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;

public class SPluginLogicHelper {
    /**
     * Package names that checkAndDisable skips, so they are neither disconnected nor disabled.
     */
    private static final String[] IGNORE_EXCEPTION = new String[]{"com.samsung.systemui.bixby", "com.samsung.systemui.bixby2"};
    private static final int MAX_EXCEPTION_COUNT = 5;
    /**
     * Length of the crash window in milliseconds, compared against differences of
     * SystemClock.elapsedRealtime values.
     */
    private static final int MAX_EXCEPTION_TIME = 180000;
    /**
     * Used only in the version log line of getSPluginManagerVersion.
     */
    public static final int VERSION = 1000;
    /**
     * Action passed to callMeInConstructor; updatePluginHandler matches each manager entry's
     * mAction against it.
     */
    private static String mCallingAction = null;
    /**
     * The manager's Context, used by the exception handler for preferences, settings and
     * PackageManager; the handler is installed only after this is non-null.
     */
    private static Context mContext = null;
    private static final String PREFS = "splugin_prefs";
    private static final String ALL_SPLUGIN_DISABLED = "all_splugin_disabled";
    private static final String KEY_UNCAUGHT_EXCEPTION_COUNT = "ExceptionCount";
    private static final String KEY_UNCAUGHT_EXCEPTION_FIRST_TIME = "FirstExceptionTime";
    /**
     * callMeInConstructor returns at once when the manager version is at least this value.
     */
    private static final int SPLUGINMANAGER_VERSION_OREO81 = 1002;

    /**
     * Records each crash in the count window, then passes the exception on to the wrapped handler
     * so normal crash handling still happens.
     */
    private static class ExceptionHandler implements Thread.UncaughtExceptionHandler {
        /**
         * Its name is mHandler so that getOriginalDefaultHandler can unwrap it: a second install
         * wraps the innermost handler instead of nesting wrappers.
         */
        private final Thread.UncaughtExceptionHandler mHandler;

        private ExceptionHandler(Thread.UncaughtExceptionHandler handler) {
            mHandler = handler;
        }

        @Override
        public void uncaughtException(Thread t, Throwable e) {
            long currentTime = SystemClock.elapsedRealtime();
            long firstExceptionTime = getFirstUncaughtExceptionTime(mContext);
            // A zero time, or one later than now after a reboot, means no window is open. A crash
            // more than 180 s after the first one restarts the window with a count of 1.
            if (firstExceptionTime == 0 || currentTime < firstExceptionTime
                    || currentTime - firstExceptionTime > MAX_EXCEPTION_TIME) {
                setUncaughtExceptionCount(mContext, 1);
                setFirstUncaughtExceptionTime(mContext, currentTime);
            } else {
                // Example: with a stored count of 4 and a crash 60000 ms after the first one, the
                // count becomes 5, which reaches the limit and disables plugins.
                int exceptionCount = getUncaughtExceptionCount(mContext) + 1;
                if (exceptionCount >= MAX_EXCEPTION_COUNT) {
                    SLogger.debug("UncaughtException - currentTime = " + currentTime + "   firstExceptionTime = " + firstExceptionTime);

                    // Disable All Splugin.
                    disableAll();

                    // Both values are reset, so the next crash sees a first time of 0 and opens a
                    // new window.
                    setUncaughtExceptionCount(mContext, 0);
                    setFirstUncaughtExceptionTime(mContext, 0);

                    // Store flag for All Splugin Disabled.
                    Settings.Secure.putInt(mContext.getContentResolver(), ALL_SPLUGIN_DISABLED,
                            1 /*true*/);
                } else {
                    setUncaughtExceptionCount(mContext, exceptionCount);
                }
            }

            mHandler.uncaughtException(t, e);
        }
    };

    /**
     * Installed as the plugin handler's mCallback. Handler runs the callback first, and a true
     * result stops its own handleMessage.
     */
    private static class MessageInputInterceptor implements Handler.Callback {
        /**
         * Codes for messages to the manager's main handler; PLUGIN_DISCONNECTED is the one this
         * class sends.
         */
        private static final int PLUGIN_CONNECTED = 1;
        private static final int PLUGIN_DISCONNECTED = 2;
        private static final int PLUGIN_CONFIGURATION_CHANGED = 3;
        private static final int CONFIGURATION_CHANGED = 4;

        /**
         * Codes of the plugin handler's own messages. Only QUERY_ALL is intercepted; every other
         * code returns false and reaches the handler.
         */
        private static final int QUERY_ALL = 1;
        private static final int QUERY_PKG = 2;
        private static final int REMOVE_PKG = 3;

        private Handler mOrgHandler;
        private Handler mMainHandler;
        /**
         * The plugin handler's own list, read by reflection, so removals here change the manager's
         * state.
         */
        private ArrayList<?> mPlugins;

        public MessageInputInterceptor(Handler orgHandler, Handler mainHandler, ArrayList<?> plugins) {
            mOrgHandler = orgHandler;
            mMainHandler = mainHandler;
            mPlugins = plugins;
        }

        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == QUERY_ALL) {
                SLogger.debug("Intercept QUERY_ALL. plugin size = " + mPlugins.size());

                // Remove and disconnect each plugin.
                for (int i = mPlugins.size() - 1; i >= 0; i--) {
                    Object instance = mPlugins.get(i);
                    // Disconnection is posted to the main handler's queue, carrying the instance,
                    // before the entry leaves the list.
                    mMainHandler.obtainMessage(PLUGIN_DISCONNECTED, instance).sendToTarget();
                    mPlugins.remove(i);
                }

                // Query Plugins to recover Query-Plugins routine of mPluginHandler.
                callHandleQueryPlugins(mOrgHandler);

                return true;
            }

            return false;
        }
    }

    /**
     * Calls the private handleQueryPlugins(String) of the given object, which here is the plugin
     * handler; any reflection failure is logged and dropped.
     */
    private static void callHandleQueryPlugins(Object pluginManagerImpl) {
        try {
            Method handleQueryPlugins = pluginManagerImpl.getClass().getDeclaredMethod("handleQueryPlugins", String.class);
            handleQueryPlugins.setAccessible(true);
            handleQueryPlugins.invoke(pluginManagerImpl, (String) null);
        } catch (Exception e) {
            SLogger.debug("e=%s", e);
        }
    }

    /**
     * An empty action throws IllegalArgumentException only after the version check passes. The two
     * try blocks are independent, so a failed handler hook still lets the crash handler install.
     */
    public static void callMeInConstructor(String action) {
        if (getSPluginManagerVersion() >= SPLUGINMANAGER_VERSION_OREO81) return;

        if (TextUtils.isEmpty(action)) {
            throw new IllegalArgumentException("SPlugin Action is null");
        }

        try {
            // Set before updatePluginHandler, which compares against it.
            mCallingAction = action;
            updatePluginHandler();
        } catch (Exception e) {
            // SPluginLogicHelper is not working now.
        }

        try {
            mContext = getSystemUIContext();
            // SPluginLogicHelper is perfectly working now.
            if (mContext != null)
                updateExceptionHandler();
        } catch (Exception e) {
            // SPluginLogicHelper is not working now.
        }
    }

    /**
     * Disconnects and disables the plugins in one manager entry's plugin list; an empty list
     * returns early.
     */
    private static void checkAndDisable(Object pluginManagerImpl) {
        try {
            ArrayList<String> ignoreNames = new ArrayList<String>(
                    Arrays.asList(IGNORE_EXCEPTION));

            Handler pluginHandler = getPluginHandler(pluginManagerImpl);

            Field mPluginsField = pluginHandler.getClass().getDeclaredField("mPlugins");
            mPluginsField.setAccessible(true);
            ArrayList<?> list = (ArrayList<?>) mPluginsField.get(pluginHandler);

            if (list.isEmpty()) return;

            // The mPackage field is looked up once on the first element's class and reused, so
            // every element must be of that class.
            Field mPackageField = list.get(0).getClass().getDeclaredField("mPackage");
            mPackageField.setAccessible(true);

            PackageManager pm = mContext.getPackageManager();
            Handler mainHandler = getMainHandler(pluginManagerImpl);
            for (int i = 0; i < list.size(); i++) {
                Object plugin = list.get(i);
                String pkgName = (String) mPackageField.get(plugin);
                // Entries with a null package or an ignored name are skipped.
                if (pkgName != null && !ignoreNames.contains(pkgName)) {
                    try {
                        // The message is handled synchronously through reflection, so it is not
                        // queued behind a pending crash.
                        Message msg = mainHandler.obtainMessage(
                                MessageInputInterceptor.PLUGIN_DISCONNECTED, plugin);
                        Method handleMessage = mainHandler.getClass().getDeclaredMethod("handleMessage", Message.class);
                        handleMessage.invoke(mainHandler, msg);

                        SLogger.debug("Disabling plugin " + pkgName);
                    } catch (Exception e) {
                        SLogger.debug("e=%s", e);
                    }

                    // Runs even when the disconnect above failed, because it sits outside the
                    // inner try; DONT_KILL_APP leaves the package's process running.
                    pm.setApplicationEnabledSetting(pkgName,
                            PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                            PackageManager.DONT_KILL_APP);
                }
            }
        } catch (Exception e) {
            SLogger.debug("e=%s", e);
        }
    }

    /**
     * Covers every manager entry, not just those matching mCallingAction.
     */
    private static void disableAll() {
        try {
            ArrayMap<?, ?> pluginMap = getPluginMap();
            for (Object pluginManagerImpl : pluginMap.values())
                checkAndDisable(pluginManagerImpl);
        } catch (Exception e) {
            SLogger.debug("e=%s", e);
        }
    }

    private static long getFirstUncaughtExceptionTime(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // Returns 0 when nothing is stored, which the handler treats as no open window.
        return prefs.getLong(KEY_UNCAUGHT_EXCEPTION_FIRST_TIME, 0);
    }

    private static Handler getMainHandler(Object pluginManagerImpl) throws IllegalAccessException, NoSuchFieldException {
        Field mMainHandlerField = pluginManagerImpl.getClass().getDeclaredField("mMainHandler");
        mMainHandlerField.setAccessible(true);
        return (Handler) mMainHandlerField.get(pluginManagerImpl);
    }

    /**
     * Follows mHandler fields for up to 10 levels and stops at the first handler without one.
     * Example: for an ExceptionHandler wrapping A, where A has no mHandler, the result is A. A
     * null field value falls back to defHandler.
     */
    private static Thread.UncaughtExceptionHandler getOriginalDefaultHandler(Thread.UncaughtExceptionHandler defHandler) {
        Thread.UncaughtExceptionHandler result = defHandler;
        int i = 0;
        while (result != null && i++ < 10) {
            try {
                Field mHandlerField = result.getClass().getDeclaredField("mHandler");
                mHandlerField.setAccessible(true);
                result = (Thread.UncaughtExceptionHandler) mHandlerField.get(result);
            } catch (Exception e) {
                SLogger.debug("e=%s", e);
                break;
            }
        }

        return result != null ? result : defHandler;
    }

    /**
     * Returns null on any reflection failure, and null never equals mCallingAction.
     */
    @Nullable
    private static String getPluginAction(Object plugin) {
        try {
            Field mActionField = plugin.getClass().getDeclaredField("mAction");
            mActionField.setAccessible(true);
            return (String) mActionField.get(plugin);
        } catch (Exception e) {
            SLogger.debug("e=%s", e);
            return null;
        }
    }

    private static Handler getPluginHandler(Object pluginManagerImpl) throws IllegalAccessException, NoSuchFieldException {
        Field mPluginHandlerField = pluginManagerImpl.getClass().getDeclaredField("mPluginHandler");
        mPluginHandlerField.setAccessible(true);
        return (Handler) mPluginHandlerField.get(pluginManagerImpl);
    }

    /**
     * Each value of mPluginMap is treated as a manager entry holding mAction, mPluginHandler and
     * mMainHandler.
     */
    private static ArrayMap<?, ?> getPluginMap()
            throws ClassNotFoundException, IllegalAccessException, NoSuchFieldException,
            NoSuchMethodException, InvocationTargetException {
        Object pluginManagerImpl = getSPluginManagerImpl();

        Field mPluginMapField = pluginManagerImpl.getClass().getDeclaredField("mPluginMap");
        mPluginMapField.setAccessible(true);
        return (ArrayMap<?, ?>) mPluginMapField.get(pluginManagerImpl);
    }

    /**
     * Gets the manager instance through the static Dependency.get(Class), loading both classes
     * with the host's class loader.
     */
    private static Object getSPluginManagerImpl()
            throws ClassNotFoundException, IllegalAccessException, NoSuchFieldException,
            NoSuchMethodException, InvocationTargetException {
        ClassLoader sysuiCombined = getSystemUIClassLoader();

        Class<?> dependencyClass = Class.forName(
                "com.android.systemui.Dependency", true, sysuiCombined);
        Class managerClass = Class.forName(
                "com.android.systemui.splugins.SPluginManager", true, sysuiCombined);
        Method getMethod = dependencyClass.getMethod("get", Class.class);
        return getMethod.invoke(null, managerClass);
    }

    /**
     * Returns 0 when the class or field cannot be read, so callMeInConstructor then carries on
     * with its setup.
     */
    private static int getSPluginManagerVersion() {
        int version = 0;
        try {
            Class spluginVersionsClass = Class.forName("com.samsung.systemui.splugins.SPluginVersions");
            Field versionField = spluginVersionsClass.getDeclaredField("PLATFORM_VERSION_SPLUGINMANAGER");
            version = versionField.getInt(null);
        } catch (Exception e) {
            SLogger.debug("e=%s", e);
        }

        SLogger.debug("SPluginManager Version = " + version + "  SPluginLogicHelper Version = " + VERSION);
        return version;
    }

    /**
     * Takes the caller's class loader from VMStack, then its parent, then that parent's mBase. A
     * missing field at any step throws to the caller.
     */
    private static ClassLoader getSystemUIClassLoader()
            throws ClassNotFoundException, IllegalAccessException, NoSuchFieldException, NoSuchMethodException, InvocationTargetException {
        Class<?> vmStackClass = Class.forName("dalvik.system.VMStack");
        Method getCallingClassLoader = vmStackClass.getDeclaredMethod("getCallingClassLoader");
        ClassLoader invoker = (ClassLoader) getCallingClassLoader.invoke(null);
        Field parentField = ClassLoader.class.getDeclaredField("parent");
        parentField.setAccessible(true);

        ClassLoader systemUIClassLoader = (ClassLoader) parentField.get(invoker);
        Field baseField = systemUIClassLoader.getClass().getDeclaredField("mBase");
        baseField.setAccessible(true);
        return (ClassLoader) baseField.get(systemUIClassLoader);
    }

    private static Context getSystemUIContext()
            throws ClassNotFoundException, IllegalAccessException, NoSuchFieldException,
            NoSuchMethodException, InvocationTargetException {
        Object pluginManagerImpl = getSPluginManagerImpl();

        Field mContextField = pluginManagerImpl.getClass().getDeclaredField("mContext");
        mContextField.setAccessible(true);
        return (Context) mContextField.get(pluginManagerImpl);
    }

    private static int getUncaughtExceptionCount(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        return prefs.getInt(KEY_UNCAUGHT_EXCEPTION_COUNT, 0);
    }

    private static void setFirstUncaughtExceptionTime(Context context, long value) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // commit() writes synchronously, so the value is stored before the wrapped handler goes on
        // with the crash.
        prefs.edit().putLong(KEY_UNCAUGHT_EXCEPTION_FIRST_TIME, value).commit();
    }

    private static void setUncaughtExceptionCount(Context context, int value) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        prefs.edit().putInt(KEY_UNCAUGHT_EXCEPTION_COUNT, value).commit();
    }

    /**
     * Replaces the process-wide default handler, wrapping the unwrapped original so repeated calls
     * do not chain.
     */
    private static void updateExceptionHandler() {
        Thread.UncaughtExceptionHandler defHandler = Thread.getDefaultUncaughtExceptionHandler();
        defHandler = getOriginalDefaultHandler(defHandler);
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(defHandler));
        SLogger.debug("Update UncaughtExceptionHandler " + mCallingAction);
    }

    /**
     * Failures reading the map go up to callMeInConstructor. Failures inside one matching entry
     * are dropped silently so the remaining entries are still processed.
     */
    private static void updatePluginHandler()
            throws ClassNotFoundException, IllegalAccessException, NoSuchFieldException,
            NoSuchMethodException, InvocationTargetException {
        ArrayMap<?, ?> pluginMap = getPluginMap();
        for (Object plugin : pluginMap.values()) {
            String action = getPluginAction(plugin);
            if (mCallingAction.equals(action)) {
                try {
                    Handler pluginHandler = getPluginHandler(plugin);
                    Handler mainHandler = getMainHandler(plugin);

                    Field mPluginsField = pluginHandler.getClass().getDeclaredField("mPlugins");
                    mPluginsField.setAccessible(true);
                    ArrayList<?> list = (ArrayList<?>) mPluginsField.get(pluginHandler);

                    Handler.Callback callback = new MessageInputInterceptor(pluginHandler, mainHandler, list);
                    Field mCallbackField = Handler.class.getDeclaredField("mCallback");
                    mCallbackField.setAccessible(true);
                    // Overwrites any callback the handler already had.
                    mCallbackField.set(pluginHandler, callback);

                    SLogger.debug("Update PluginHandler " + mCallingAction);
                } catch (Exception e) {
                }
            }
        }
    }
}
