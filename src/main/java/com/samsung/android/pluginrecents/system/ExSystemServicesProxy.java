/*
 * Wraps the framework and vendor system services that the recents UI needs behind one object. The
 * constructor gets the framework managers from a Context and builds the reflection helpers once,
 * and most methods then hand off to one of them. Icon and label methods load a raw icon or label,
 * badge it for users other than the caller's own, and pass icons through resizeIconIfHugeSize so
 * that neither side exceeds ICON_MAX_SIZE. Task queries combine running-task lists with stack
 * infos to find visible, top or split tasks, matching stack ids before P and windowing modes from
 * P on. The Q-only and pre-Q helpers are built only on their own OS branch, so every method that
 * uses them must test the same version.
 */
package com.samsung.android.pluginrecents.system;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ActivityOptions;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.UserHandle;
import android.os.UserManager;
import android.provider.Settings;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.samsung.android.app.SemMultiWindowManager;
import com.samsung.android.desktopmode.SemDesktopModeManager;
import com.samsung.android.desktopmode.SemDesktopModeState;
import com.samsung.android.pluginrecents.ExRecents;
import com.samsung.android.pluginrecents.R;
import com.samsung.android.pluginrecents.annotation.OSCompatibility;
import com.samsung.android.pluginrecents.annotation.OSVersion;
import com.samsung.android.pluginrecents.annotation.SEC;
import com.samsung.android.pluginrecents.logging.SLogger;
import com.samsung.android.pluginrecents.misc.reflection.ActivityManagerRef;
import com.samsung.android.pluginrecents.misc.reflection.ActivityOptionsRef;
import com.samsung.android.pluginrecents.misc.reflection.EnterpriseDeviceManagerRef;
import com.samsung.android.pluginrecents.misc.reflection.ExThumbnailData;
import com.samsung.android.pluginrecents.misc.reflection.IActivityManagerRef;
import com.samsung.android.pluginrecents.misc.reflection.IActivityTaskManagerRef;
import com.samsung.android.pluginrecents.misc.reflection.IMultiWindowManagerRef;
import com.samsung.android.pluginrecents.misc.reflection.IPackageManagerRef;
import com.samsung.android.pluginrecents.misc.reflection.IWindowManagerRef;
import com.samsung.android.pluginrecents.misc.reflection.IconDrawableFactoryRef;
import com.samsung.android.pluginrecents.misc.reflection.KeyguardManagerRef;
import com.samsung.android.pluginrecents.misc.reflection.MultiWindowManagerRef;
import com.samsung.android.pluginrecents.misc.reflection.PackageIconHelperRef;
import com.samsung.android.pluginrecents.misc.reflection.PackageSamsungUtilsRef;
import com.samsung.android.pluginrecents.misc.reflection.RecentTaskInfoRef;
import com.samsung.android.pluginrecents.misc.reflection.RunningTaskInfoRef;
import com.samsung.android.pluginrecents.misc.reflection.SemPersonaManagerRef;
import com.samsung.android.pluginrecents.misc.reflection.StackInfoRef;
import com.samsung.android.pluginrecents.misc.reflection.TaskDescriptionRef;
import com.samsung.android.pluginrecents.misc.reflection.TaskSnapShotRef;
import com.samsung.android.pluginrecents.misc.reflection.UserManagerRef;
import com.samsung.android.pluginrecents.multiwindow.MWConstants;
import com.samsung.android.pluginrecents.multiwindow.MWFeature;
import com.samsung.android.pluginrecents.multiwindow.TaskLaunchMode;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

public class ExSystemServicesProxy {
    /**
     * Icon scale used when compositing a task description icon; together with ICON_TRANSLATE it
     * centres the icon on the background, as traced in getBadgedTaskDescriptionIcon.
     */
    private static final float ICON_SCALE = 0.78F;
    private static final float ICON_TRANSLATE = 0.14102566F;
    /**
     * Decode options for mutable RGB_565 bitmaps, which carry no alpha channel; package-visible
     * and shared by all instances.
     */
    static final BitmapFactory.Options bitmapOptions;
    static {
        bitmapOptions = new BitmapFactory.Options();
        bitmapOptions.inMutable = true;
        bitmapOptions.inPreferredConfig = Bitmap.Config.RGB_565;
    }

    /**
     * Built only when OSVersion.Q_ATLEAST holds and null otherwise, so it may be used only behind
     * that same check.
     */
    @OSCompatibility.OS_Q
    PackageSamsungUtilsRef packageSamsungUtilsRef;

    /**
     * Built only below Q and null on Q and later; its callers take the else branch of the Q check.
     */
    @OSCompatibility.OS_O
    @OSCompatibility.OS_P
    PackageIconHelperRef packageIconHelperRef;
    IActivityManagerRef iActivityManagerRef;
    @OSCompatibility.OS_Q
    IActivityTaskManagerRef iActivityTaskManagerRef;
    IWindowManagerRef iWindowManagerRef;
    IPackageManagerRef iPackageManagerRef;
    IconDrawableFactoryRef iconDrawableFactoryRef;
    KeyguardManagerRef keyguardManagerRef;
    UserManagerRef userManagerRef;
    ActivityManagerRef activityManagerRef;
    ActivityManager activityManager;
    KeyguardManager keyguardManager;
    WindowManager windowManager;
    PackageManager packageManager;
    UserManager userManager;

    private IMultiWindowManagerRef mIMwm;
    private MultiWindowManagerRef mMwm;
    private SemMultiWindowManager mSemMwm;
    private SemDesktopModeManager mDesktopModeManager;
    private SemPersonaManagerRef mSpmRef;
    private EnterpriseDeviceManagerRef mEDM;

    /**
     * Computed once in the constructor, so a later change to the setting is not seen by
     * hasFreeformWorkspaceSupport.
     */
    boolean freeformSupported;
    /**
     * Largest icon width or height in pixels, read from the app_icon_max_size dimension resource;
     * larger icons are redrawn to this square size.
     */
    private final int ICON_MAX_SIZE;

    @SuppressLint("WrongConstant")
    public ExSystemServicesProxy(Context context) {
        System.currentTimeMillis();

        // Activity Manager
        activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The Ref helpers call hidden framework APIs that have no public manager method; the plain
        // managers above are kept for the public calls.
        activityManagerRef = new ActivityManagerRef(context);
        iActivityManagerRef = new IActivityManagerRef();
        // Built on every OS version, although most methods use it only behind a Q check;
        // stopSystemLockTaskMode calls it with no check.
        iActivityTaskManagerRef = new IActivityTaskManagerRef();

        // Window Manager
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        iWindowManagerRef = new IWindowManagerRef();

        // Package manager
        packageManager = context.getPackageManager();
        iPackageManagerRef = new IPackageManagerRef();
        iconDrawableFactoryRef = new IconDrawableFactoryRef(context);

        // Keyguard manager
        keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        keyguardManagerRef = new KeyguardManagerRef(context);

        // User manager
        userManager = (UserManager) context.getSystemService(Context.USER_SERVICE);
        userManagerRef = new UserManagerRef(context);

        // Desktop Mode manager
        mDesktopModeManager = (SemDesktopModeManager) context.getSystemService("desktopmode");

        mIMwm = new IMultiWindowManagerRef();
        mMwm = new MultiWindowManagerRef();
        mSemMwm = new SemMultiWindowManager();
        mSpmRef = new SemPersonaManagerRef();
        mEDM = new EnterpriseDeviceManagerRef();
        ICON_MAX_SIZE = context.getResources().getDimensionPixelSize(R.dimen.app_icon_max_size);
        // Freeform counts as supported if the platform feature is declared or if the global
        // setting is non-zero; a missing setting reads as 0, meaning off.
        freeformSupported = packageManager.hasSystemFeature(PackageManager.FEATURE_FREEFORM_WINDOW_MANAGEMENT) ||
                Settings.Global.getInt(context.getContentResolver(), "enable_freeform_support", 0) != 0;

        // Only one of the two icon helpers is created; hasThemeIconPack, isDesktopMode(Context)
        // and supportLiveIcon pick the helper with this same test.
        if (OSVersion.Q_ATLEAST) {
            packageSamsungUtilsRef = new PackageSamsungUtilsRef();
        } else {
            packageIconHelperRef = new PackageIconHelperRef();
        }

        System.currentTimeMillis();
    }

    /**
     * Returns null when the enterprise store has no icon bytes for the package and user; otherwise
     * it decodes the bytes as a drawable stream.
     */
    private Drawable getApplicationIconFromDb(String str, int i) {
        Drawable drawable;
        byte[] applicationIconFromDb = mEDM.getApplicationIconFromDb(str, i);
        if (applicationIconFromDb != null) {
            drawable = Drawable.createFromStream(new ByteArrayInputStream(applicationIconFromDb), null);
        } else {
            drawable = null;
        }
        return drawable;
    }

    /**
     * Badges only when the user is not the calling process's own user, so icons for the caller's
     * user come back unchanged.
     */
    private Drawable getBadgedIcon(Drawable drawable, int user) {
        if (user != UserHandle.semGetMyUserId()) {
            drawable = this.packageManager.getUserBadgedIcon(drawable, UserHandle.semOf(user));
        }
        return drawable;
    }

    /**
     * Like getBadgedIcon, but also skips the badge for users that isLegacyClId reports true for;
     * it reaches that check through the ExRecents singleton, so the singleton must be set up
     * first.
     */
    private String getBadgedLabel(String label, int user) {
        if (user != UserHandle.semGetMyUserId() && !ExRecents.get().getExProxy().isLegacyClId(user)) {
            label = this.packageManager.getUserBadgedLabel(label, UserHandle.semOf(user)).toString();
        }
        return label;
    }

    public void closeSystemDialogs(String str) {
        iActivityManagerRef.closeSystemDialogs(str);
    }

    @Nullable
    public ActivityInfo getActivityInfo(ComponentName componentName) {
        try {
            return this.packageManager.getActivityInfo(componentName, 128);
        } catch (PackageManager.NameNotFoundException e) {
            SLogger.debug("e=%s", e);
            return null;
        }
    }

    @Nullable
    public ActivityInfo getActivityInfo(ComponentName componentName, int user) {
        try {
            return iPackageManagerRef.getActivityInfo(componentName, 128, user);
        } catch (Exception e) {
            SLogger.debug("e=%s", e);
            return null;
        }
    }

    /**
     * Never returns null: a failed binder call gives an empty list, so callers can iterate
     * straight away.
     */
    public List<Object> getAllStackInfos() {
        try {
            return iActivityManagerRef.getAllStackInfos();
        } catch (Exception e) {
            SLogger.debug("e=%s", e);
            return new ArrayList<>();
        }
    }

    public Drawable getBBCBadgeIcon(ActivityInfo activityInfo, int user) {
        return mSpmRef.getBBCBadgeIcon(activityInfo, user);
    }

    @Nullable
    public Drawable getBadgedActivityIcon(ActivityInfo activityInfo, int user, Resources resources) {
        Drawable bbcBadgeIcon = getBBCBadgeIcon(activityInfo, user);
        if (bbcBadgeIcon != null) {
            return bbcBadgeIcon;
        }

        bbcBadgeIcon = iconDrawableFactoryRef.getBadgedIcon(activityInfo, activityInfo.applicationInfo, user);
        return resizeIconIfHugeSize(activityInfo.applicationInfo.packageName, resources, bbcBadgeIcon);
    }

    public String getBadgedActivityLabel(ActivityInfo activityInfo, int user) {
        return getBadgedLabel(activityInfo.loadLabel(this.packageManager).toString(), user);
    }

    public String getBadgedApplicationLabel(ApplicationInfo info, int user) {
        return getBadgedLabel(info.loadLabel(this.packageManager).toString(), user);
    }

    /**
     * Uses the in-memory icon first and falls back to loading the icon file for user i; if both
     * are null the result is null, because resizeIconIfHugeSize passes null through.
     */
    public Drawable getBadgedTaskDescriptionIcon(TaskDescriptionRef taskDescriptionRef, String str, int i, Resources resources) {
        Drawable drawable = null;
        Bitmap inMemoryIcon = taskDescriptionRef.getInMemoryIcon();
        if (inMemoryIcon == null) {
            inMemoryIcon = taskDescriptionRef.loadTaskDescriptionIcon(taskDescriptionRef.getIconFilename(), i);
        }
        if (inMemoryIcon != null) {
            drawable = getBadgedIcon(new BitmapDrawable(resources, inMemoryIcon), i);
        }
        if (drawable != null) {
            // Draw the icon scaled down on a rounded square tinted with the task's primary color
            Drawable background = resources.getDrawable(R.drawable.shape_rounded_square, null);
            Bitmap createBitmap = Bitmap.createBitmap(background.getIntrinsicWidth(), background.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(createBitmap);
            background.setBounds(0, 0, background.getIntrinsicWidth(), background.getIntrinsicHeight());
            background.setTint(taskDescriptionRef.getPrimaryColor());
            background.draw(canvas);
            drawable.setBounds(0, 0, background.getIntrinsicWidth(), background.getIntrinsicHeight());
            // Saving and then restoring to the earlier count undoes the scale and translate, even
            // if more saves were made in between.
            int saveCount = canvas.getSaveCount();
            canvas.save();
            canvas.scale(ICON_SCALE, ICON_SCALE);
            canvas.translate(ICON_TRANSLATE * ((float) background.getIntrinsicWidth()), ICON_TRANSLATE * ((float) background.getIntrinsicHeight()));
            drawable.draw(canvas);
            canvas.restoreToCount(saveCount);
            drawable = new BitmapDrawable(resources, createBitmap);
        }
        return resizeIconIfHugeSize(str, resources, drawable);
    }

    public int getCurrentUser() {
        return ActivityManager.semGetCurrentUser();
    }

    /**
     * A null package queries launcher activities of all packages; a non-null one limits the query
     * to that package.
     */
    public List<ResolveInfo> getLauncherPacakges(String str) {
        Intent intent = new Intent("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.LAUNCHER");
        if (str != null) {
            intent.setPackage(str);
        }
        return this.packageManager.queryIntentActivities(intent, 128);
    }

    @Nullable
    public ActivityManager.RecentTaskInfo getRecentTask(int taskId) {
        Optional<ActivityManager.RecentTaskInfo> taskInfo = getRecentTasks().stream()
                .filter(recentTaskInfo -> RecentTaskInfoRef.getTaskId(recentTaskInfo) == taskId).findAny();
        if (taskInfo == null || !taskInfo.isPresent()) {
            return null;
        }
        return taskInfo.get();
    }

    @OSCompatibility.CheckDiff
    public List<ActivityManager.RecentTaskInfo> getRecentTasks() {
        // The maximum count comes from the platform's static limit; P and later pass
        // RECENT_IGNORE_UNAVAILABLE, and older versions pass the raw flag value 63.
        return this.activityManager.getRecentTasks(this.activityManagerRef.getMaxRecentTasksStatic(),
                OSVersion.P_ATLEAST ? ActivityManager.RECENT_IGNORE_UNAVAILABLE : 63);
    }

    @OSCompatibility.CheckDiff
    @SEC
    public Bitmap getResumedTaskThumbnail(int taskId) {
        System.currentTimeMillis();
        // From Q the call goes to the activity task manager; before Q it goes to the activity
        // manager.
        Bitmap resumedTaskThumbnail = OSVersion.Q_ATLEAST ? iActivityTaskManagerRef.getResumedTaskThumbnail(taskId) : iActivityManagerRef.getResumedTaskThumbnail(taskId);
        System.currentTimeMillis();
        return resumedTaskThumbnail;
    }

    @Nullable
    public ActivityManager.RunningTaskInfo getRunningTask(int taskId) {
        Optional<ActivityManager.RunningTaskInfo> taskInfo = this.activityManager.getRunningTasks(40).stream().filter(runningTaskInfo -> {
            return RunningTaskInfoRef.getTaskId(runningTaskInfo) == taskId;
        }).findFirst();
        if (taskInfo == null || !taskInfo.isPresent()) {
            return null;
        }
        return taskInfo.get();
    }

    /**
     * Fills rect in place for display 0; if the call fails, rect keeps whatever it held before.
     */
    public void getStableInsets(Rect rect) {
        try {
            iWindowManagerRef.getStableInsets(0, rect);
        } catch (Exception e) {
            SLogger.debug("e=%s", e);
        }
    }

    @OSCompatibility.CheckDiff
    @OSCompatibility.OS_P_ATLEAST
    public Object getStackInfo(@MWConstants.WindowingMode int windowingMode, @MWConstants.ActivityType int activityType) {
        if (OSVersion.Q_ATLEAST) {
            return iActivityTaskManagerRef.getStackInfo(windowingMode, activityType);
        } else if (OSVersion.P_ATLEAST) {
            return iActivityManagerRef.getStackInfo(windowingMode, activityType);
        }
        return null;
    }

    @OSCompatibility.CheckDiff
    public Object getStackInfo(TaskLaunchMode taskLaunchMode) {
        if (OSVersion.P_ATLEAST) {
            return getStackInfo(taskLaunchMode.getWindowingMode(), 0);
        } else {
            return iActivityManagerRef.getStackInfo(taskLaunchMode.getStackId());
        }
    }

    @Nullable
    public String getTaskAffinity(ComponentName componentName) {
        if (this.packageManager == null) {
            return null;
        }
        if (componentName == null) {
            return null;
        }
        try {
            return this.packageManager.getActivityInfo(componentName, 0).taskAffinity;
        } catch (PackageManager.NameNotFoundException e) {
            SLogger.debug("e=%s", e);
            return null;
        }
    }

    /**
     * Never returns null: when getting the snapshot fails or yields nothing, an empty
     * ExThumbnailData is returned.
     */
    public ExThumbnailData getTaskThumbnail(int taskId, boolean reducedResolution) {
        Object taskSnapshot = null;
        try {
            taskSnapshot = this.iActivityManagerRef.getTaskSnapshot(taskId, reducedResolution);
        } catch (Exception e) {
            SLogger.debug("Failed to retrieve snapshot", e);
        }
        if (taskSnapshot != null) {
            return ExThumbnailData.createFromTaskSnapshot(new TaskSnapShotRef(taskSnapshot));
        }
        return new ExThumbnailData();
    }

    @Nullable
    @OSCompatibility.CheckDiff
    public ActivityManager.RunningTaskInfo getTopRunningTask() {
        java.util.List<android.app.ActivityManager.RunningTaskInfo> tasks = this.activityManager.getRunningTasks(1);
        // Asks for one task only, so the result is the head of the running-task list or null when
        // it is empty.
        return tasks.size() > 0 ? tasks.get(0) : null;
    }

    @Nullable
    @OSCompatibility.CheckDiff
    public ActivityManager.RunningTaskInfo getTopRunningTask(TaskLaunchMode taskLaunchMode) {
        ActivityManager.RunningTaskInfo runningTaskInfo = null;
        List<ActivityManager.RunningTaskInfo> runningTasks = this.activityManager.getRunningTasks(10);
        if (runningTasks.size() > 0) {
            if (OSVersion.P_ATLEAST) {
                Optional<ActivityManager.RunningTaskInfo> any =
                        runningTasks.stream().filter(taskInfo -> RunningTaskInfoRef.windowingMode(taskInfo) == taskLaunchMode.getWindowingMode()).findFirst();

                return any.isPresent() ? any.get() : null;
            } else {
                Optional<ActivityManager.RunningTaskInfo> any =
                        runningTasks.stream().filter(taskInfo -> RunningTaskInfoRef.stackId(taskInfo) == taskLaunchMode.getStackId()).findFirst();
                if (any.isPresent()) {
                    runningTaskInfo = any.get();
                }
            }
        }

        return runningTaskInfo;
    }

    public int getTopRunningTaskId() {
        ActivityManager.RunningTaskInfo topRunningTask = getTopRunningTask();
        return topRunningTask != null ? topRunningTask.id : -1;
    }

    @OSCompatibility.CheckDiff
    public ActivityManager.RunningTaskInfo getTopVisibleFullscreenTask() {
        final List<ActivityManager.RunningTaskInfo> visibleTasks = getVisibleTasks();

        if (OSVersion.P_ATLEAST) {
            for (ActivityManager.RunningTaskInfo taskInfo : visibleTasks) {
                int windowingMode = RunningTaskInfoRef.windowingMode(taskInfo);
                if (windowingMode == 1 || windowingMode == 4) {
                    return taskInfo;
                }
            }
        } else {
            for (ActivityManager.RunningTaskInfo taskInfo : visibleTasks) {
                if (RunningTaskInfoRef.stackId(taskInfo) == 1) {
                    return taskInfo;
                }
            }
        }
        return null;
    }

    @OSCompatibility.CheckDiff
    public int getTopVisibleFullscreenTaskId() {
        final List<ActivityManager.RunningTaskInfo> visibleTasks = getVisibleTasks();

        if (OSVersion.P_ATLEAST) {
            for (ActivityManager.RunningTaskInfo taskInfo : visibleTasks) {
                int windowingMode = RunningTaskInfoRef.windowingMode(taskInfo);
                if (windowingMode == 1 || windowingMode == 4) {
                    return taskInfo.id;
                }
            }
        } else {
            for (ActivityManager.RunningTaskInfo taskInfo : visibleTasks) {
                if (RunningTaskInfoRef.stackId(taskInfo) == 1) {
                    return taskInfo.id;
                }
            }
        }
        return -1;
    }

    @OSCompatibility.OS_O_ATLEAST
    public List<Integer> getVisibleTaskIds() {
        System.currentTimeMillis();
        // Keeps only visible stacks and takes the last entry of each stack's task id array; stacks
        // with a null or empty array add nothing. For example, visible stacks with ids [3,7] and
        // [9] give [7, 9].
        final List<Object> allStackInfos = iActivityManagerRef.getAllStackInfos();
        final List<Object> visibleStacks = allStackInfos.stream()
                .filter(stackInfo -> StackInfoRef.visible(stackInfo))
                .collect(Collectors.toList());
        final List<Integer> visibleTaskIds = new ArrayList<>();

        for (final Object stackInfo : visibleStacks) {
            final int[] taskIds = StackInfoRef.taskIds(stackInfo);
            if (taskIds != null && taskIds.length > 0) {
                visibleTaskIds.add(taskIds[taskIds.length - 1]);
            }
        }
        System.currentTimeMillis();
        return visibleTaskIds;
    }

    @OSCompatibility.OS_O_ATLEAST
    public List<ActivityManager.RunningTaskInfo> getVisibleTasks() {
        SLogger.getTime();
        final List<ActivityManager.RunningTaskInfo> runningTasks = this.activityManager.getRunningTasks(100);
        final List<Integer> visibleTaskIds = getVisibleTaskIds();
        return runningTasks.stream().filter(runningTaskInfo -> visibleTaskIds.contains(RunningTaskInfoRef.getTaskId(runningTaskInfo))).collect(Collectors.toList());
    }

    public boolean hasFreeformWorkspaceSupport() {
        return freeformSupported;
    }

    @OSCompatibility.CheckDiff
    public boolean hasThemeIconPack(Context context) {
        if (OSVersion.Q_ATLEAST) {
            return packageSamsungUtilsRef.hasThemeIconPack(context);
        } else {
            return packageIconHelperRef.hasThemeIconPack(context);
        }
    }

    public boolean isAnyApplicationIconChangedAsUser(int i) {
        return mEDM.isAnyApplicationIconChangedAsUser(i);
    }

    public boolean isAnyApplicationNameChangedAsUser(int i) {
        return mEDM.isAnyApplicationNameChangedAsUser(i);
    }

    public boolean isBBCContainer(int i) {
        return mSpmRef.isBBCContainer(i);
    }

    public boolean isDesktopMode() {
        // With no desktop mode manager, desktop mode is reported as off.
        if (mDesktopModeManager == null) {
            SLogger.debug("mDesktopModeManager is null");
            return false;
        }
        SemDesktopModeState desktopModeState = mDesktopModeManager.getDesktopModeState();
        // Before OMR only the enabled state counts, with any value other than 2 meaning on; from
        // OMR the display type must also be 101.
        if (!OSVersion.OMR_ATLEAST) {
            return desktopModeState.enabled != 2;
        }
        if (desktopModeState.getDisplayType() == 101 && desktopModeState.getEnabled() != 2) {
            return true;
        }
        return false;
    }

    @OSCompatibility.CheckDiff
    public boolean isDesktopMode(Context context) {
        if (OSVersion.Q_ATLEAST) {
            return packageSamsungUtilsRef.isDesktopMode(context);
        } else {
            return packageIconHelperRef.isDesktopMode(context);
        }
    }

    public boolean isDeviceLocked(int i) {
        return keyguardManagerRef.isDeviceLocked(i);
    }

    public boolean isInLockTaskMode() {
        // No exception handling here, unlike isScreenPinningActive, so a failed binder call
        // reaches the caller.
        return iActivityManagerRef.isInLockTaskMode();
    }

    public boolean isKnoxId(int i) {
        return mSpmRef.isKnoxId(i);
    }

    @OSCompatibility.CheckDiff
    public boolean isLaunchableForMultiInstance(ActivityInfo activityInfo) {
        if (OSVersion.P_ATLEAST) {
            return false;
        }
        return mIMwm.isLaunchableForMultiInstance(activityInfo);
    }

    public boolean isLegacyClId(int i) {
        return mSpmRef.isLegacyClId(i);
    }

    public boolean isResizable(ResolveInfo resolveInfo) {
        return mMwm.isResizable(resolveInfo);
    }

    public boolean isScreenPinningActive() {
        // Same query as isInLockTaskMode, but a missing helper or any exception gives false
        // instead.
        if (this.iActivityManagerRef == null) {
            return false;
        }
        try {
            return this.iActivityManagerRef.isInLockTaskMode();
        } catch (Exception e) {
            SLogger.debug("e=%s", e);
            return false;
        }
    }

    @OSCompatibility.CheckDiff
    public boolean isSplit() {
        // Checks the single-split primary mode when MWFeature.SINGLE_SPLIT is set and the
        // multi-split primary mode otherwise; true only if that stack exists and is visible.
        Object stackInfo = getStackInfo(MWFeature.SINGLE_SPLIT ? TaskLaunchMode.SPLIT_SCREEN_PRIMARY : TaskLaunchMode.MULTI_SPLIT_PRIMARY);
        return stackInfo != null && StackInfoRef.visible(stackInfo);
    }

    public boolean isUserUnlocked(UserHandle userHandle) {
        return this.userManager.isUserUnlocked(userHandle);
    }

    @OSCompatibility.OS_O_ATLEAST
    public boolean isVisibleTask(int taskId) {
        return getVisibleTaskIds().contains(taskId);
    }

    @OSCompatibility.CheckDiff
    public void moveTaskToFreeformArea(int i, Rect rect) {
        // From P on, the task starts freeform through the corner-gesture call; before P it moves
        // into the freeform stack, with rect as the bounds in both cases.
        if (OSVersion.P_ATLEAST) {
            mIMwm.startFreeformAtCornerGesture(i, rect);
        } else {
            mIMwm.moveTaskToFreeformStack(i, rect);
        }
    }

    @OSCompatibility.OS_O
    @OSCompatibility.OS_P
    @SuppressLint("MissingPermission")
    public void moveTaskToFront(int taskId, int options) {
        this.activityManager.moveTaskToFront(taskId, options);
    }

    public void moveTaskToStack(int taskId, @MWConstants.StackId int stackId, boolean ignoreCallBack) {
        iActivityManagerRef.moveTaskToStack(taskId, stackId, ignoreCallBack);
    }

    /**
     * Does nothing when no desktop mode manager exists; failures are logged, not thrown.
     */
    public void registerDesktopModeListener(SemDesktopModeManager.DesktopModeListener listener) {
        try {
            if (mDesktopModeManager != null) {
                mDesktopModeManager.registerListener(listener);
            }
        } catch (Exception e) {
            SLogger.debug("Failed to call register desktop mode event listener", e);
        }
    }

    /**
     * Uses the given context's ActivityManager, not the cached one, and scans up to 100 running
     * tasks. Every task whose base activity is in com.android.systemui with RecentsActivity in its
     * class name is removed.
     */
    public void removeRecentsActivityTask(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(100);

        for (int i = 0; i < tasks.size(); i++) {
            ActivityManager.RunningTaskInfo task = tasks.get(i);
            if (task.baseActivity.getPackageName().equals("com.android.systemui") &&
                    task.baseActivity.getClassName().contains("RecentsActivity")) {
                removeTask(task.id);
            }
        }
    }

    public void removeTask(int i) {
        iActivityManagerRef.removeTask(i);
    }

    public Drawable resizeIconIfHugeSize(String str, Resources resources, Drawable appIcon) {
        // Only shrinks: an icon is redrawn when either side exceeds ICON_MAX_SIZE, into a square
        // of that size. With a limit of 192, a 256×128 icon becomes 192×192, so a non-square icon
        // is stretched.
        if (appIcon != null && (appIcon.getIntrinsicWidth() > ICON_MAX_SIZE || appIcon.getIntrinsicHeight() > ICON_MAX_SIZE)) {
            Bitmap createBitmap = Bitmap.createBitmap(ICON_MAX_SIZE, ICON_MAX_SIZE, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(createBitmap);
            appIcon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            appIcon.draw(canvas);
            appIcon = new BitmapDrawable(resources, createBitmap);
        }
        return appIcon;
    }

    public void showSnapWindowGuideView() {
        // Passes 0 as the only argument.
        this.mSemMwm.showSnapWindowGuideView(0);
    }

    public int startActivityFromRecents(int i, Bundle bundle) {
        return iActivityManagerRef.startActivityFromRecents(i, bundle);
    }

    @OSCompatibility.OS_P
    @OSCompatibility.OS_Q
    public boolean startActivityFromRecents(int taskId, @MWConstants.WindowingMode int windowingMode) {
        // The windowing mode is put into a basic ActivityOptions bundle; the result is true
        // whenever the call does not throw, and the value the call returns is not checked.
        ActivityOptions activityOptions = ActivityOptions.makeBasic();
        ActivityOptionsRef.setLaunchWindowingMode(activityOptions, windowingMode);
        try {
            iActivityManagerRef.startActivityFromRecents(taskId, activityOptions.toBundle());
            return true;
        } catch (Exception e) {
            SLogger.debug("e=%s", e.toString());
            return false;
        }
    }

    public void startPairActivities(Context context, Intent secondIntent, Intent firstIntent, UserHandle secondUser, UserHandle firstUser) {
        // The second intent and user come before the first in the call, with 0 passed between the
        // intents and the users.
        mMwm.startPairActivities(context, secondIntent, firstIntent, 0, secondUser, firstUser);
    }

    @OSCompatibility.OS_O
    public void startPairActivitiesFromRecents(Context ctx, int destinationTaskId, int appIconTaskId) {
        // Each task gets its own bundle built from the same options; the order destinationTaskId,
        // appIconTaskId matches the order of the bundles.
        final ActivityOptions options = ActivityOptions.makeBasic();
        Bundle bOpts1 = options.toBundle();
        Bundle bOpts2 = options.toBundle();
        Bundle[] bOpts = {bOpts1, bOpts2};
        mIMwm.startPairActivitiesFromRecents(ctx, new int[]{destinationTaskId, appIconTaskId}, bOpts);
    }

    public void stopSystemLockTaskMode() {
        this.iActivityTaskManagerRef.stopSystemLockTaskMode();
    }

    @OSCompatibility.CheckDiff
    public boolean supportLiveIcon(final ApplicationInfo applicationInfo, Context context) {
        // From Q the helper takes only the package name; before Q it takes the whole
        // ApplicationInfo.
        if (OSVersion.Q_ATLEAST) {
            return packageSamsungUtilsRef.supportLiveIcon(applicationInfo.packageName, context);
        } else {
            return packageIconHelperRef.supportLiveIcon(applicationInfo, context);
        }
    }

    /**
     * Mirrors registerDesktopModeListener: nothing happens without a manager, and failures are
     * logged only.
     */
    public void unregisterDesktopModeListener(SemDesktopModeManager.DesktopModeListener listener) {
        try {
            if (mDesktopModeManager != null) {
                mDesktopModeManager.unregisterListener(listener);
            }
        } catch (Exception e) {
            SLogger.debug("Failed to call register desktop mode event listener", e);
        }
    }
}
