/*
 * Tracks the system navigation bar interaction mode by reading the integer resource
 * config_navBarInteractionMode from the System UI context and turning it into a NaviBarMode by its
 * position in values(). The constructor reads the starting value, and get() keeps one shared
 * instance built with the first context it is given. register() listens on the application context
 * for overlay-changed broadcasts about the "android" package. Each broadcast rereads the resource,
 * and when the value is in range and differs from the current mode's resValue, the mode is
 * replaced and each added listener is told. Listeners stay in a plain list until removed.
 */
package com.samsung.android.pluginrecents.gesture;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PatternMatcher;

import com.samsung.android.pluginrecents.ExLayoutConfiguration;
import com.samsung.android.pluginrecents.ExRecents;
import com.samsung.android.pluginrecents.annotation.OSCompatibility;
import com.samsung.android.pluginrecents.logging.SLogger;
import com.samsung.android.pluginrecents.utils.SystemResUtils;

import java.util.ArrayList;
import java.util.List;

@OSCompatibility.OS_Q
public class NaviBarModeWrapper extends BroadcastReceiver {
    public static final String ACTION_OVERLAY_CHANGED = "android.intent.action.OVERLAY_CHANGED";
    /**
     * Built lazily by get(); the context passed on later calls is ignored.
     */
    private static NaviBarModeWrapper sInstance;
    private final List<ModeChangeListener> mChangeListeners = new ArrayList<>();
    private Context mContext;
    private NaviBarMode mMode;

    public NaviBarModeWrapper(Context context) {
        mContext = context;

        // Read from the System UI context, not mContext; onReceive reads it the same way.
        int value = SystemResUtils.getInteger(ExRecents.get().getSysUiContext(),
                "config_navBarInteractionMode");
        NaviBarMode[] arr = NaviBarMode.values();

        // A value of -1 on a layout that has a navigation bar becomes three-button mode, so -1
        // turns into NaviBarMode.THREE_BUTTONS.resValue before the range check.
        if (value == -1 && ExLayoutConfiguration.get().isSupportNaviBar()) {
            value = NaviBarMode.THREE_BUTTONS.resValue;
            SLogger.debug("set navi mode to THREE_BUTTONS.");
        }

        // Values outside the modes leave mMode null, so getMode() and addModeChangeListener()
        // then return null.
        if (value < 0 || value >= arr.length) {
            SLogger.debug("navi mode is invalid(%d).", value);
            return;
        }

        // The value selects the mode by declaration order, while onReceive compares it with
        // resValue, so the two agree only when each mode's resValue equals its position.
        mMode = arr[value];

        SLogger.debug("new mode=%s", mMode);

    }

    public static NaviBarModeWrapper get(Context context) {
        if (sInstance == null) {
            sInstance = new NaviBarModeWrapper(context);
        }

        return sInstance;
    }

    /**
     * Matches the given actions only for intents whose data is a package: URI with exactly pkg as
     * the scheme-specific part, such as package:android for register().
     */
    public static IntentFilter getPackageFilter(String pkg, String... actions) {
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        filter.addDataScheme("package");
        filter.addDataSchemeSpecificPart(pkg, PatternMatcher.PATTERN_LITERAL);
        return filter;
    }

    private void notifyModeChange() {
        for (ModeChangeListener listener : mChangeListeners) {
            listener.onNavigationModeChanged(mMode);
        }
    }

    /**
     * Returns the current mode, possibly null, so a caller can start with a value without waiting
     * for a change. Adding the same listener twice keeps both entries, and it is then notified
     * twice.
     */
    public NaviBarMode addModeChangeListener(ModeChangeListener listener) {
        mChangeListeners.add(listener);
        SLogger.debugWithCallers(1, "size=%d", mChangeListeners.size());
        return mMode;
    }

    public NaviBarMode getMode() {
        return mMode;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The System UI context value is the one acted on; the value from the receiving context is
        // only logged.
        int value = SystemResUtils
                .getInteger(ExRecents.get().getSysUiContext(),
                        "config_navBarInteractionMode");
        int incorrectValue = SystemResUtils
                .getInteger(context, "config_navBarInteractionMode");

        SLogger.debug("[hash=%d], new mode value=%d, (incorrect value=%d)", hashCode(), value,
                incorrectValue);

        // Out-of-range values leave the current mode and listeners untouched.
        if (value < 0 || value >= NaviBarMode.values().length) {
            SLogger.debug("navi mode is invalid(%d).", value);
            return;
        }

        // Listeners hear only of a real change, or of the first valid value when the constructor
        // left mMode null.
        if (mMode == null || mMode.resValue != value) {
            mMode = NaviBarMode.values()[value];
            SLogger.debug("mode changed to %s.",
                    mMode);
            notifyModeChange();
        }
    }

    /**
     * Registers on the application context, the same context unregister() uses, so the two calls
     * pair up.
     */
    public void register() {
        SLogger.debugWithCallers(1);

        mContext.getApplicationContext().registerReceiver(this,
                getPackageFilter("android", ACTION_OVERLAY_CHANGED));
    }

    public void removeModeChangeListener(ModeChangeListener listener) {
        mChangeListeners.remove(listener);
        SLogger.debugWithCallers(1, "size=%d", mChangeListeners.size());
    }

    @Override
    public String toString() {
        return String.valueOf(mMode);
    }

    /**
     * Exceptions, such as the IllegalArgumentException from unregistering a receiver that is not
     * registered, are logged and dropped, so repeated calls do not throw.
     */
    public void unregister() {
        SLogger.debugWithCallers(1);
        try {
            mContext.getApplicationContext().unregisterReceiver(this);
        } catch (Exception e) {
            SLogger.debug("e=%s", e);
        }
    }

    /**
     * Called from onReceive with the new mode, once per change.
     */
    public interface ModeChangeListener {
        void onNavigationModeChanged(NaviBarMode mode);
    }
}
