package com.samsung.android.pluginrecents.setting;

import android.content.Context;

import com.samsung.android.desktopmode.SemDesktopModeManager;
import com.samsung.android.desktopmode.SemDesktopModeState;
import com.samsung.android.pluginrecents.ExRecents;
import com.samsung.android.pluginrecents.ExSystemServicesProxy;
import com.samsung.android.pluginrecents.logging.SLogger;

/**
 * Keeps the desktop mode state at hand for the recents screens and gestures. It listens for
 * desktop mode changes from construction until unregister().
 */
public class ExRecentsSettingHelper {
    private final ExSystemServicesProxy mSsp;
    private boolean mIsDesktopMode;

    private final SemDesktopModeManager.DesktopModeListener mDesktopModeListener;

    /**
     * ExRecents must have created its ExSystemServicesProxy before this.
     */
    public ExRecentsSettingHelper(Context context) {
        mSsp = ExRecents.get().getExProxy();
        mIsDesktopMode = mSsp.isDesktopMode();
        mDesktopModeListener = new SemDesktopModeManager.DesktopModeListener() {
            @Override
            public void onDesktopModeStateChanged(SemDesktopModeState state) {
                mIsDesktopMode = mSsp.isDesktopMode();
                SLogger.debug("isDesktopMode=%b", mIsDesktopMode);
            }
        };
        mSsp.registerDesktopModeListener(mDesktopModeListener);
    }

    public boolean isDesktopMode() {
        return mIsDesktopMode;
    }

    public void unregister() {
        mSsp.unregisterDesktopModeListener(mDesktopModeListener);
    }
}
