/*
 * Runs the recents plugin's lifecycle inside SystemUI. onCreate publishes a static instance,
 * builds the task loader, preferences, monitors and implementation object, and registers them on
 * the event bus. onStart then reads the plugin toggle setting and connects or disconnects.
 * mIsCreated guards the outer create/destroy pair, and mIsInitialized guards init and reset, so
 * the toggle can flip repeatedly in between. On P and Q the plugin hands SystemUI an
 * overview-proxy binder; on O it binds to SystemUI's system-user recents service and queues work
 * until that connection exists.
 */
package com.samsung.android.pluginrecents;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.UserHandle;

import com.android.systemui.recents.IRecentsSystemUserCallbacks;
import com.samsung.android.pluginrecents.annotation.OSCompatibility;
import com.samsung.android.pluginrecents.annotation.OSVersion;
import com.samsung.android.pluginrecents.event.EventBus;
import com.samsung.android.pluginrecents.event.component.ScreenPinningRequestEvent;
import com.samsung.android.pluginrecents.event.ui.WindowDismissedEvent;
import com.samsung.android.pluginrecents.gesture.NaviBarModeWrapper;
import com.samsung.android.pluginrecents.logging.SLogger;
import com.samsung.android.pluginrecents.misc.reflection.SysUiRecentsOOSRef;
import com.samsung.android.pluginrecents.misc.reflection.SysUiRecentsQOSRef;
import com.samsung.android.pluginrecents.model.RecentsTaskLoader;
import com.samsung.android.pluginrecents.pref.ExHideThumbnailPreference;
import com.samsung.android.pluginrecents.pref.ExTaskLockPreference;
import com.samsung.android.pluginrecents.setting.ExRecentsPackageMonitor;
import com.samsung.android.pluginrecents.setting.ExRecentsSettingHelper;
import com.samsung.android.pluginrecents.setting.SettingType;
import com.samsung.android.pluginrecents.setting.SettingsHelper;
import com.samsung.android.pluginrecents.thread.BackgroundThread;
import com.samsung.android.pluginrecents.thread.ForegroundThread;
import com.samsung.android.pluginrecents.thread.MainThreadExecutor;
import com.samsung.systemui.splugins.SPluginLogicHelper;
import com.samsung.systemui.splugins.SPluginVersions;
import com.samsung.systemui.splugins.annotations.Requires;
import com.samsung.systemui.splugins.recents.PluginExRecents;
import com.samsung.systemui.splugins.recents.PluginRecents;

import java.util.ArrayList;

@Requires(target = PluginExRecents.class, version = PluginExRecents.VERSION)
public class ExRecents implements PluginExRecents, SettingsHelper.OnChangedCallback {
    public static final String PREFIX = "PRCNT_";

    /**
     * Milliseconds to wait before retrying a failed bind to the system-user service, or before
     * re-registering after that service dies.
     */
    public static final int BIND_TO_SYSTEM_USER_RETRY_DELAY = 5000;
    /**
     * Priority passed to EventBus when registering this object, mExImpl and the task loader.
     */
    public static final int EVENT_BUS_PRIORITY = 1;

    private Context mContext;
    private Context mSysUIContext;

    private Handler mMainHandler;

    /**
     * mIsCreated spans onCreate to onDestroy. mIsInitialized is set by init and cleared by reset,
     * both of which the plugin toggle calls.
     */
    private boolean mIsCreated;
    private boolean mIsInitialized;

    private PluginRecents mPluginRecents;
    private ExRecentsImpl mExImpl;

    @OSCompatibility.OS_O
    SysUiRecentsOOSRef mSysUiRecentsOOS;

    @OSCompatibility.OS_Q
    SysUiRecentsQOSRef mSysUiRecentsQOS;

    private ExSystemServicesProxy mExSystemServicesProxy;

    private RecentsTaskLoader mExTaskLoader;

    private ExTaskLockPreference mExTaskLockPreference;

    private ExHideThumbnailPreference mExHideThumbnailPreference;

    private ExRecentsPackageMonitor mExRecentsPackageMonitor;
    private ExRecentsSettingHelper mExRecentsSettingHelper;

    @OSCompatibility.OS_O
    private IRecentsSystemUserCallbacks mUserToSystemCallbacks;

    @OSCompatibility.OS_P
    BaseOverviewProxyStub mOverviewProxy;

    /**
     * Instance returned by get(). It is null until the first onCreate.
     */
    private static ExRecents sExRecents;

    /**
     * Clears the static instance. set() cancels any pending post of this runnable on the
     * main-thread handler.
     */
    Runnable mClearReference = () -> set(null);

    public ExRecents() {
        SPluginLogicHelper.callMeInConstructor(PluginExRecents.ACTION);
        SLogger.debug();
    }

    @Override
    public void onCreate(Context sysuiContext, Context pluginContext) {
        SLogger.debug("mIsCreated=%b", mIsCreated);

        // A second onCreate without an onDestroy in between is ignored, so helpers are not built
        // or registered twice.
        if (mIsCreated) {
            return;
        }
        // The flag is set and the instance is published before init runs, so get() already returns
        // it while the helpers are being built.
        mIsCreated = true;

        set(this);
        SLogger.debug("hash=%d", sExRecents.hashCode());

        mSysUIContext = sysuiContext;
        mContext = pluginContext;

        // init runs here whatever the toggle says. If the setting is off, onStart later calls
        // reset.
        init();

        onPostCreate();
    }

    @Override
    public void onDestroy() {
        SLogger.debug("mIsCreated=%b", mIsCreated);

        if (!mIsCreated) {
            return;
        }
        mIsCreated = false;

        // reset does nothing if the toggle already tore things down. The settings observers are
        // removed afterwards, in onPostDestroy.
        reset();

        onPostDestroy();
    }

    @Override
    @OSCompatibility.CheckDiff
    public void onStart(PluginRecents pluginRecents) {
        SLogger.debug();
        mPluginRecents = pluginRecents;

        // The toggle key reads -1 when it has never been written. In that case 1 is stored, so
        // later reads see the plugin as enabled.
        final int settingPluginEx = SettingsHelper.get(mContext)
                .getIntValue(SettingType.KEY_TOGGLE_PLUGIN);
        SLogger.debugWithCallers(2,
                "platform version=%d, plugin version=%d, setting=%d",
                SPluginVersions.PLATFORM_VERSION_RECENTS, PluginExRecents.VERSION, settingPluginEx);

        if (settingPluginEx == -1) {
            SLogger.debug("welcome : first install!");
            SettingsHelper.get(mContext).setIntValue(SettingType.KEY_TOGGLE_PLUGIN, 1);
        }

        // The plugin connects only when the value read above is exactly 1. That chooses between
        // init and reset, and SystemUI is then told the result.
        togglePluginConnection(settingPluginEx == 1);
    }

    @Override
    public int getVersion() {
        return PluginExRecents.VERSION;
    }

    private void init() {
        SLogger.debug("mIsInitialized=%b", mIsInitialized);

        // Returns early when already initialized, so turning the toggle on twice does not register
        // on the event bus twice.
        if (mIsInitialized) {
            return;
        }
        mIsInitialized = true;

        // initInternal must come first, because initSysui passes mExImpl to the overview stubs
        // and, on O, calls getExProxy.
        initInternal();

        initSysui();
    }

    private void initInternal() {
        mMainHandler = new Handler();

        mExSystemServicesProxy = new ExSystemServicesProxy(mContext);

        mExTaskLoader = new RecentsTaskLoader(mContext);

        mExTaskLockPreference = new ExTaskLockPreference(mSysUIContext);
        mExHideThumbnailPreference = new ExHideThumbnailPreference(mSysUIContext);

        mExRecentsPackageMonitor = new ExRecentsPackageMonitor(mContext);
        mExRecentsSettingHelper = new ExRecentsSettingHelper(mContext);

        mExImpl = new ExRecentsImpl(mContext, mSysUIContext);

        // These three registrations stay in force until resetInternal unregisters the same three
        // objects.
        EventBus.getDefault().register(this, EVENT_BUS_PRIORITY);
        EventBus.getDefault().register(mExImpl, EVENT_BUS_PRIORITY);
        EventBus.getDefault().register(mExTaskLoader, EVENT_BUS_PRIORITY);
    }

    @OSCompatibility.OS_O
    private void initSysui() {
        // Q is checked before P, and P before O_ALL, so each device takes exactly one branch. On
        // O, mOverviewProxy stays null.
        if (OSVersion.Q) {
            mSysUiRecentsQOS = new SysUiRecentsQOSRef(mSysUIContext.getClassLoader(), mSysUIContext);
            mOverviewProxy = new OverviewProxyStubQ(mContext, mExImpl,
                    mSysUiRecentsQOS);
        } else if (OSVersion.P) {
            mOverviewProxy = new OverviewProxyStubP(mContext, mExImpl);
        } else if (OSVersion.O_ALL) {
            // On O, SystemUI's own recents loader cache is cleared and its caching disabled. This
            // process then registers its callbacks with the system-user SystemUI through the bind
            // queue below.
            getExProxy().removeRecentsActivityTask(mContext);

            mSysUiRecentsOOS = new SysUiRecentsOOSRef(mSysUIContext.getClassLoader(), mSysUIContext);
            mSysUiRecentsOOS.clearSysUiLoaderCache();
            mSysUiRecentsOOS.disableCaching();

            registerWithSystemUser();
        }
    }

    /**
     * P and later report through the PluginRecents stored in onStart, so this must not run before
     * onStart. O reports through the reflection wrapper created in initSysui.
     */
    private void notifyConnectionChanged(boolean connected) {
        if (OSVersion.P_ATLEAST) {
            mPluginRecents.setEnabled(connected);
        } else if (OSVersion.O_ATLEAST) {
            mSysUiRecentsOOS.setExternalConnected(connected);
        }
    }

    private void onPostCreate() {
        // Observers are registered after init, and the only callback added is for
        // KEY_TOGGLE_PLUGIN, so onChanged sees that key alone.
        SettingsHelper.get(mContext).registerObservers();
        SettingsHelper.get(mContext).addChangeCallback(this, SettingType.KEY_TOGGLE_PLUGIN);

        NaviBarModeWrapper.get(mContext).register();
    }

    @Override
    public void onChanged(SettingType settingType) {
        // The enabled state is read fresh from SettingsHelper for the changed key rather than
        // carried by the callback.
        boolean enabled = SettingsHelper.get(mContext).isEnabled(settingType);

        SLogger.debug("settingType=%s, enabled=%b", settingType, enabled);

        switch (settingType) {
            case KEY_TOGGLE_PLUGIN:
                // Only the toggle key is handled; any other setting type falls through the switch
                // and does nothing.
                togglePluginConnection(enabled);

                // remove launched recents window
                EventBus.getDefault().send(new WindowDismissedEvent());
                break;
        }
    }

    public void togglePluginConnection(boolean enabled) {
        SLogger.debug("settingEnabled=%b", enabled);

        // Because init and reset are both guarded, calling this with the current state only
        // repeats the connection notice.
        if (enabled) {
            init();
        } else {
            reset();
        }

        notifyConnectionChanged(enabled);
    }

    private void onPostDestroy() {
        // Mirrors onPostCreate: the callback is removed first, then the observers and the
        // navigation-bar listener.
        SettingsHelper.get(mContext).removeChangeCallback(this);
        SettingsHelper.get(mContext).unregisterObservers();

        NaviBarModeWrapper.get(mContext).unregister();
    }

    private void reset() {
        SLogger.debug("mIsInitialized=%b", mIsInitialized);

        if (!mIsInitialized) {
            return;
        }
        mIsInitialized = false;

        resetInternal();
        // resetSysui runs after the internal teardown, and it does work only on releases before P.
        resetSysui();
    }

    private void resetInternal() {
        if (OSVersion.P_ATLEAST) {
            // Only P and later have an overview stub. It is disposed but not cleared, and the next
            // init replaces it with a new one.
            if (mOverviewProxy != null) {
                mOverviewProxy.dispose();
            }
        }

        mExImpl.unregister();

        // The dismiss event is sent while mExImpl and the task loader are still registered, just
        // before they are taken off the bus.
        EventBus.getDefault().send(new WindowDismissedEvent());

        EventBus.getDefault().unregister(this);
        EventBus.getDefault().unregister(mExImpl);
        EventBus.getDefault().unregister(mExTaskLoader);

        // The shared foreground and background threads stop before the loader stops its own thread
        // and clears its cache.
        ForegroundThread.stopThread();
        BackgroundThread.stopThread();

        mExTaskLoader.stopThreadAndClearCache();

        mExRecentsPackageMonitor.unregister();
        mExRecentsSettingHelper.unregister();
    }

    @OSCompatibility.CheckDiff
    private void resetSysui() {
        // Q and later, and P, skip all work. Only O-range releases restore SystemUI caching, drop
        // non-system-user recents and remove the plugin's task stack listener.
        if (!OSVersion.Q_ATLEAST) {
            if (OSVersion.P_ATLEAST) {
                return;
            }
            if (OSVersion.O_ATLEAST) {
                mSysUiRecentsOOS.enableCaching();
                mSysUiRecentsOOS.removeNonSystemUserRecentsForUser();
                mSysUiRecentsOOS.unregisterPluginTaskStackListener();
            }
        }
    }

    /**
     * Returns null before the first onCreate.
     */
    public static ExRecents get() {
        return sExRecents;
    }

    private void set(ExRecents exRecents) {
        // Any queued mClearReference is cancelled first, so a pending clear cannot later null out
        // the instance being set here.
        MainThreadExecutor.get().getHandler().removeCallbacks(mClearReference);
        sExRecents = exRecents;
    }

    public Context getContext() {
        return mContext;
    }

    public ExSystemServicesProxy getExProxy() {
        return mExSystemServicesProxy;
    }

    public ExRecentsSettingHelper getExRecentsSettingHelper() {
        return mExRecentsSettingHelper;
    }

    public ExHideThumbnailPreference getHideThumbnailPreference() {
        return mExHideThumbnailPreference;
    }

    public ExRecentsImpl getImpl() {
        return mExImpl;
    }

    @Override
    public IBinder getOverviewProxy() {
        SLogger.debug("mOverviewProxy=%b", mOverviewProxy != null);
        // Null on O, where initSysui creates no stub.
        return mOverviewProxy;
    }

    public Context getSysUiContext() {
        return mSysUIContext;
    }

    @OSCompatibility.OS_Q
    public SysUiRecentsQOSRef getSysUiRecentsQOS() {
        return mSysUiRecentsQOS;
    }

    public RecentsTaskLoader getTaskLoader() {
        return mExTaskLoader;
    }

    public ExTaskLockPreference getTaskLockPreference() {
        return mExTaskLockPreference;
    }

    /**************************************** START SYSUI **********************************************/
    @OSCompatibility.OS_O
    private final ArrayList<Runnable> mOnConnectRunnables = new ArrayList<>();

    /**
     * When connected, it keeps the callbacks binder, links a death recipient so a later loss
     * triggers re-registration, and runs the queued work. It then unbinds at once, even when no
     * binder arrived, and keeps using the stored interface.
     */
    @OSCompatibility.OS_O
    private final ServiceConnection mUserToSystemServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            if (service != null) {
                mUserToSystemCallbacks =
                        IRecentsSystemUserCallbacks.Stub.asInterface(service);
                try {
                    // linkToDeath throws when the binder is already dead; in that case the queue
                    // is still flushed below.
                    service.linkToDeath(mUserToSystemCallbacksDeathRcpt, 0);
                } catch (RemoteException e) {
                    SLogger.debug("Lost connection to (System) SystemUI", e);
                }

                runAndFlushOnConnectRunnables();
            }
            mContext.unbindService(this);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    @OSCompatibility.OS_O
    private final IBinder.DeathRecipient mUserToSystemCallbacksDeathRcpt = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            // Waits 5000 ms on the main handler, then clears the stale callbacks so
            // registerWithSystemUser starts a fresh bind.
            mMainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mUserToSystemCallbacks = null;
                    registerWithSystemUser();
                }
            }, BIND_TO_SYSTEM_USER_RETRY_DELAY);
        }
    };

    /**
     * Every runnable is queued first. If callbacks already exist, the whole queue runs now;
     * otherwise a bind starts and onServiceConnected runs the queue. For example, two runnables
     * posted before the connection arrives both run, in order, once it does.
     */
    private void postToSystemUser(Runnable onConnectRunnable) {
        mOnConnectRunnables.add(onConnectRunnable);

        if (mUserToSystemCallbacks == null) {
            Intent systemUserIntent = new Intent();
            systemUserIntent.setClassName("com.android.systemui",
                    "com.android.systemui.recents.RecentsSystemUserService");
            boolean userBound = mContext.bindService(systemUserIntent,
                    mUserToSystemServiceConnection, Context.BIND_AUTO_CREATE);
            SLogger.debug("postToSystemUser : bound - " + userBound);

            // A failed bind retries the bind after 5000 ms, keeping a single queued copy of this
            // runnable.
            if (!userBound) {
                mMainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // remove returns false if a connection already flushed this runnable, so
                        // it is neither re-queued nor run a second time.
                        if (mOnConnectRunnables.remove(onConnectRunnable)) {
                            postToSystemUser(onConnectRunnable);
                        }
                    }
                }, BIND_TO_SYSTEM_USER_RETRY_DELAY);
            }
        } else {
            runAndFlushOnConnectRunnables();
        }
    }

    private void runAndFlushOnConnectRunnables() {
        // Runs queued work in insertion order. The list is cleared only after all of it has run,
        // so each runnable runs once per flush.
        for (Runnable r : mOnConnectRunnables) {
            r.run();
        }
        mOnConnectRunnables.clear();
    }

    private void registerWithSystemUser() {
        // Captured when registration is requested and sent with the callback proxy once the
        // connection exists.
        final int processUser = UserHandle.myUserId();
        SLogger.debug("processUser=" + processUser);

        postToSystemUser(new Runnable() {
            @Override
            public void run() {
                try {
                    // ExRecentsImplProxy wraps mExImpl so the system-user SystemUI can call back
                    // into this process for this user.
                    mUserToSystemCallbacks.registerNonSystemUserCallbacks(
                            new ExRecentsImplProxy(mExImpl), processUser);
                } catch (RemoteException e) {
                    SLogger.debug("Failed to register", e);
                }
            }
        });
    }
    /**************************************** END SYSUI **********************************************/

    public final void onBusEvent(ScreenPinningRequestEvent event) {
        // Q and later pin through the overview stub's SystemUI proxy. Older releases go through
        // the system-user callbacks, binding first if none exist yet.
        if (OSVersion.Q_ATLEAST) {
            try {
                // mOverviewProxy is assigned on Q only by the OverviewProxyStubQ branch of
                // initSysui, so this relies on init having run.
                mOverviewProxy.getSystemUiProxy().startScreenPinning(event.taskId);
            } catch (RemoteException e) {
                SLogger.debug("e=%s", e);
            }
        } else {
            postToSystemUser(new Runnable() {
                @Override
                public void run() {
                    try {
                        mUserToSystemCallbacks.startScreenPinning(event.taskId);
                    } catch (RemoteException e) {
                        SLogger.debug("Callback failed", e);
                    }
                }
            });
        }
    }
}
