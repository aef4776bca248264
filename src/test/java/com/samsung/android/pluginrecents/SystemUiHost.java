package com.samsung.android.pluginrecents;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityTaskManager;
import android.app.ActivityThread;
import android.app.Application;
import android.app.Dialog;
import android.app.IActivityManager;
import android.app.IActivityTaskManager;
import android.app.ITaskStackListener;
import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.LauncherApps;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.MessageQueue;
import android.os.Process;
import android.os.RemoteException;
import android.os.SystemClock;
import android.os.UserHandle;
import android.os.UserManager;
import android.util.DisplayMetrics;
import android.view.IInputMonitorHost;
import android.view.InputChannel;
import android.view.InputEvent;
import android.view.InputEventReceiver;
import android.view.InputMonitor;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.systemui.recents.IRecentsNonSystemUserCallbacks;
import com.android.systemui.recents.IRecentsSystemUserCallbacks;
import com.android.systemui.recents.Recents;
import com.android.systemui.shared.recents.IOverviewProxy;
import com.android.systemui.shared.recents.ISystemUiProxy;
import com.samsung.android.pluginrecents.multiwindow.MWConstants;
import com.samsung.android.pluginrecents.view.WindowController;
import com.samsung.systemui.splugins.recents.PluginRecents;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowActivityTaskManager;
import org.robolectric.shadows.ShadowActivityThread;
import org.robolectric.shadows.ShadowInputEventReceiver;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLauncherApps;
import org.robolectric.shadows.ShadowPausedMessageQueue;
import org.robolectric.shadows.ShadowUserManager;
import org.robolectric.shadows.ShadowView;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.BooleanSupplier;

/**
 * Plays SystemUI's part for tests: installs apps with recent tasks on the Robolectric device,
 * creates and starts ExRecents as SystemUI does, and binds its overview proxy with a recording
 * ISystemUiProxy. tearDown() clears what the plug-in keeps in static fields.
 */
public class SystemUiHost {
    /**
     * What SystemUI hears from the plug-in through PluginRecents. Told that the plug-in is on,
     * SystemUI takes its overview proxy anew, and binds it once it has bound one before.
     */
    public class RecordingPluginRecents implements PluginRecents {
        public final List<Boolean> enabled = new ArrayList<>();

        @Override
        public void setEnabled(boolean isEnabled) {
            enabled.add(isEnabled);
            if (isEnabled) {
                mProxy = IOverviewProxy.Stub.asInterface(exRecents.getOverviewProxy());
                if (mBound) {
                    try {
                        mProxy.onBind(mSystemUi);
                    } catch (RemoteException e) {
                        throw new AssertionError(e);
                    }
                }
            }
        }
    }

    /**
     * SystemUI's RecentsSystemUserService of Android 8 and 9, which the plug-in binds to register
     * this user's Recents and to ask for screen pinning; each call is kept as "name(args)".
     */
    public static class RecordingSystemUserService extends IRecentsSystemUserCallbacks.Stub {
        public final List<String> calls = new ArrayList<>();
        /** The Recents that the plug-in registered last. */
        public IRecentsNonSystemUserCallbacks recents;

        @Override
        public void registerNonSystemUserCallbacks(IBinder callbacks, int userId) {
            calls.add("registerNonSystemUserCallbacks(" + userId + ")");
            recents = IRecentsNonSystemUserCallbacks.Stub.asInterface(callbacks);
        }

        @Override
        public void startScreenPinning(int taskId) {
            calls.add("startScreenPinning(" + taskId + ")");
        }
    }

    /** SystemUI's side of the overview binder; each call is kept as "name(args)". */
    public static class RecordingSystemUi extends ISystemUiProxy.Stub {
        public final List<String> calls = new ArrayList<>();

        @Override public void startScreenPinning(int taskId) { calls.add("startScreenPinning(" + taskId + ")"); }
        /** The channels of the input monitors handed out; touch() and send() go to them. */
        public final List<InputChannel> inputChannels = new ArrayList<>();

        @Override public Bundle monitorGestureInput(String name, int displayId) {
            calls.add("monitorGestureInput(" + name + ")");
            InputChannel channel = new InputChannel();
            inputChannels.add(channel);
            IInputMonitorHost host = new IInputMonitorHost.Stub() {
                @Override public void pilferPointers() { calls.add("pilferPointers"); }
                @Override public void dispose() { calls.add("disposeInputMonitor"); }
            };
            Bundle bundle = new Bundle();
            // Android 10's InputMonitor(name, channel, host)
            bundle.putParcelable("extra_input_monitor", ReflectionHelpers.callConstructor(InputMonitor.class,
                    ClassParameter.from(String.class, name), ClassParameter.from(InputChannel.class, channel),
                    ClassParameter.from(IInputMonitorHost.class, host)));
            return bundle;
        }
        @Override public void startAssistant(Bundle bundle) { calls.add("startAssistant"); }
        @Override public void onAssistantProgress(float progress) { calls.add("onAssistantProgress(" + progress + ")"); }
        @Override public void onAssistantGestureCompletion(float velocity) { calls.add("onAssistantGestureCompletion"); }
        @Override public void notifyAccessibilityButtonClicked(int displayId) { calls.add("notifyAccessibilityButtonClicked"); }
        @Override public void notifyAccessibilityButtonLongClicked() { calls.add("notifyAccessibilityButtonLongClicked"); }
        @Override public void injectKey(int keyCode) { calls.add("injectKey(" + keyCode + ")"); }
        @Override public void broadcastHardKeyIntent(int keyCode) { calls.add("broadcastHardKeyIntent(" + keyCode + ")"); }
        @Override public void startHintVI(int position) { calls.add("startHintVI(" + position + ")"); }
        @Override public void moveHintVI(int position, int distance, long duration) { calls.add("moveHintVI(" + position + ")"); }
        @Override public void resetHintVI() { calls.add("resetHintVI"); }
        @Override public void addGestureInterceptWindow(int width, int height, int gravity) { calls.add("addGestureInterceptWindow(" + width + "," + height + "," + gravity + ")"); }
    }

    /**
     * Robolectric's package service (AppGlobals.getPackageManager) answers only a few calls; as on
     * a device, this one also answers getActivityInfo(component, flags, userId) from the installed
     * apps. Named in this package's robolectric.properties.
     */
    @Implements(value = ActivityThread.class, isInAndroidSdk = false)
    public static class ShadowPackageService extends ShadowActivityThread {
        @Implementation
        public static Object getPackageManager() {
            Object service = ShadowActivityThread.getPackageManager();
            Class<?> type = service.getClass().getInterfaces()[0];
            return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type},
                    (proxy, method, args) -> {
                        if (method.getName().equals("getActivityInfo")) {
                            try {
                                return RuntimeEnvironment.getApplication().getPackageManager()
                                        .getActivityInfo((ComponentName) args[0],
                                                ((Number) args[1]).intValue());
                            } catch (PackageManager.NameNotFoundException e) {
                                return null;
                            }
                        }
                        try {
                            return method.invoke(service, args);
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                    });
        }
    }

    /**
     * The device's launcher-apps service keeps each app details request, as "component user".
     * Named in this package's robolectric.properties.
     */
    @Implements(LauncherApps.class)
    public static class ShadowLauncherAppsService extends ShadowLauncherApps {
        public static final List<String> appDetails = new ArrayList<>();

        @Implementation
        @Override
        protected void startAppDetailsActivity(ComponentName component, UserHandle user,
                Rect sourceBounds, Bundle opts) {
            appDetails.add(component.flattenToShortString() + " " + user);
        }
    }

    /** The dedicated (long-live) apps that the device's activity manager service keeps. */
    public interface LongLiveAppService {
        void addLongLiveApp(String packageName);
        boolean removeLongLiveApp(String packageName);
        List<String> getLongLiveApps();
        int getMaxLongLiveApps();
    }

    /** The live SystemUiHost, or null. */
    private static SystemUiHost sHost;

    private static <T> T activityService(Class<T> type, T robolectricService) {
        return sHost == null ? robolectricService : type.cast(Proxy.newProxyInstance(
                type.getClassLoader(), new Class<?>[] {type, LongLiveAppService.class},
                sHost.mActivityService));
    }

    /**
     * The device's activity starts: Robolectric keeps each intent (startedActivities()), and an
     * app's activity brings the app's task to the top. Named in this package's
     * robolectric.properties.
     */
    @Implements(Instrumentation.class)
    public static class ShadowActivityStarts extends ShadowInstrumentation {
        @Implementation
        @Override
        protected Instrumentation.ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token,
                Activity target, Intent intent, int requestCode, Bundle options) {
            activityStarted(intent, options);
            return super.execStartActivity(who, contextThread, token, target, intent, requestCode, options);
        }

        @Implementation(minSdk = 26)
        @Override
        protected Instrumentation.ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token,
                String target, Intent intent, int requestCode, Bundle options, UserHandle user) {
            activityStarted(intent, options);
            return super.execStartActivity(who, contextThread, token, target, intent, requestCode,
                    options, user);
        }

        private static void activityStarted(Intent intent, Bundle options) {
            if (sHost == null) {
                return;
            }
            for (ActivityManager.RunningTaskInfo task : sHost.mRunningTasks) {
                if (task.baseActivity.equals(intent.getComponent())) {
                    sHost.toTop(task, options == null ? 0 : options.getInt(WINDOWING_MODE));
                    return;
                }
            }
        }
    }

    /**
     * Robolectric's activity manager service (ActivityManager.getService) answers nothing; while
     * a SystemUiHost lives, its own answers. Named in this package's robolectric.properties.
     */
    @Implements(ActivityManager.class)
    public static class ShadowActivityManagerService extends ShadowActivityManager {
        @Implementation
        protected static IActivityManager getService() {
            return activityService(IActivityManager.class, ShadowActivityManager.getService());
        }

        /** As on a device, a list of the caller's own, which it may change. */
        @Implementation
        @Override
        protected List<ActivityManager.RecentTaskInfo> getRecentTasks(int maxNum, int flags) {
            return new ArrayList<>(super.getRecentTasks(maxNum, flags));
        }
    }

    /** The same for the activity task manager service of Android 10. */
    @Implements(value = ActivityTaskManager.class, minSdk = 29, isInAndroidSdk = false)
    public static class ShadowActivityTaskManagerService extends ShadowActivityTaskManager {
        @Implementation
        protected static IActivityTaskManager getService() {
            return activityService(IActivityTaskManager.class, ShadowActivityTaskManager.getService());
        }
    }

    /** SystemUI's application, which hands out SystemUI's components. */
    public static class SystemUiApplication extends ContextWrapper {
        private final Recents mRecents;

        SystemUiApplication(Context base, Recents recents) {
            super(base);
            mRecents = recents;
        }

        public Object getComponent(Class<?> type) {
            return type == Recents.class ? mRecents : null;
        }
    }

    /**
     * The input system's part: on a device, a receiver opened on an input channel gets the events
     * sent to that channel. Here each receiver is kept by its channel until it is disposed, and
     * send() hands it the events. Named in this package's robolectric.properties.
     */
    @Implements(value = InputEventReceiver.class, isInAndroidSdk = false)
    public static class ShadowInputDispatcher extends ShadowInputEventReceiver {
        static final Map<InputChannel, InputEventReceiver> sReceivers = new HashMap<>();
        @RealObject InputEventReceiver mReceiver;

        @Implementation(minSdk = 29, maxSdk = 29)
        protected static long nativeInit(WeakReference<InputEventReceiver> receiver, InputChannel channel,
                MessageQueue queue) {
            sReceivers.put(channel, receiver.get());
            return 1;
        }

        @Override
        @Implementation
        protected void dispose(boolean finalized) {
            sReceivers.values().remove(mReceiver);
            super.dispose(finalized);
        }
    }

    /**
     * As on a device, an interrupt leaves a looper thread waiting for its next message (the plug-in
     * interrupts its threads when it resets); Robolectric's queue would spin on it instead. Named
     * in this package's robolectric.properties.
     */
    @Implements(value = MessageQueue.class, isInAndroidSdk = false)
    public static class ShadowLooperThreadQueue extends ShadowPausedMessageQueue {
        @Implementation
        @Override
        protected void nativePollOnce(long ptr, int timeoutMillis) {
            Thread.interrupted();
            super.nativePollOnce(ptr, timeoutMillis);
        }
    }

    public final Application app = RuntimeEnvironment.getApplication();
    /** SystemUI's navigation mode (config_navBarInteractionMode): 0 three buttons, 2 none, 3 swipes. */
    private int mNavBarMode;
    private final int mNavBarModeId = app.getResources().getIdentifier(
            "config_navBarInteractionMode", "integer", "android");
    private final Resources mSysUiResources = new Resources(app.getAssets(),
            app.getResources().getDisplayMetrics(), app.getResources().getConfiguration()) {
        @Override
        public int getInteger(int id) {
            return id == mNavBarModeId ? mNavBarMode : super.getInteger(id);
        }
    };
    /** SystemUI's own context, which it hands to the plug-in beside the plug-in's. */
    public final Context sysUiContext = new ContextWrapper(app) {
        @Override
        public Resources getResources() {
            return mSysUiResources;
        }

        @Override
        public Context getApplicationContext() {
            return mSysUiApplication;
        }
    };
    private int mInputSeq;
    private long mDownTime;
    public final RecordingPluginRecents pluginRecents = new RecordingPluginRecents();
    private final RecordingSystemUi mSystemUi = new RecordingSystemUi();
    public final RecordingSystemUserService systemUserService = new RecordingSystemUserService();
    private boolean mBound;
    private final SystemUiApplication mSysUiApplication = new SystemUiApplication(app,
            new Recents(mSystemUi.calls));
    /** Whether the device reports the top task's stack as visible, as it is behind Recents. */
    public boolean topTaskVisible = true;
    /** The tasks started through the activity manager (startActivityFromRecents), by id. */
    public final List<Integer> startedTasks = new ArrayList<>();
    /** The windowing modes they were started in (0 undefined, 3 split primary, 4 secondary, 5 pop-up). */
    public final List<Integer> startedWindowingModes = new ArrayList<>();
    /** How often screen pinning (lock task mode) was stopped through the task manager. */
    public int lockTaskModeStops;
    /** The packages of the dedicated apps, which the device keeps running; 3 at most. */
    public final List<String> longLiveApps = new ArrayList<>();
    public ExRecents exRecents;
    private IOverviewProxy mProxy;
    private final List<ActivityManager.RecentTaskInfo> mRecentTasks = new ArrayList<>();
    /** The device's running tasks, the top one first: every task added runs. */
    private final List<ActivityManager.RunningTaskInfo> mRunningTasks = new ArrayList<>();
    private final List<ITaskStackListener> mTaskStackListeners = new ArrayList<>();
    private final InvocationHandler mActivityService;
    private static final String WINDOWING_MODE = "android.activity.windowingMode";

    /**
     * The device's activity (task) manager service: the top task's stack is the visible one (while
     * topTaskVisible), over the home stack; tasks started from Recents are kept in startedTasks,
     * with the windowing modes they were started in, and come to the top of the running tasks; a
     * task it doesn't have fails to start. Its task stack listeners hear when a task starts or is
     * removed. Other calls answer nothing, as Robolectric's.
     */
    public SystemUiHost() {
        setUserUnlocked(true);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName("com.android.systemui",
                "com.android.systemui.recents.RecentsSystemUserService"), systemUserService);
        sHost = this;
        mActivityService = (proxy, method, args) -> {
            switch (method.getName()) {
                case "getAllStackInfos":
                    return mRecentTasks.isEmpty() ? new ArrayList<>() : List.of(topStack(),
                            stack(ACTIVITY_TYPE_HOME, false, new int[0]));
                case "getStackInfo":
                    // The top task's stack; no split-screen stack (windowing modes 3, 4, 100...)
                    return mRecentTasks.isEmpty() || (Integer) args[0] > 1 ? null : topStack();
                case "stopSystemLockTaskMode":
                    lockTaskModeStops++;
                    return null;
                case "startActivityFromRecents":
                    ActivityManager.RunningTaskInfo started = mRunningTasks.stream()
                            .filter(task -> task.id == (Integer) args[0]).findFirst()
                            .orElseThrow(() -> new IllegalArgumentException("Task " + args[0] + " not found."));
                    int windowingMode = ((Bundle) args[1]).getInt(WINDOWING_MODE);
                    startedTasks.add(started.id);
                    startedWindowingModes.add(windowingMode);
                    toTop(started, windowingMode);
                    return ActivityManager.START_TASK_TO_FRONT;
                case "removeTask": // it leaves the recent and the running tasks
                    mRecentTasks.removeIf(task -> task.id == (Integer) args[0]);
                    mRunningTasks.removeIf(task -> task.id == (Integer) args[0]);
                    shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                            .setRecentTasks(new ArrayList<>(mRecentTasks));
                    taskStackChanged();
                    return true;
                case "registerTaskStackListener":
                    mTaskStackListeners.add((ITaskStackListener) args[0]);
                    return null;
                case "unregisterTaskStackListener":
                    mTaskStackListeners.remove(args[0]);
                    return null;
                case "addLongLiveApp":
                    longLiveApps.add((String) args[0]);
                    return null;
                case "removeLongLiveApp":
                    return longLiveApps.remove(args[0]);
                case "getLongLiveApps":
                    return new ArrayList<>(longLiveApps);
                case "getMaxLongLiveApps":
                    return 3;
                default:
                    return method.invoke(ReflectionHelpers.createNullProxy(method.getDeclaringClass()), args);
            }
        };
    }

    private Object topStack() {
        return stack(ACTIVITY_TYPE_STANDARD, topTaskVisible, new int[] {mRecentTasks.get(0).id});
    }

    private static final int ACTIVITY_TYPE_STANDARD = 1;
    private static final int ACTIVITY_TYPE_HOME = 2;

    /** A fullscreen stack on the whole display, as the device reports it. */
    private Object stack(int activityType, boolean visible, int[] taskIds) {
        Object stack = ReflectionHelpers.callConstructor(ReflectionHelpers.loadClass(
                app.getClassLoader(), "android.app.ActivityManager$StackInfo"));
        ReflectionHelpers.setField(stack, "visible", visible);
        ReflectionHelpers.setField(stack, "taskIds", taskIds);
        DisplayMetrics display = app.getResources().getDisplayMetrics();
        ReflectionHelpers.setField(stack, "bounds",
                new Rect(0, 0, display.widthPixels, display.heightPixels));
        ReflectionHelpers.setField(stack, "configuration", fullscreen(activityType));
        return stack;
    }

    private Configuration fullscreen(int activityType) {
        Configuration configuration = new Configuration(app.getResources().getConfiguration());
        if (Build.VERSION.SDK_INT < 28) {
            return configuration; // Android 8 has no windowing modes
        }
        setWindowingMode(configuration, MWConstants.WindowingMode.FULLSCREEN);
        ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(configuration, "windowConfiguration"),
                "setActivityType", ClassParameter.from(int.class, activityType));
        return configuration;
    }

    private static void setWindowingMode(Configuration configuration, int windowingMode) {
        ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(configuration, "windowConfiguration"),
                "setWindowingMode", ClassParameter.from(int.class, windowingMode));
    }

    /**
     * A started task comes to the top of the running tasks, in the windowing mode it was started
     * in (0 leaves its own).
     */
    private void toTop(ActivityManager.RunningTaskInfo task, int windowingMode) {
        if (windowingMode != 0 && Build.VERSION.SDK_INT >= 28) {
            setWindowingMode(ReflectionHelpers.getField(task, "configuration"), windowingMode);
        }
        mRunningTasks.remove(task);
        mRunningTasks.add(0, task);
        taskStackChanged();
    }

    /** The device's running tasks change: its task stack listeners hear of it. */
    private void taskStackChanged() {
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(new ArrayList<>(mRunningTasks));
        for (ITaskStackListener listener : new ArrayList<>(mTaskStackListeners)) {
            try {
                listener.onTaskStackChanged();
            } catch (RemoteException e) {
                mTaskStackListeners.remove(listener);
            }
        }
    }

    /** The device most tests use: Mail, Camera and Notes have recent tasks, Notes on top. */
    public SystemUiHost addMailCameraNotes() {
        addTask("com.example.mail", "Mail", 0xFF1E88E5);
        addTask("com.example.camera", "Camera", 0xFFE53935);
        addTask("com.example.notes", "Notes", 0xFF43A047);
        return this;
    }

    /**
     * Installs an app with one launcher activity and makes it the device's newest recent task,
     * the one running on top in fullscreen; its id counts up from 1. The app is resizeable, as
     * apps are by default, so it may run in split screen. The task may be changed before start().
     */
    public ActivityManager.RecentTaskInfo addTask(String packageName, String label, int color) {
        ComponentName component = new ComponentName(packageName, packageName + ".MainActivity");
        ActivityInfo activity = shadowOf(app.getPackageManager()).addActivityIfNotPresent(component);
        activity.nonLocalizedLabel = label;
        activity.applicationInfo.nonLocalizedLabel = label;
        activity.resizeMode = ActivityInfo.RESIZE_MODE_RESIZEABLE;
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, launcher);

        // The app sets its colour and icon for Recents, as apps do through setTaskDescription.
        Bitmap icon = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        icon.eraseColor(color);
        ActivityManager.RecentTaskInfo task = new ActivityManager.RecentTaskInfo();
        task.id = task.persistentId = mRecentTasks.size() + 1;
        task.baseIntent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(component);
        task.baseActivity = task.topActivity = task.realActivity = component;
        task.taskDescription = new ActivityManager.TaskDescription(null, icon, color);
        task.numActivities = 1;
        task.resizeMode = ActivityInfo.RESIZE_MODE_RESIZEABLE;
        ActivityManager.RunningTaskInfo running = new ActivityManager.RunningTaskInfo();
        running.id = task.id;
        running.baseActivity = running.topActivity = component;
        setIfPresent(running, "configuration", fullscreen(ACTIVITY_TYPE_STANDARD));
        // Fields that not every Android version has
        for (Object info : new Object[] {task, running}) {
            setIfPresent(info, "taskId", task.id);
            setIfPresent(info, "isRunning", true);
            setIfPresent(info, "lastActiveTime", 1000L * task.id);
            setIfPresent(info, "supportsSplitScreenMultiWindow", true);
        }
        mRecentTasks.add(0, task);
        mRunningTasks.add(0, running);
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setRecentTasks(new ArrayList<>(mRecentTasks));
        shadowOf(am).setTasks(new ArrayList<>(mRunningTasks));
        return task;
    }

    private static void setIfPresent(Object object, String field, Object value) {
        try {
            ReflectionHelpers.setField(object, field, value);
        } catch (RuntimeException e) {
            // not on this Android version
        }
    }

    public void setUserUnlocked(boolean unlocked) {
        shadowOf((UserManager) app.getSystemService(Context.USER_SERVICE)).setUserState(
                Process.myUserHandle(), unlocked ? ShadowUserManager.UserState.STATE_RUNNING_UNLOCKED
                        : ShadowUserManager.UserState.STATE_RUNNING_LOCKED);
    }

    /**
     * SystemUI loads the plug-in: onCreate and onStart; then what the start posted on the main
     * thread runs. SystemUI takes the overview proxy once the plug-in says it is on.
     */
    public SystemUiHost start() {
        exRecents = new ExRecents();
        exRecents.onCreate(sysUiContext, app);
        exRecents.onStart(pluginRecents);
        idle();
        return this;
    }

    /** The user picks another navigation mode: SystemUI's overlay changes and Android says so. */
    public void setNavBarMode(int mode) {
        mNavBarMode = mode;
        app.sendBroadcast(new Intent("android.intent.action.OVERLAY_CHANGED",
                Uri.parse("package:android")));
        idleFor(100);
    }

    /** A one-finger touch at (x, y) now. */
    public void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        if (action == MotionEvent.ACTION_DOWN) {
            mDownTime = now;
        }
        send(MotionEvent.obtain(mDownTime, now, action, x, y, 0));
    }

    /** The input system sends the event to the receivers opened on SystemUI's input monitors. */
    public void send(InputEvent event) {
        for (InputChannel channel : mSystemUi.inputChannels) {
            InputEventReceiver receiver = ShadowInputDispatcher.sReceivers.get(channel);
            if (receiver != null) {
                ReflectionHelpers.callInstanceMethod(InputEventReceiver.class, receiver, "dispatchInputEvent",
                        ClassParameter.from(int.class, ++mInputSeq), ClassParameter.from(InputEvent.class, event));
            }
        }
    }

    /** A finger goes down at (x0, y0), moves to (x1, y1) in steps of 10 ms and lifts. */
    public void swipe(float x0, float y0, float x1, float y1, int steps) {
        touch(MotionEvent.ACTION_DOWN, x0, y0);
        for (int i = 1; i <= steps; i++) {
            idleFor(10);
            touch(MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / steps, y0 + (y1 - y0) * i / steps);
        }
        touch(MotionEvent.ACTION_UP, x1, y1);
        idleFor(100);
    }

    /** Time passes on the main thread, frame by frame: what falls due runs. */
    public void idleFor(long millis) {
        for (long passed = 0; passed < millis; passed += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(10, millis - passed)));
        }
    }

    /** SystemUI connects to the overview proxy and hands it its ISystemUiProxy. */
    public SystemUiHost bind() throws Exception {
        mBound = true;
        mProxy.onBind(mSystemUi);
        idle();
        return this;
    }

    public IOverviewProxy proxy() {
        return mProxy;
    }

    public RecordingSystemUi systemUi() {
        return mSystemUi;
    }

    /** The Recents window, or null when none was made. */
    public Dialog recentsWindow() {
        return (Dialog) WindowController.get(WindowController.WindowType.RECENTS);
    }

    public boolean recentsShowing() {
        return WindowController.isVisible(WindowController.WindowType.RECENTS);
    }

    /** Draws the Recents window as the screen shows it into a PNG file. */
    public void writePng(File file) throws IOException {
        writePng(recentsWindow().getWindow().getDecorView(), file);
    }

    /**
     * Draws a window's view as the screen shows it into a PNG file. Drawing needs Robolectric's
     * native graphics (-Drobolectric.graphicsMode=NATIVE), which it has at sdk 28 and 29 on x86_64
     * and mac only.
     */
    public static void writePng(View root, File file) throws IOException {
        if (!ShadowView.useRealGraphics()) {
            System.out.println("no " + file + ": drawing needs -Drobolectric.graphicsMode=NATIVE");
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote " + file);
    }

    /** The titles of the task cards the Recents window shows, in its list's order. */
    public List<String> shownTitles() {
        TreeMap<Integer, String> titles = new TreeMap<>();
        RecyclerView list = find(recentsWindow().getWindow().getDecorView(), RecyclerView.class);
        for (int i = 0; i < list.getChildCount(); i++) {
            View card = list.getChildAt(i);
            if (card.isShown()) {
                titles.put(list.getChildAdapterPosition(card),
                        ((TextView) card.findViewById(R.id.task_view_title_v)).getText().toString());
            }
        }
        return new ArrayList<>(titles.values());
    }

    /** The first view of this type under view, or null. */
    public static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The activities started since the last call, oldest first, as package/windowing mode. */
    public List<String> startedActivities() {
        List<String> started = new ArrayList<>();
        ShadowActivity.IntentForResult start;
        while ((start = shadowOf(app).getNextStartedActivityForResult()) != null) {
            started.add(0, start.intent.getComponent().getPackageName() + "/" + (start.options
                    == null ? 0 : start.options.getInt(WINDOWING_MODE)));
        }
        return started;
    }

    /** The first view under root that shows this text. */
    public static TextView withText(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A user's tap on the text shown under root: the view that takes it is clicked. */
    public void tap(View root, String text) {
        View view = withText(root, text);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    /** Runs what is posted on the main thread, giving the loader thread time for its work. */
    public void idle() {
        idleUntil(() -> false, 100);
    }

    /** Runs what is posted on the main thread until the condition holds, for at most timeoutMs. */
    public boolean idleUntil(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20); // real time, for the plug-in's own threads
            } catch (InterruptedException e) {
                break;
            }
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
        return condition.getAsBoolean();
    }

    /** SystemUI lets the plug-in go; the plug-in's static state is cleared for the next test. */
    public void tearDown() {
        if (exRecents != null) {
            exRecents.onDestroy();
            idle();
        }
        sHost = null;
        ShadowInputDispatcher.sReceivers.clear();
        ShadowLauncherAppsService.appDetails.clear();
        for (WindowController.WindowType type : WindowController.WindowType.values()) {
            WindowController.remove(type);
        }
        for (String[] field : new String[][] {
                {"ExRecents", "sExRecents"},
                {"ExLayoutConfiguration", "sConfig"},
                {"event.EventBus", "sDefaultBus"},
                {"setting.SettingsHelper", "sInstance"},
                {"model.RecentsModel", "sInstance"},
                {"spay.SPayHelper", "sInstance"},
                {"gesture.NaviBarModeWrapper", "sInstance"},
                {"gesture.SysuiStateFlags", "sInstance"},
                {"gesture.GestureCubeVIWindow", "sInstance"},
                {"gesture.NaviBarGestureRegion", "instance"},
                {"applist.model.AppListLoader", "sLoader"}}) {
            ReflectionHelpers.setStaticField(ReflectionHelpers.loadClass(getClass().getClassLoader(),
                    "com.samsung.android.pluginrecents." + field[0]), field[1], null);
        }
    }
}
