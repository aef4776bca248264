/*
 * Describes one launchable activity for one user, built from a ResolveInfo, and launches it. The
 * constructor derives the user id from the application uid and builds a cache key from component
 * and user; AppListLoader fills in title and flags afterwards. Icons arrive later through a single
 * AppInfoCallback that notifyDataLoaded forwards to while one is set. Launching builds an intent
 * with getAppInfoIntent and starts it as this user on BackgroundThread, setting a windowing mode
 * on P and later or a stack id before that.
 */
package com.samsung.android.pluginrecents.applist.model;

import android.app.ActivityOptions;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.UserHandle;

import com.samsung.android.pluginrecents.ExRecents;
import com.samsung.android.pluginrecents.ExSystemServicesProxy;
import com.samsung.android.pluginrecents.annotation.OSCompatibility;
import com.samsung.android.pluginrecents.annotation.OSVersion;
import com.samsung.android.pluginrecents.event.EventBus;
import com.samsung.android.pluginrecents.event.ui.LaunchTaskSucceededEvent;
import com.samsung.android.pluginrecents.logging.SLogger;
import com.samsung.android.pluginrecents.misc.reflection.ActivityOptionsRef;
import com.samsung.android.pluginrecents.misc.reflection.ContextRef;
import com.samsung.android.pluginrecents.multiwindow.MWConstants;
import com.samsung.android.pluginrecents.thread.BackgroundThread;

public class AppInfo {
    /**
     * Unique per component and user; AppListLoader uses it as the icon cache key.
     */
    public String key;
    public ComponentName componentName;
    public String title = "";
    public ResolveInfo resolveInfo;
    public int userId = 0;
    public boolean supportMultiInstance = false; // Whether the activity can be launched as multiple instances
    /**
     * Set by AppListLoader when the same package has more than one listed launcher activity for
     * the same user.
     */
    public boolean hasMultipleLauncherActivities = false;

    /**
     * At most one listener: setCallback replaces the previous one, and after removeCallback later
     * icon deliveries are dropped.
     */
    AppInfoCallback callback;

    public AppInfo(ResolveInfo r) {
        ComponentName cn;

        this.resolveInfo = r;

        if (r.activityInfo.applicationInfo != null) {
            userId = UserHandle.getUserId(r.activityInfo.applicationInfo.uid);
        }

        cn = new ComponentName(r.activityInfo.packageName, r.activityInfo.name);
        // Example: package com.example.app, activity com.example.app.Main, user 10 gives
        // {com.example.app/com.example.app.Main}10.
        this.key = "{" + r.activityInfo.packageName + "/" + r.activityInfo.name + "}" + userId;
        this.componentName = cn;
    }

    /**
     * Builds a new MAIN/LAUNCHER intent aimed at this exact component on every call.
     */
    public Intent getAppInfoIntent() {
        ComponentName cn;

        final String packageName = resolveInfo.activityInfo.packageName;
        final String className  = resolveInfo.activityInfo.name;

        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);

        cn = new ComponentName(packageName, className);
        intent.setComponent(cn);

        // This one package gets only FLAG_ACTIVITY_NEW_TASK; every other package also gets
        // RESET_TASK_IF_NEEDED.
        if ("com.google.android.youtube".equals(packageName)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        }

        return intent;
    }

    /**
     * True only when the user ids match, the packages match and the other component's affinity,
     * looked up through the system proxy, equals this one's; a null affinity here matches any
     * non-null other affinity. A null other package or affinity always gives false.
     */
    public boolean isEqualTask(ComponentName componentName, int userId) {
        ExSystemServicesProxy sysSvc = ExRecents.get().getExProxy();

        String packageName = resolveInfo.activityInfo.packageName;
        String taskAffinity = resolveInfo.activityInfo.taskAffinity;

        String otherPackageName = componentName.getPackageName();
        String otherTaskAffinity = sysSvc.getTaskAffinity(componentName);

        return (otherPackageName != null && otherTaskAffinity != null
                && userId == this.userId
                && otherPackageName.equals(packageName)
                && (otherTaskAffinity.equals(taskAffinity) || taskAffinity == null));
    }

    /**
     * Runs on the caller's thread; does nothing when no callback is set.
     */
    public void notifyDataLoaded(Drawable icon) {
        if (callback != null) {
            callback.onDataLoaded(icon);
        }
    }

    public void removeCallback() {
        this.callback = null;
    }

    public void setCallback(AppInfoCallback callback) {
        this.callback = callback;
    }

    /**
     * Uses an undefined windowing mode on P and later, or the fullscreen workspace stack before P.
     * Exceptions thrown while choosing and posting the launch are logged and swallowed.
     */
    @OSCompatibility.CheckDiff
    public void startApp(Context context) {
        SLogger.debugWithCallers(2,"app=%s", title);

        try {

            if (OSVersion.P_ATLEAST) {
                startRealActivityWindowingMode(context, MWConstants.WindowingMode.UNDEFINED);
            } else {
                startRealActivity(context, MWConstants.StackId.FULLSCREEN_WORKSPACE_STACK);
            }

        } catch (Exception e) {
            SLogger.debug("e=%s", e);
        }

    }

    /**
     * Like startApp but asks for the split-screen secondary windowing mode on P and later; before
     * P it still uses the fullscreen workspace stack.
     */
    @OSCompatibility.CheckDiff
    public void startAppSecondary(Context context) {
        try {

            if (OSVersion.P_ATLEAST) {
                startRealActivityWindowingMode(context, MWConstants.WindowingMode.SPLIT_SCREEN_SECONDARY);
            } else {
                startRealActivity(context, MWConstants.StackId.FULLSCREEN_WORKSPACE_STACK);
            }

        } catch (Exception e) {
            SLogger.debug("e=%s", e);
        }
    }

    /**
     * Posts the launch to BackgroundThread and returns at once; LaunchTaskSucceededEvent is sent
     * right after posting, before the activity start has run.
     */
    @OSCompatibility.OS_O
    public void startRealActivity(Context context, int stackId) {
        BackgroundThread.getHandler().post(() -> {
            Intent intent = getAppInfoIntent();

            ActivityOptions options = ActivityOptions.makeBasic();

            ActivityOptionsRef.setLaunchStackId(options, stackId);

            ContextRef.startActivityAsUser(context, intent, options.toBundle(), UserHandle.of(userId));
        });

        EventBus.getDefault().send(new LaunchTaskSucceededEvent());
    }

    /**
     * P-and-later form of startRealActivity: sets a windowing mode on the options instead of a
     * stack id, with the same post-then-send order.
     */
    @OSCompatibility.OS_P
    public void startRealActivityWindowingMode(Context context, int windowingMode) {
        SLogger.debugWithCallers(2,"title=%s,   windowingMode=%d", title,windowingMode);

        BackgroundThread.getHandler().post(() -> {

            Intent intent = getAppInfoIntent();

            ActivityOptions options = ActivityOptions.makeBasic();

            ActivityOptionsRef.setLaunchWindowingMode(options, windowingMode);

            ContextRef.startActivityAsUser(context, intent, options.toBundle(), UserHandle.of(userId));
        });

        EventBus.getDefault().send(new LaunchTaskSucceededEvent());

    }

    /**
     * Receives the icon from AppListLoader, either at once from its cache or later through its
     * handler.
     */
    public interface AppInfoCallback {
        void onDataLoaded(Drawable icon);
    }

}
