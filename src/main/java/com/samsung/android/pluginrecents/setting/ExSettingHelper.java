/*
 * Holds the recents plugin's persisted options (enabled flag, layout type, scroll effect, mini
 * mode, blur, centring of the running task) and mirrors them into fields that the rest of the
 * plugin reads. The constructor fills the effect table and then calls loadSettings, which either
 * writes defaults or reads the stored values. After registerObservers, the single ContentObserver
 * re-reads any of the six secure keys when it changes, updates the cached fields, and then
 * forwards the key and raw value to every registered ObserverCallback. Mini mode and centring
 * depend on both their own key and the current layout type, so they are recomputed whenever the
 * layout changes.
 */
package com.samsung.android.pluginrecents.setting;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;
import android.util.ArrayMap;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;
import androidx.annotation.StringDef;

import com.samsung.android.pluginrecents.ExRecents;
import com.samsung.android.pluginrecents.logging.AnalyticsInteractor;
import com.samsung.android.pluginrecents.logging.ShoegzLogger;
import com.samsung.android.pluginrecents.misc.reflection.SecureSettingRef;
import com.samsung.android.pluginrecents.view.base.ExLayoutConfiguration;
import com.samsung.android.pluginrecents.view.horizontal.scrolleffect.CubeInInterpolator;
import com.samsung.android.pluginrecents.view.horizontal.scrolleffect.CubeOutInterpolator;
import com.samsung.android.pluginrecents.view.horizontal.scrolleffect.LinearInterpolator;
import com.samsung.android.pluginrecents.view.horizontal.scrolleffect.RotationDownCurve;
import com.samsung.android.pluginrecents.view.horizontal.scrolleffect.RotationUpCurve;
import com.samsung.android.pluginrecents.view.horizontal.scrolleffect.ScaleInterpolator;
import com.samsung.android.pluginrecents.view.scrolleffect.BaseInterpolator;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class ExSettingHelper {

    /**
     * Sentinel default passed to getSettingValue so that an absent layout key can be told apart
     * from a stored 0 (STACK).
     */
    private static int NO_VAL = -1;

    private static ExSettingHelper sInstance;

    private boolean mBlurBackgorund;

    private boolean mCenterToTop;

    private boolean mCenterRunningTask;

    @LayoutType
    private int mLayoutType;

    private boolean mEnabled;

    private boolean mIsMiniMode;

    /**
     * Listeners notified after the cached fields are updated, so a callback that reads getters
     * sees the new state.
     */
    @Nullable
    ArrayList<ObserverCallback> observerCallbacks = new ArrayList<>();

    private SecureSettingRef sSettings = SecureSettingRef.get();
    private BaseInterpolator mScrollEffectInterpolator;

    /**
     * Keyed by ScrollEffectType, 0 to 5, filled once in the constructor; setScrollEffect depends
     * on these keys being contiguous from 0.
     */
    private ArrayMap<Integer, BaseInterpolator> mScrollEffectMap = new ArrayMap<>();

    /**
     * Handler() binds to the looper of the thread that constructs the helper, so change
     * notifications run on that thread.
     */
    ContentObserver settingsObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            ShoegzLogger.debug("selfChange=%b", selfChange);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            List<String> pathSegments = uri.getPathSegments();
            String key = pathSegments.get(1);
            if (key == null) {
                return;
            }
            // Read with default 0, so a deleted key is handled as 0 (disabled, STACK or CUBEIN).
            int value = getSettingValue(key);
            ShoegzLogger.debug("selfChange=%b, uri=%s, value=%d", selfChange, key, value);
            switch (key) {
                case Key.TOGGLE_PLUGIN:
                    ShoegzLogger.debug("TOGGLE_PLUGIN");
                    boolean v = isSettingEnabled(value);
                    if (v != mEnabled) {
                        mEnabled = v;
                    }
                    break;
                case Key.LAYOUT_TYPE:
                    ShoegzLogger.debug("LAYOUT_TYPE");
                    // Both derived flags below read mLayoutType, so it must be assigned first.
                    mLayoutType = value;

                    updateMiniMode();
                    updateCenterRunningTask();
                    break;
                case Key.SCROLL_EFFECT:
                    ShoegzLogger.debug("SCROLL_EFFECT");
                    setScrollEffect(value);
                    break;
                case Key.MINI_MODE:
                    ShoegzLogger.debug("MINI_MODE");
                    updateMiniMode();
                    break;
                case Key.BLUR_BACKGROUND:
                    ShoegzLogger.debug("BLUR_BACKGROUND");
                    mBlurBackgorund = isSettingEnabled(value);
                    break;
                case Key.CENTER_RUNNING_TASK:
                    ShoegzLogger.debug("CENTER_RUNNING_TASK");
                    updateCenterRunningTask();
                    break;
                default:
                    break;

            }
            // Callbacks get the raw stored value, not the derived flag; for MINI_MODE, 1 is passed
            // even when the layout is LIST and mIsMiniMode stays false.
            if (observerCallbacks.size() > 0) {
                for (ObserverCallback callback : observerCallbacks) {
                    callback.onChange(key, value);
                }
            }
        }
    };
    Context appContext;

    public ExSettingHelper(Context context) {
        ShoegzLogger.debug();

        appContext = context.getApplicationContext();
        mScrollEffectMap.put(ScrollEffectType.CUBEIN, new CubeInInterpolator());
        mScrollEffectMap.put(ScrollEffectType.CUBEOUT, new CubeOutInterpolator());
        mScrollEffectMap.put(ScrollEffectType.LINEAR, new LinearInterpolator());
        mScrollEffectMap.put(ScrollEffectType.SCALE, new ScaleInterpolator());
        mScrollEffectMap.put(ScrollEffectType.ROTATIONUP, new RotationUpCurve());
        mScrollEffectMap.put(ScrollEffectType.ROTATIONDOWN, new RotationDownCurve());
        loadSettings();


    }

    /**
     * True for the four non-rotation effects; ROTATIONUP and ROTATIONDOWN give false.
     */
    private boolean centerToTop(BaseInterpolator effect) {
        return effect instanceof CubeInInterpolator
            || effect instanceof CubeOutInterpolator
            || effect instanceof LinearInterpolator
            || effect instanceof ScaleInterpolator;
    }

    /**
     * Lazily creates one shared instance; later calls ignore their context, and get() returns null
     * until this has run once.
     */
    public static ExSettingHelper createInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ExSettingHelper(context);
        }
        return sInstance;
    }

    public static ExSettingHelper get() {
        return sInstance;
    }


    /**
     * Only exactly 1 counts as on; 0, 2 or -1 all read as off.
     */
    private boolean isSettingEnabled(int value) {
        return value == 1;
    }


    private void loadSettings() {
        int startTime = (int) System.currentTimeMillis();

        // A missing layout type means the settings have never been written yet
        boolean isNotInitialized = (getSettingValue(Key.LAYOUT_TYPE, NO_VAL) == NO_VAL);
        ShoegzLogger.debug("isNotInitialized=%b", isNotInitialized);

        // First run: writes a default for every key, sets the fields to match without reading them
        // back, and logs the initial choices to analytics.
        if (isNotInitialized) {
            putSettingValue(Key.TOGGLE_PLUGIN, 1);
            putSettingValue(Key.LAYOUT_TYPE, 0);
            putSettingValue(Key.SCROLL_EFFECT, 0);
            putSettingValue(Key.MINI_MODE, 0);
            putSettingValue(Key.BLUR_BACKGROUND, 0);
            putSettingValue(Key.CENTER_RUNNING_TASK, 0);

            mEnabled = true;
            mLayoutType = LayoutType.STACK;
            // Going through setScrollEffect also sets mCenterToTop (true for CUBEIN).
            setScrollEffect(ScrollEffectType.CUBEIN);
            mIsMiniMode = false;
            mBlurBackgorund = false;
            mCenterRunningTask = false;

            AnalyticsInteractor interactor = AnalyticsInteractor.get(appContext);
            interactor.sendSettingLog("PLUGINRECENTS_SETTING_LAYOUT_TYPE"
                , LayoutType.STACK);
            interactor.sendSettingLog("PLUGINRECENTS_SETTING_BLUR", 0);
            interactor.sendSettingLog("PLUGINRECENTS_SETTING_MINIMODE", 0);
            interactor.sendSettingLog("PLUGINRECENTS_SETTING_CENTER_RUNNING_TASK", 0);

        } else {
            mEnabled = isSettingEnabled(getSettingValue(Key.TOGGLE_PLUGIN));
            mLayoutType = getSettingValue(Key.LAYOUT_TYPE);
            setScrollEffect(getSettingValue(Key.SCROLL_EFFECT));
            mBlurBackgorund = isSettingEnabled(getSettingValue(Key.BLUR_BACKGROUND));

            // Must follow the mLayoutType assignment, since both flags are only true for STACK or
            // CAROUSEL.
            updateMiniMode();
            updateCenterRunningTask();
        }

        ShoegzLogger.debug("time=%s", (int) System.currentTimeMillis() - startTime);

    }

    /**
     * Ignores out-of-range indexes: with six entries, 6 or -1 returns early, so the previous
     * interpolator and mCenterToTop stay unchanged (still unset if this happens on first load).
     */
    private void setScrollEffect(@ScrollEffectType int index) {
        if (index < 0) {
            return;
        }
        if (mScrollEffectMap.size() <= index) {
            return;
        }
        ShoegzLogger.debug("index=%d", index);
        mScrollEffectInterpolator = mScrollEffectMap.get(index);
        mCenterToTop = centerToTop(mScrollEffectInterpolator);


    }


    /**
     * For example, GRID (2) with the key set to 1 gives false, and CAROUSEL (3) with the key set
     * to 1 gives true.
     */
    private void updateCenterRunningTask() {
        mCenterRunningTask = (mLayoutType == LayoutType.STACK
            || mLayoutType == LayoutType.CAROUSEL)
            && isSettingEnabled(getSettingValue(Key.CENTER_RUNNING_TASK));

    }

    private void updateMiniMode() {
        mIsMiniMode = (mLayoutType == LayoutType.STACK || mLayoutType == LayoutType.CAROUSEL)
            && isSettingEnabled(getSettingValue(Key.MINI_MODE));
    }

    /**
     * Backed by an ArrayList, so adding the same callback twice makes it fire twice per change.
     */
    public void addCallback(ExSettingHelper.ObserverCallback observerCallback) {
        observerCallbacks.add(observerCallback);
        ShoegzLogger.debug("size=" + observerCallbacks.size());

    }

    public int getLayoutType() {
        return mLayoutType;
    }

    public BaseInterpolator getScrollEffectInterpolator(){
        return mScrollEffectInterpolator;

    }


    public @ScrollEffectType    int getSettingValue(@Key String key) {
        return getSettingValue(key, 0);
    }

    public  @ScrollEffectType   int getSettingValue(@Key String key, int defaultValue) {
        return sSettings.getInt(appContext, key, defaultValue);
    }

    public boolean isBlurBackgorund() {
        return mBlurBackgorund;
    }

    public boolean isCenterRunningTask() {
        return mCenterRunningTask;
    }

    public boolean isCenterToTop() {
        return mCenterToTop;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    /**
     * True only for the two cube effects.
     */
    public boolean isShadowFlickerBug() {
        return mScrollEffectInterpolator instanceof CubeInInterpolator || mScrollEffectInterpolator instanceof CubeOutInterpolator;
    }

    public void putSettingValue(@Key String key, int value) {
        sSettings.putInt(appContext, key, value);
    }

    /**
     * One observer is shared by all six URIs, with descendants excluded, so only these exact keys
     * trigger onChange.
     */
    public void registerObservers() {
        ShoegzLogger.debug();
        ContentResolver resolver = appContext.getContentResolver();
        resolver.registerContentObserver(Settings.Secure.getUriFor(Key.TOGGLE_PLUGIN),
            false, settingsObserver);
        resolver.registerContentObserver(Settings.Secure.getUriFor(Key.LAYOUT_TYPE),
            false, settingsObserver);
        resolver.registerContentObserver(Settings.Secure.getUriFor(Key.SCROLL_EFFECT),
            false, settingsObserver);
        resolver.registerContentObserver(Settings.Secure.getUriFor(Key.MINI_MODE),
            false, settingsObserver);
        resolver.registerContentObserver(Settings.Secure.getUriFor(Key.BLUR_BACKGROUND),
            false, settingsObserver);
        resolver.registerContentObserver(Settings.Secure.getUriFor(Key.CENTER_RUNNING_TASK),
            false, settingsObserver);
    }

    /**
     * Removes only the first matching entry.
     */
    public void removeCallback(ExSettingHelper.ObserverCallback observerCallback) {
        observerCallbacks.remove(observerCallback);
        ShoegzLogger.debug("size=" + observerCallbacks.size());
    }

    public void  unregisterObservers() {
        ShoegzLogger.debug();
        // Removes all six registrations at once because they share the same observer.
        appContext.getContentResolver().unregisterContentObserver(settingsObserver);
    }

    /**
     * Also needs portrait orientation or desktop mode at call time, so the result can change
     * without any setting change.
     */
    public boolean useMiniMode() {
        return mIsMiniMode
            && (ExLayoutConfiguration.get().isPortrait()
            || ExRecents.get().getExRecentsSettingHelper().isDesktopMode());
    }

    public interface ObserverCallback {
        void onChange(@Key String type, int val);
    }

    @StringDef({Key.LAYOUT_TYPE, Key.TOGGLE_PLUGIN, Key.SCROLL_EFFECT, Key.MINI_MODE, Key.BLUR_BACKGROUND, Key.CENTER_RUNNING_TASK
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface Key {
        // The stored key strings; MINI_MODE and BLUR_BACKGROUND use key names that differ from the
        // constant names.
        String TOGGLE_PLUGIN = "key_toggle_plugin", LAYOUT_TYPE = "key_layout_type", SCROLL_EFFECT = "key_scroll_effect"
            , MINI_MODE = "key_small_layout", BLUR_BACKGROUND = "key_blur_background_taskchanger", CENTER_RUNNING_TASK = "key_center_running_task"
            ;

    }

    @IntDef({ScrollEffectType.CUBEIN, ScrollEffectType.CUBEOUT, ScrollEffectType.LINEAR, ScrollEffectType.SCALE, ScrollEffectType.ROTATIONUP, ScrollEffectType.ROTATIONDOWN})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ScrollEffectType {
        // These values are also the mScrollEffectMap keys and the index stored under
        // SCROLL_EFFECT.
        int CUBEIN = 0, CUBEOUT = 1, LINEAR = 2, SCALE = 3, ROTATIONUP = 4, ROTATIONDOWN = 5;
    }

    @IntDef({LayoutType.STACK
        , LayoutType.LIST
        , LayoutType.GRID
        , LayoutType.CAROUSEL
        , LayoutType.SLIMLIST
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface LayoutType {
        // STACK is 0, which matches the default that loadSettings writes for LAYOUT_TYPE.
        int STACK = 0, LIST = 1, GRID = 2, CAROUSEL = 3, SLIMLIST = 4;
    }
}
