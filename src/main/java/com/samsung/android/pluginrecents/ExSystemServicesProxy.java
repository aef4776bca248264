/*
 * Wraps the activity, task, window, package, keyguard, user, desktop-mode and multi-window
 * services behind one object, so callers never branch on OS version themselves. The constructor
 * builds every service handle and reflection wrapper once, and most methods then forward to one of
 * them, choosing the wrapper by OSVersion.Q_ATLEAST or OSVersion.P_ATLEAST. Task queries join the
 * running-task list with stack infos to find visible, fullscreen or split tasks. Icon methods
 * badge icons for other users, can paint a task icon onto a tinted shape, and cap any icon at
 * ICON_MAX_SIZE. Many calls catch failures, log them and return null, false, -1 or an empty result
 * instead of throwing.
 */
package com.samsung.android.pluginrecents;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ActivityManager.RecentTaskInfo;
import android.app.ActivityManager.RunningTaskInfo;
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
     * Together with ICON_TRANSLATE this centres the task icon on its shape. The translate runs
     * after the scale, so it is in scaled units: 0.14102566 × 0.78 ≈ 0.11 of the side, which is (1
     * − 0.78) / 2. For a 100 px shape the icon is about 78 px wide and starts about 11 px in,
     * which leaves about 11 px on each side.
     */
    private static final float ICON_SCALE = 0.78f;
    private static final float ICON_TRANSLATE = 0.14102566f;

    /**
     * Static, so every instance shares one options object. The static block below sets it once
     * when the class loads, asking for mutable bitmaps in RGB_565.
     */
    static final BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
    static {
        decodeOptions.inMutable = true;
        decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
    }

    /**
     * Set once in the constructor and only read afterwards, through hasFreeformWorkspaceSupport.
     */
    boolean freeformWorkspaceSupported;

    ActivityManager activityManager;
    ActivityManagerRef activityManagerRef;
    IActivityManagerRef iActivityManagerRef;
    /**
     * On Q and later, getResumedTaskThumbnail and getStackInfo go through this wrapper instead of
     * iActivityManagerRef. It is built on every version.
     */
    @OSCompatibility.OS_Q
    IActivityTaskManagerRef iActivityTaskManagerRef;
    WindowManager windowManager;
    IWindowManagerRef iWindowManagerRef;
    PackageManager packageManager;
    IPackageManagerRef iPackageManagerRef;
    IconDrawableFactoryRef iconDrawableFactoryRef;
    /**
     * The constructor creates only one of packageIconHelperRef and packageSamsungUtilsRef, chosen
     * by OSVersion.Q_ATLEAST. isDesktopMode(Context), hasThemeIconPack and supportLiveIcon test
     * the same flag, so each of them only reaches the helper that exists.
     */
    @OSCompatibility.OS_O @OSCompatibility.OS_P
    PackageIconHelperRef packageIconHelperRef;
    @OSCompatibility.OS_Q
    PackageSamsungUtilsRef packageSamsungUtilsRef;
    KeyguardManager keyguardManager;
    KeyguardManagerRef keyguardManagerRef;
    UserManager userManager;
    UserManagerRef userManagerRef;
    private SemDesktopModeManager mDesktopModeManager;
    private IMultiWindowManagerRef mIMwm;
    private MultiWindowManagerRef mMwm;
    private SemMultiWindowManager mSemMwm;
    private SemPersonaManagerRef mSpmRef;
    private EnterpriseDeviceManagerRef mEDM;

    /**
     * Upper bound in pixels on an icon's width and height, read from a dimension resource.
     * resizeIconIfHugeSize enforces it.
     */
    private final int ICON_MAX_SIZE;

    @SuppressLint("WrongConstant")
    public ExSystemServicesProxy(Context context) {
        activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        activityManagerRef = new ActivityManagerRef(context);
        iActivityManagerRef = new IActivityManagerRef();
        iActivityTaskManagerRef = new IActivityTaskManagerRef();
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        iWindowManagerRef = new IWindowManagerRef();
        packageManager = context.getPackageManager();
        iPackageManagerRef = new IPackageManagerRef();
        iconDrawableFactoryRef = new IconDrawableFactoryRef(context);
        keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        keyguardManagerRef = new KeyguardManagerRef(context);
        userManager = (UserManager) context.getSystemService(Context.USER_SERVICE);
        userManagerRef = new UserManagerRef(context);
        // getSystemService returns null for a service name the device does not know, so the
        // desktop-mode methods below check mDesktopModeManager for null before using it.
        mDesktopModeManager =
                (SemDesktopModeManager) context.getSystemService("desktopmode");
        mIMwm = new IMultiWindowManagerRef();
        mMwm = new MultiWindowManagerRef();
        mSemMwm = new SemMultiWindowManager();
        mSpmRef = new SemPersonaManagerRef();
        mEDM = new EnterpriseDeviceManagerRef();

        ICON_MAX_SIZE = context.getResources().getDimensionPixelSize(R.dimen.app_icon_max_size);

        // Freeform is treated as supported if either the platform feature is present or the global
        // setting is non-zero. An unset setting reads as the default 0.
        freeformWorkspaceSupported = packageManager.hasSystemFeature(
                PackageManager.FEATURE_FREEFORM_WINDOW_MANAGEMENT) ||
                Settings.Global.getInt(context.getContentResolver(),
                        "enable_freeform_support", 0) != 0;

        // Exactly one icon helper is created here, and the field for the other stays null.
        if(OSVersion.Q_ATLEAST){
            packageSamsungUtilsRef = new PackageSamsungUtilsRef();
        } else {
            packageIconHelperRef = new PackageIconHelperRef();
        }

    }

    /**
     * Returns the ActivityInfo for a given component name.
     *
     * @param cn The component name of the activity.
     */
    public @Nullable
    ActivityInfo getActivityInfo(ComponentName cn) {
        try {
            // GET_META_DATA makes the returned info carry its metaData. A component that is not
            // found gives null instead of an exception.
            return packageManager.getActivityInfo(cn,
                    PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            SLogger.debug("e=%s", e);
            return null;
        }
    }

    /**
     * Returns the ActivityInfo for a given component name.
     *
     * @param cn The component name of the activity.
     * @param userId The userId of the user that this is for.
     */
    public @Nullable
    ActivityInfo getActivityInfo(ComponentName cn, int userId) {
        try {
            // Per-user lookup through the reflection wrapper. Any exception, not only a missing
            // component, is logged and gives null.
            return iPackageManagerRef.getActivityInfo(
                    cn, PackageManager.GET_META_DATA, userId);
        } catch (Exception e) {
            SLogger.debug("e=%s", e);
            return null;
        }
    }

    /**
     * Returns the task affinity of the given component.
     *
     * @param cn The component name of the activity.
     */
    public @Nullable
    String getTaskAffinity(ComponentName cn) {
        // A null package manager or component gives null. Flags 0 are enough because only
        // taskAffinity is read.
        if (packageManager != null && cn != null) {
            try {
                return packageManager.getActivityInfo(cn, 0).taskAffinity;
            } catch (PackageManager.NameNotFoundException e) {
                SLogger.debug("e=%s", e);
            }
        }
        return null;
    }

    public String getBadgedActivityLabel(ActivityInfo info, int userId) {
        // The label is loaded with the current user's package manager and then passed to
        // getBadgedLabel, which adds a badge only for other users.
        String label = info.loadLabel(packageManager).toString();
        return getBadgedLabel(label, userId);
    }

    public String getBadgedApplicationLabel(ApplicationInfo info, int userId) {
        String label = info.loadLabel(packageManager).toString();
        return getBadgedLabel(label, userId);
    }

    /**
     * Labels for the calling user come back unchanged. For another user, the badge is added only
     * if the shared ExRecents proxy reports that the id is not a legacy Cl id; if it is, the plain
     * label comes back.
     */
    private String getBadgedLabel(String label, int userId) {
        if (userId != UserHandle.myUserId()) {
            if (!ExRecents.get().getExProxy().isLegacyClId(userId)) {
                return packageManager.getUserBadgedLabel(label, UserHandle.of(userId)).toString();
            }
        }
        return label;
    }

    /**
     * Starts a task from Recents.
     */
    @OSCompatibility.OS_P
    @OSCompatibility.OS_Q
    public boolean startActivityFromRecents(int taskId, int windowingMode) {
        // Basic options carry nothing but the windowing mode set below, so the system decides the
        // other launch parameters.
        ActivityOptions options = ActivityOptions.makeBasic();
        // The windowingMode argument is applied as the launch windowing mode. Any failure is logged
        // and reported as false. The Bundle overload below lets exceptions reach the caller
        // instead.
        ActivityOptionsRef.setLaunchWindowingMode(options, windowingMode);
        try {
            iActivityManagerRef.startActivityFromRecents(
                    taskId, options.toBundle());
            return true;
        } catch (Exception e) {
            SLogger.debug("e=%s", e.toString());
            return false;
        }
    }

    /**
     * Returns the wrapper's int result as is and does not catch, so failures reach the caller.
     */
    public int startActivityFromRecents(int taskId, Bundle bo) {
        return iActivityManagerRef.startActivityFromRecents(taskId, bo);
    }

    /**
     * Retrieves a task's thumbnail.
     */
    public ExThumbnailData getTaskThumbnail(int taskId, boolean reducedResolution) {
        // A failed or null snapshot gives an empty ExThumbnailData, so callers always receive an
        // object and never null.
        Object snapshot = null;
        try {
            snapshot = iActivityManagerRef.getTaskSnapshot(taskId, reducedResolution);
        } catch (Exception e) {
            SLogger.debug("Failed to retrieve snapshot", e);
        }
        if (snapshot != null) {
            return ExThumbnailData.createFromTaskSnapshot(new TaskSnapShotRef(snapshot));
        }

        return new ExThumbnailData();
    }

    @OSCompatibility.CheckDiff
    @SEC
    public Bitmap getResumedTaskThumbnail(int taskId) {
        Bitmap thumbnail;

        // Q and later read the thumbnail through the task-manager wrapper; earlier versions use
        // the activity-manager wrapper.
        if (OSVersion.Q_ATLEAST) {
            thumbnail = iActivityTaskManagerRef.getResumedTaskThumbnail(taskId);
        } else {
            thumbnail = iActivityManagerRef.getResumedTaskThumbnail(taskId);
        }
        return thumbnail;
    }

    @OSCompatibility.CheckDiff
    public List<ActivityManager.RecentTaskInfo> getRecentTasks() {
        // From P the public RECENT_IGNORE_UNAVAILABLE flag is used; before P the raw value 63 is
        // passed to the same call unchanged. The maximum count comes from getMaxRecentTasksStatic.
        final int taskFlags = OSVersion.P_ATLEAST ? ActivityManager.RECENT_IGNORE_UNAVAILABLE : 63;
        return activityManager.getRecentTasks(activityManagerRef.getMaxRecentTasksStatic(), taskFlags);
    }

    @OSCompatibility.CheckDiff
    @Nullable
    public RunningTaskInfo getTopRunningTask(TaskLaunchMode taskLaunchMode){
        // Only the first 10 running tasks are looked at. The result is the first one whose
        // windowing mode (P and later) or stack id (earlier) equals the launch mode's, or null
        // when the list is empty or none matches.
        List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(10);
        if (tasks.size() > 0) {
            if (OSVersion.P_ATLEAST) {
                Optional<ActivityManager.RunningTaskInfo> top = tasks.stream().filter(
                        task -> RunningTaskInfoRef.windowingMode(task) == taskLaunchMode.getWindowingMode())
                        .findFirst();
                if (top.isPresent()) {
                    return top.get();
                }
            } else {
                Optional<ActivityManager.RunningTaskInfo> top = tasks.stream().filter(
                        task -> RunningTaskInfoRef.stackId(task) == taskLaunchMode.getStackId())
                        .findFirst();
                if (top.isPresent()) {
                    return top.get();
                }
            }
        }
        return null;
    }

    @OSCompatibility.OS_O_ATLEAST
    public List<RunningTaskInfo> getVisibleTasks() {
        SLogger.getTime();
        // Up to 100 running tasks are kept only if their id is among the visible task ids. The
        // running-task order is preserved, and the methods that pick "top" tasks depend on that.
        final List<RunningTaskInfo> runningTasks = activityManager.getRunningTasks(100);
        final List<Integer> visibleTaskIds = getVisibleTaskIds();
        return runningTasks.stream()
                .filter(task -> visibleTaskIds.contains(RunningTaskInfoRef.getTaskId(task)))
                .collect(Collectors.toList());
    }

    @OSCompatibility.OS_O_ATLEAST
    public List<Integer> getVisibleTaskIds() {
        // Stack infos are opaque objects; StackInfoRef reads their visibility and task ids by
        // reflection.
        final List<Object> allStackInfo = iActivityManagerRef.getAllStackInfos();
        final List<Object> visibleStacks = allStackInfo.stream()
                .filter(object -> StackInfoRef.visible(object))
                .collect(Collectors.toList());
        final List<Integer> visibleTaskIds = new ArrayList<>();

        // The last task id of each visible stack is taken as its visible task
        for (Object object: visibleStacks) {
            final int[] ids = StackInfoRef.taskIds(object);
            // Stacks with null or empty id arrays are skipped. For ids {12, 15, 20} the id 20 is
            // added.
            if (ids != null && ids.length > 0) {
                visibleTaskIds.add(ids[ids.length-1]);
            }
        }

        return visibleTaskIds;
    }

    @OSCompatibility.OS_O_ATLEAST
    public boolean isVisibleTask(int taskId) {
        // Rebuilds the full visible-id list on every call, so repeated checks each query all
        // stacks again.
        return getVisibleTaskIds().contains(taskId);
    }

    @OSCompatibility.CheckDiff
    public RunningTaskInfo getTopVisibleFullscreenTask() {
        // Returns the first visible task, in running-task order, that is in FULLSCREEN or
        // FULLSCREEN_OR_SPLIT_SCREEN_SECONDARY mode (P and later) or on the fullscreen workspace
        // stack (earlier). It returns null when none matches.
        final List<RunningTaskInfo> visibleTasks = getVisibleTasks();
        if (OSVersion.P_ATLEAST) {
            for (RunningTaskInfo task: visibleTasks) {
                int windowingMode = RunningTaskInfoRef.windowingMode(task);
                if (windowingMode == MWConstants.WindowingMode.FULLSCREEN || windowingMode == MWConstants.WindowingMode.FULLSCREEN_OR_SPLIT_SCREEN_SECONDARY) {
                    return task;
                }
            }
        } else {
            for (RunningTaskInfo task: visibleTasks) {
                // fullscreen workspace stack
                if (RunningTaskInfoRef.stackId(task) == MWConstants.StackId.FULLSCREEN_WORKSPACE_STACK) {
                    return task;
                }
            }
        }

        return null;
    }

    @OSCompatibility.CheckDiff
    public int getTopVisibleFullscreenTaskId() {
        // Same matching as getTopVisibleFullscreenTask but returns only the id, with -1 when no
        // task matches.
        final List<RunningTaskInfo> visibleTasks = getVisibleTasks();
        if (OSVersion.P_ATLEAST) {
            for (RunningTaskInfo task : visibleTasks) {
                int windowingMode = RunningTaskInfoRef.windowingMode(task);
                if (windowingMode == MWConstants.WindowingMode.FULLSCREEN || windowingMode == MWConstants.WindowingMode.FULLSCREEN_OR_SPLIT_SCREEN_SECONDARY) {
                    return task.id;
                }
            }
        } else {
            for (RunningTaskInfo task : visibleTasks) {
                // fullscreen workspace stack
                if (RunningTaskInfoRef.stackId(task) == MWConstants.StackId.FULLSCREEN_WORKSPACE_STACK) {
                    return task.id;
                }
            }
        }
        return -1;
    }

    public int getCurrentUser() {
        return ActivityManager.getCurrentUser();
    }

    public void getStableInsets(Rect outStableInsets) {
        try {
            // Display 0 is queried. On failure outStableInsets keeps whatever values the caller
            // passed in.
            iWindowManagerRef.getStableInsets(0, outStableInsets);
        } catch (Exception e) {
            SLogger.debug("e=%s", e);
        }
    }

    public void closeSystemDialogs(String reason) {
        iActivityManagerRef.closeSystemDialogs(reason);
    }

    /**
     * Does nothing when the desktop-mode service is missing; exceptions from registering are
     * logged and swallowed.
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
     * Does nothing when the desktop-mode service is missing; exceptions are logged and swallowed.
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

    /**
     * Without the service the answer is false. From OMR on, both the display type must be 101 and
     * the enabled state must differ from 2; before OMR only the enabled field is checked against
     * 2.
     */
    public boolean isDesktopMode() {
        boolean isDesktopMode = false;
        if (mDesktopModeManager != null) {
            SemDesktopModeState state = mDesktopModeManager.getDesktopModeState();
            if (OSVersion.OMR_ATLEAST){
                isDesktopMode = state.getDisplayType() == 101 && state.getEnabled() != 2;
            } else {
                isDesktopMode = state.enabled != 2;
            }
        } else {
            SLogger.debug("mDesktopModeManager is null");
        }
        return isDesktopMode;
    }
    @OSCompatibility.CheckDiff
    public boolean isDesktopMode(Context context) {
        // Depends on the constructor having created the helper that matches this same Q check.
        if(OSVersion.Q_ATLEAST){
            return packageSamsungUtilsRef.isDesktopMode(context);
        } else {
            return packageIconHelperRef.isDesktopMode(context);
        }
    }

    @OSCompatibility.CheckDiff
    public void moveTaskToFreeformArea(int taskId, Rect rect) {
        // P and later use the corner-gesture call; earlier versions move the task into the
        // freeform stack. Both pass the same target rect.
        if(OSVersion.P_ATLEAST){
            mIMwm.startFreeformAtCornerGesture(taskId, rect);
        } else {
            mIMwm.moveTaskToFreeformStack(taskId, rect);
        }

    }

    @OSCompatibility.OS_O
    @OSCompatibility.OS_P
    @SuppressLint("MissingPermission")
    public void moveTaskToFront(int taskId, int flags) {
        activityManager.moveTaskToFront(taskId, flags);
    }

    public void moveTaskToStack(int taskId, int stackId, boolean b) {
        iActivityManagerRef.moveTaskToStack(taskId, stackId, b);
    }

    public void startPairActivities(Context context, Intent ti, Intent si, UserHandle thi, UserHandle shi){
        // The value 0 is passed unchanged to the wrapper between the two intents and their user
        // handles.
        mMwm.startPairActivities(context, ti, si, 0, thi, shi);

    }

    @OSCompatibility.OS_O
    public void startPairActivitiesFromRecents(Context context, int leftTaskId, int rightTaskId){
        // The same options are turned into two separate bundles, one per task. The order of the
        // bundles matches the task-id array, with the left task first.
        ActivityOptions options = ActivityOptions.makeBasic();
        Bundle[] bundles = {options.toBundle(), options.toBundle()};
        mIMwm.startPairActivitiesFromRecents(context, new int[] {leftTaskId, rightTaskId}, bundles);
    }

    public void showSnapWindowGuideView(){
        // Passes 0 unchanged to the multi-window manager.
        mSemMwm.showSnapWindowGuideView(0);
    }

    @OSCompatibility.CheckDiff
    public Object getStackInfo(TaskLaunchMode mode) {
        // P and later look the stack up by windowing mode with an UNDEFINED activity type; earlier
        // versions look it up by the mode's stack id.
        return OSVersion.P_ATLEAST ? getStackInfo(mode.getWindowingMode(), MWConstants.ActivityType.UNDEFINED)
                : iActivityManagerRef.getStackInfo(mode.getStackId());
    }

    @OSCompatibility.CheckDiff
    @OSCompatibility.OS_P_ATLEAST
    public Object getStackInfo(int windowingMode, int activityType) {
        // Q and later use the task-manager wrapper and P uses the activity-manager wrapper. Below
        // P this overload returns null.
        if (OSVersion.Q_ATLEAST) {
            return iActivityTaskManagerRef.getStackInfo(windowingMode, activityType);
        } else if(OSVersion.P_ATLEAST){
            return iActivityManagerRef.getStackInfo(windowingMode, activityType);
        }
        return null;
    }

    /**
     * Removes a task.
     */
    public void removeTask(int taskId) {
        iActivityManagerRef.removeTask(taskId);
    }

    public List<ResolveInfo> getLauncherPacakges(String packageName) {
        // Builds a launcher query, ACTION_MAIN with CATEGORY_LAUNCHER. With a null packageName it
        // lists launcher activities from all packages; otherwise only from that one package.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        if (packageName != null) {
            intent.setPackage(packageName);
        }

        return packageManager.queryIntentActivities(intent,
                PackageManager.GET_META_DATA);
    }

    @OSCompatibility.CheckDiff
    public boolean hasThemeIconPack(Context context) {
        if (OSVersion.Q_ATLEAST) {
            return packageSamsungUtilsRef.hasThemeIconPack(context);
        } else {
            return packageIconHelperRef.hasThemeIconPack(context);
        }
    }

    public Drawable getBadgedTaskDescriptionIcon(TaskDescriptionRef taskDescription, String packageName,
                                                 int userId, Resources res) {
        Drawable badgedIcon = null;

        // The in-memory bitmap is used first. Only when it is null is the icon loaded from the
        // task description's icon file for the given user.
        Bitmap inMemoryIcon = taskDescription.getInMemoryIcon();
        if (inMemoryIcon == null) {
            inMemoryIcon = taskDescription.loadTaskDescriptionIcon(taskDescription.getIconFilename(), userId);
        }
        // With no bitmap, badgedIcon stays null and the compositing below is skipped.
        // resizeIconIfHugeSize passes null through, so the method returns null.
        if (inMemoryIcon != null) {
            badgedIcon = getBadgedIcon(new BitmapDrawable(res, inMemoryIcon), userId);
        }

        if (badgedIcon != null) {
            // The shape is drawn at its intrinsic size into an ARGB_8888 bitmap and tinted with
            // the task's primary color. That bitmap becomes the final icon.
            final Drawable shapedDrawable = res.getDrawable(
                    R.drawable.shape_rounded_square, null);
            final Bitmap shapeBitmap = Bitmap.createBitmap(shapedDrawable.getIntrinsicWidth(),
                    shapedDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            final Canvas canvas = new Canvas(shapeBitmap);

            shapedDrawable.setBounds(0, 0, shapedDrawable.getIntrinsicWidth(),
                    shapedDrawable.getIntrinsicHeight());
            shapedDrawable.setTint(taskDescription.getPrimaryColor());
            shapedDrawable.draw(canvas);

            // The icon is given the full shape bounds; the canvas scale and translate then shrink
            // and centre it using ICON_SCALE and ICON_TRANSLATE.
            badgedIcon.setBounds(0, 0, shapedDrawable.getIntrinsicWidth(),
                    shapedDrawable.getIntrinsicHeight());

            // Saving and then restoring to this count removes the scale and translate, so nothing
            // later drawn on this canvas is affected.
            final int saveCount = canvas.getSaveCount();
            canvas.save();
            canvas.scale(ICON_SCALE, ICON_SCALE);
            canvas.translate(shapedDrawable.getIntrinsicWidth() * ICON_TRANSLATE,
                    shapedDrawable.getIntrinsicHeight() * ICON_TRANSLATE);
            badgedIcon.draw(canvas);
            canvas.restoreToCount(saveCount);

            // The composite replaces the badged icon before the size cap is applied.
            badgedIcon = new BitmapDrawable(res, shapeBitmap);
        }

        badgedIcon = resizeIconIfHugeSize(packageName, res, badgedIcon);

        return badgedIcon;
    }

    /**
     * Returns the top running task.
     */
    @OSCompatibility.CheckDiff
    @Nullable
    public ActivityManager.RunningTaskInfo getTopRunningTask(){
        // Looks at up to 5 running tasks and returns the first that is not a HOME activity type.
        // It returns null when the list is empty or every task is home.
        List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(5);
        return tasks.stream().filter(
                task -> RunningTaskInfoRef.activityType(task) != MWConstants.ActivityType.HOME)
                .findFirst().orElse(null);
    }

    /**
     * Returns the top running task id.
     */
    public int getTopRunningTaskId() {
        // Gives -1 when getTopRunningTask finds no non-home task.
        RunningTaskInfo task = getTopRunningTask();
        if (task != null) {
            return task.id;
        }
        return -1;
    }

    public @Nullable
    RunningTaskInfo getRunningTask(int taskId) {
        // Only the first 40 running tasks are searched, so a task beyond them gives null.
        List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(40);
        Optional<ActivityManager.RunningTaskInfo> taskOpt = tasks.stream().filter(
                task -> RunningTaskInfoRef.getTaskId(task) == taskId).findFirst();
        if (taskOpt != null && taskOpt.isPresent()) {
            return taskOpt.get();
        }
        return null;
    }

    public @Nullable
    RecentTaskInfo getRecentTask(int taskId) {
        // Fetches the whole recent-task list on every call and returns any task with a matching
        // id, or null.
        Optional<RecentTaskInfo> taskOpt = getRecentTasks().stream().filter(
                task -> RecentTaskInfoRef.getTaskId(task) == taskId).findAny();
        if (taskOpt != null && taskOpt.isPresent()) {
            return taskOpt.get();
        }
        return null;
    }

    @Nullable
    public Drawable getBadgedActivityIcon(ActivityInfo info, int userId, Resources res) {
        // An icon from getBBCBadgeIcon takes precedence and is returned without resizing.
        // Otherwise the factory's badged icon is used and capped by resizeIconIfHugeSize.
        Drawable icon = getBBCBadgeIcon(info, userId);
        if (icon != null) {
            return icon;
        }
        icon = iconDrawableFactoryRef.getBadgedIcon(info, info.applicationInfo, userId);
        icon = resizeIconIfHugeSize(info.applicationInfo.packageName, res, icon);

        return icon;
    }

    public Drawable getBBCBadgeIcon(ActivityInfo info, int userId) {
        return mSpmRef.getBBCBadgeIcon(info, userId);
    }

    public boolean isBBCContainer(int userId) {
        return mSpmRef.isBBCContainer(userId);
    }

    public boolean isKnoxId(int id) {
        return mSpmRef.isKnoxId(id);
    }

    public boolean isLegacyClId(int userId) {
        return mSpmRef.isLegacyClId(userId);
    }

    /**
     * Returns null when mEDM has no bytes for the package and user; otherwise
     * Drawable.createFromStream decodes the bytes, and it returns null when they cannot be
     * decoded.
     */
    private Drawable getApplicationIconFromDb(String packageName, int userId) {
        byte[] bitmapData = mEDM.getApplicationIconFromDb(packageName, userId);
        Drawable icon = null;
        if(bitmapData != null) {
            ByteArrayInputStream bins = new ByteArrayInputStream(bitmapData);
            icon = Drawable.createFromStream(bins, null );
        }
        return icon;
    }

    private Drawable getBadgedIcon(Drawable icon, int userId) {
        // Badges any user other than the caller. Unlike getBadgedLabel, there is no legacy-id
        // exception here.
        if (userId != UserHandle.myUserId()) {
            return packageManager.getUserBadgedIcon(icon, UserHandle.of(userId));
        }
        return icon;
    }

    public boolean isResizable(ResolveInfo ri) {
        return mMwm.isResizable(ri);
    }

    @OSCompatibility.CheckDiff
    public boolean isLaunchableForMultiInstance(ActivityInfo info) {
        // From P on this always returns false without querying the multi-window wrapper.
        if(OSVersion.P_ATLEAST){
            return false;
        }
        return mIMwm.isLaunchableForMultiInstance(info);
    }

    /**
     * Returns whether the given user is unlocked.
     */
    public boolean isUserUnlocked(UserHandle targetUser) {
        return userManager.isUserUnlocked(targetUser);

    }

    public Drawable resizeIconIfHugeSize(String packageName, Resources res, Drawable d) {
        // An icon whose width or height exceeds ICON_MAX_SIZE is redrawn into an ICON_MAX_SIZE
        // square, which stretches icons that are not square. For example, with a max of 192 a
        // 256×128 drawable becomes 192×192. Icons within the bound, and null, come back unchanged.
        if(d != null && (d.getIntrinsicWidth() > ICON_MAX_SIZE || d.getIntrinsicHeight() > ICON_MAX_SIZE)) {
            Bitmap bitmap = Bitmap.createBitmap(ICON_MAX_SIZE, ICON_MAX_SIZE, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            d.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            d.draw(canvas);
            d = new BitmapDrawable(res, bitmap);
        }
        return d;
    }

    @OSCompatibility.OS_Q
    public boolean removeLongLiveApp(String pkg){
        return iActivityManagerRef.removeLongLiveApp(pkg);
    }

    @OSCompatibility.OS_Q
    public List<String> getLongLiveApps(){
        return iActivityManagerRef.getLongLiveApps();
    }

    @OSCompatibility.OS_Q
    public void addLongLiveApp(String pkg){
        iActivityManagerRef.addLongLiveApp(pkg);
    }

    @OSCompatibility.OS_Q
    public int getMaxDedicatedApps(){
        // Returns the long-live app limit from the wrapper under the name dedicated apps.
        return iActivityManagerRef.getMaxLongLiveApps();
    }

    public boolean isInLockTaskMode(){
        return iActivityManagerRef.isInLockTaskMode();
    }

    public boolean isDeviceLocked(int userId) {
        return keyguardManagerRef.isDeviceLocked(userId);
    }

    public void stopSystemLockTaskMode() {
        // Calls the task-manager wrapper on every OS version, not only on Q.
        iActivityTaskManagerRef.stopSystemLockTaskMode();
    }

    public List<Object> getAllStackInfos() {
        List<Object> taskInfos;
        // When the wrapper throws, an empty list is returned in place of the stack infos.
        try {
            taskInfos = iActivityManagerRef.getAllStackInfos();
        } catch (Exception e) {
            SLogger.debug("e=%s", e);
            taskInfos = new ArrayList<>();
        }
        return taskInfos;
    }

    public void removeRecentsActivityTask(Context c) {
        final ActivityManager am = (ActivityManager) c
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Uses the activity manager from the passed context, not the field. Every task among the
        // first 100 whose base activity is in "com.android.systemui" with a class name containing
        // "RecentsActivity" is removed.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(100);

        for (int idx = 0; idx < tasks.size(); idx++) {
            ActivityManager.RunningTaskInfo task = tasks.get(idx);
            if (task.baseActivity.getPackageName().equals("com.android.systemui") && task.baseActivity.getClassName().contains("RecentsActivity")) {
                removeTask(task.id);
            }
        }
    }

    public boolean isScreenPinningActive() {
        // A missing wrapper or a failed query both count as not pinned.
        if (iActivityManagerRef == null) {
            return false;
        }
        try {
            return iActivityManagerRef.isInLockTaskMode();
        } catch (Exception e) {
            SLogger.debug("e=%s", e);
            return false;
        }
    }

    public boolean hasFreeformWorkspaceSupport() {
        return freeformWorkspaceSupported;
    }

    @OSCompatibility.CheckDiff
    public boolean supportLiveIcon(ApplicationInfo info, Context context){
        // Q and later pass only the package name; earlier versions pass the whole ApplicationInfo
        // to the helper.
        if(OSVersion.Q_ATLEAST){
            return packageSamsungUtilsRef.supportLiveIcon(info.packageName, context);
        } else {
            return packageIconHelperRef.supportLiveIcon(info, context);
        }
    }

    @OSCompatibility.CheckDiff
    public boolean isSplit(){
        Object stackInfo;
        // MWFeature.SINGLE_SPLIT chooses which primary split stack to look up. The result is true
        // only if that stack exists and is visible.
        if (MWFeature.SINGLE_SPLIT) {
            stackInfo = getStackInfo(TaskLaunchMode.SPLIT_SCREEN_PRIMARY);
        } else {
            stackInfo = getStackInfo(TaskLaunchMode.MULTI_SPLIT_PRIMARY);
        }

        return stackInfo != null && StackInfoRef.visible(stackInfo);
    }

    public boolean isAnyApplicationNameChangedAsUser(int userId) {
        // Forwards the per-user query to mEDM.
        return mEDM.isAnyApplicationNameChangedAsUser(userId);
    }

    public boolean isAnyApplicationIconChangedAsUser(int userId) {
        return mEDM.isAnyApplicationIconChangedAsUser(userId);
    }

}
