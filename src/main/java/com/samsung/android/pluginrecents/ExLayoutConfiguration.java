/*
 * Shared holder for display and layout metrics used by the recents UI, built once by create and
 * read through get. Construction records whether the build is a tablet. Then updateIfNeeded
 * snapshots the default display's real size, rotation, stable insets, density and system bar
 * dimensions, and later refreshes them only when needToUpdate sees a relevant configuration or
 * rotation change. Stable insets come from the ExProxy when one exists, otherwise from
 * onApplyWindowInsets, and either path recomputes the stable display rect and ratio. Getters
 * return the live Rect fields, so every caller sees the same objects that later updates rewrite in
 * place.
 */
package com.samsung.android.pluginrecents;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.samsung.android.pluginrecents.logging.SLogger;
import com.samsung.android.pluginrecents.misc.reflection.ConfigurationRef;
import com.samsung.android.pluginrecents.misc.reflection.RectRef;
import com.samsung.android.pluginrecents.utils.ConfigurationUtils;
import com.samsung.android.pluginrecents.utils.SystemResUtils;

import java.lang.reflect.Method;

public class ExLayoutConfiguration {
    /**
     * Single shared instance, replaced on each create call; get returns null until create has run.
     */
    private static ExLayoutConfiguration sConfig;
    /**
     * Copy of the app configuration taken at the last refresh; it stays null until the first
     * updateIfNeeded, which is what makes needToUpdate report true the first time.
     */
    Configuration mAppConfiguration;
    private int mCloseAllContainerHeight;
    private float mDefaultDensityRatio;
    /**
     * Width and height from the Resources display metrics, kept apart from mDisplayRect, which
     * holds the real size of the default display; the two can differ.
     */
    private Rect mDisplayMetrixRect = new Rect();
    private Rect mDisplayRect = new Rect();
    private int mDisplayRotation;
    private boolean mIsApplistShowing = false;
    private boolean mIsShowNaviBar;
    private boolean mIsTablet;
    /**
     * One mutable instance for the life of this object; getLaunchState hands out this same object,
     * so callers set its flags in place.
     */
    private RecentsLaunchState mLaunchState = new RecentsLaunchState();
    private int mLastDisplayDensity;
    private int mNaviBarHeight;
    /**
     * Height divided by width of mStableDisplayRect, recomputed together with it.
     */
    private float mStableDisplayRatio;
    private Rect mStableDisplayRect = new Rect();
    private Rect mStableInset = new Rect();
    private int mStatusBarHeight;

    private Rect mSystemInset = new Rect();
    private WindowManager mWm;
    private Display mDisplay;
    private int mDisplayOrientation;

    /**
     * Plain flag holder for how recents was opened; every flag starts false.
     */
    public static class RecentsLaunchState {
        public boolean isQuickTap;
        public boolean quickscrub;
        public boolean splitMode;
        public boolean triggeredFromAltTab;
    }

    /**
     * Private so instances come only through create, which stores the result in sConfig.
     */
    private ExLayoutConfiguration(Context context) {
        // mWm must be set before updateIfNeeded, because both needToUpdate and the
        // update read the default display through it.
        this.mWm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        loadResource(context);
        updateIfNeeded(context);
    }

    public static void create(Context context) {
        sConfig = new ExLayoutConfiguration(context);
    }

    public static ExLayoutConfiguration get() {
        return sConfig;
    }

    public static boolean isRtl(Resources resources) {
        return resources.getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * Reads the ro.build.characteristics system property through reflection on the hidden
     * SystemProperties class and reports true when the value contains the substring tablet, so a
     * value such as tablet,nosdcard also counts. A null value gives false, and so does any
     * reflective failure, after a debug log.
     */
    private boolean isTablet() {
        try {
            Class systemPropertyCls = Class.forName("android.os.SystemProperties");
            Method method = systemPropertyCls.getMethod("get", String.class);
            method.setAccessible(true);
            String characteristics = (String) method.invoke(null, "ro.build.characteristics");
            return characteristics != null && characteristics.contains("tablet");
        } catch (Exception e) {
            SLogger.debug("e=%s", e);
            return false;
        }
    }

    /**
     * The tablet flag is read once here at construction and is not refreshed by updateIfNeeded.
     */
    private void loadResource(Context context) {
        this.mIsTablet = isTablet();
    }

    /**
     * The first call always updates, because there is no snapshot yet. After that, only an
     * orientation, screen size, density or locale configuration change or a new display rotation
     * triggers a refresh.
     */
    private boolean needToUpdate(Configuration appConfig) {
        if (this.mAppConfiguration == null) {
            return true;
        }
        // diff yields a bit mask of changed fields, and only the four listed bits count, so a font
        // scale or night mode change alone does not cause a refresh.
        if ((this.mAppConfiguration.diff(appConfig) & (ActivityInfo.CONFIG_ORIENTATION | ActivityInfo.CONFIG_SCREEN_SIZE | ActivityInfo.CONFIG_DENSITY | ActivityInfo.CONFIG_LOCALE)) != 0) {
            return true;
        }
        // Checked apart from the mask because turning the device 180 degrees keeps the same
        // orientation and screen size, so diff shows nothing while the rotation still changes.
        if (this.mDisplayRotation != this.mWm.getDefaultDisplay().getRotation()) {
            return true;
        }
        return false;
    }

    public int getCloseAllContainerHeight() {
        return this.mCloseAllContainerHeight;
    }

    public float getDefaultDensityRatio() {
        return this.mDefaultDensityRatio;
    }

    public Display getDisplay() {
        return this.mDisplay;
    }

    public Rect getDisplayMetrixRect() {
        return this.mDisplayMetrixRect;
    }

    public int getDisplayOrientation() {
        return this.mDisplayOrientation;
    }

    public Rect getDisplayRect() {
        return this.mDisplayRect;
    }

    public int getDisplayRotation() {
        return this.mDisplayRotation;
    }

    public RecentsLaunchState getLaunchState() {
        return this.mLaunchState;
    }

    public int getNaviBarHeight() {
        return this.mNaviBarHeight;
    }

    public float getStableDisplayRatio() {
        return this.mStableDisplayRatio;
    }

    public Rect getStableDisplayRect() {
        return this.mStableDisplayRect;
    }

    public Rect getStableInset() {
        return this.mStableInset;
    }

    /**
     * Stable bottom inset plus the close-all container height; a bottom inset of 126 and a
     * container of 200 give 326.
     */
    public int getStableLayoutBottomMargin() {
        return this.mStableInset.bottom + this.mCloseAllContainerHeight;
    }

    public int getStatusBarHeight() {
        return this.mStatusBarHeight;
    }

    public Rect getSystemInset() {
        return this.mSystemInset;
    }

    public boolean isApplistShowing() {
        return this.mIsApplistShowing;
    }

    public boolean isIsShowNaviBar() {
        return this.mIsShowNaviBar;
    }

    public boolean isIsTablet() {
        return this.mIsTablet;
    }

    public boolean isLandscape() {
        return this.mDisplayOrientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Device type 0 is the main display; the platform reports another type on a second, cover
     * display.
     */
    public boolean isMainDisplay() {
        return ConfigurationRef.semDisplayDeviceType(this.mAppConfiguration) == 0;
    }

    public boolean isLargeScreen() {
        // Tablets return before reaching ExRecents; on other devices desktop mode is read through
        // ExRecents.get(), so that instance must exist by then.
        return this.mIsTablet || ExRecents.get().getExRecentsSettingHelper().isDesktopMode();
    }

    public boolean isPortrait() {
        return this.mDisplayOrientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public boolean isSupportNaviBar() {
        return this.mNaviBarHeight > 0;
    }

    public boolean isNaviBarOnLeft() {
        // Only on non-tablets.
        return !this.mIsTablet && this.mDisplayRotation == Surface.ROTATION_270;
    }

    /**
     * Mirror of isNaviBarOnLeft for rotation 90.
     */
    public boolean isNavibarOnRight() {
        return !this.mIsTablet && this.mDisplayRotation == Surface.ROTATION_90;
    }

    /**
     * System insets are always taken from the window insets. Stable insets are taken only when no
     * ExProxy is available; otherwise updateIfNeeded reads them from the proxy, and skipping them
     * here keeps that value from being overwritten.
     */
    public void onApplyWindowInsets(WindowInsets windowInsets) {
        this.mSystemInset.set(windowInsets.getSystemWindowInsetLeft(), windowInsets.getSystemWindowInsetTop(), windowInsets.getSystemWindowInsetRight(), windowInsets.getSystemWindowInsetBottom());
        Rect stableRect = new Rect(windowInsets.getStableInsetLeft(), windowInsets.getStableInsetTop(), windowInsets.getStableInsetRight(), windowInsets.getStableInsetBottom());
        if (ExRecents.get() == null || ExRecents.get().getExProxy() == null) {
            this.mStableInset.set(stableRect);
            updateStableDisplayRect();
        }
    }

    /**
     * Copies the real display rect, insets it by mStableInset via RectRef, then stores the height
     * to width ratio. If the result is 1080 wide and 2194 tall, the ratio is about 2.03. The
     * division is in float, so a zero width yields Infinity or NaN instead of an exception.
     */
    private void updateStableDisplayRect() {
        this.mStableDisplayRect.set(this.mDisplayRect);
        RectRef.inset(this.mStableDisplayRect, this.mStableInset);
        this.mStableDisplayRatio = ((float) this.mStableDisplayRect.height()) / ((float) this.mStableDisplayRect.width());
    }

    public void setApplistShowing(boolean isShowing) {
        this.mIsApplistShowing = isShowing;
    }

    /**
     * Returns false and changes nothing when needToUpdate sees no relevant change; otherwise it
     * refreshes every derived field and returns true.
     */
    public boolean updateIfNeeded(Context context) {
        if (!needToUpdate(ConfigurationUtils.getAppConfiguration(context))) {
            return false;
        }
        Resources res = context.getResources();
        this.mDisplay = this.mWm.getDefaultDisplay();
        this.mDisplayRotation = this.mDisplay.getRotation();
        // When no proxy is available, mStableInset keeps the value onApplyWindowInsets last set,
        // an empty rect before the first insets.
        if (ExRecents.get() != null && ExRecents.get().getExProxy() != null) {
            // The proxy writes the stable insets into mStableInset in place.
            ExRecents.get().getExProxy().getStableInsets(this.mStableInset);
        }
        Point displaySize = new Point();
        this.mDisplay.getRealSize(displaySize);
        this.mDisplayRect.set(0, 0, displaySize.x, displaySize.y);
        this.mDisplayMetrixRect.set(0, 0, res.getDisplayMetrics().widthPixels, res.getDisplayMetrics().heightPixels);
        // Must follow the two assignments above, since the stable rect is built from mDisplayRect
        // and mStableInset.
        updateStableDisplayRect();
        // Stored as a copy so later diffs compare against this snapshot rather than an object the
        // system may update.
        this.mAppConfiguration = new Configuration(ConfigurationUtils.getAppConfiguration(context));
        this.mDisplayOrientation = this.mAppConfiguration.orientation;
        this.mLastDisplayDensity = this.mAppConfiguration.densityDpi;
        // Density relative to 420 dpi: 420 gives 1.0 and 480 gives about 1.143.
        this.mDefaultDensityRatio = ((float) this.mAppConfiguration.densityDpi) / (float) DisplayMetrics.DENSITY_420;
        this.mNaviBarHeight = SystemResUtils.getDimen(context, SystemResUtils.ResName.NAVIGATION_BAR_HEIGHT);
        this.mIsShowNaviBar = SystemResUtils.getBoolean(context, SystemResUtils.ResName.SHOW_NAVIBAR);
        this.mStatusBarHeight = SystemResUtils.getDimen(context, SystemResUtils.ResName.STATUS_BAR_HEIGHT);
        // Pixel offset, so the dimension is truncated to an int.
        this.mCloseAllContainerHeight = res.getDimensionPixelOffset(R.dimen.recents_close_all_button_container_height);
        return true;
    }
}
