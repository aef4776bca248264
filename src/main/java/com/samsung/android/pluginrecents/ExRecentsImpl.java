/*
 * Passes SystemUI's recents and quick-scrub calls to the plug-in's windows. Each interface method
 * only posts a lambda, so window creation, ExLayoutConfiguration updates and bus sends happen in
 * the order the calls came. Windows come from WindowController.createAndReuse; the last recents
 * and quick-scrub windows are kept so later progress and end calls reach the window that start
 * made. onConfigurationChanged and the onBusEvent handlers run directly on the caller's thread.
 * unregister drops pending posts and the held windows.
 */
package com.samsung.android.pluginrecents;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;

import com.samsung.android.pluginrecents.event.EventBus;
import com.samsung.android.pluginrecents.event.ui.ConfigurationChangedEvent;
import com.samsung.android.pluginrecents.event.ui.HideRecentsEvent;
import com.samsung.android.pluginrecents.event.ui.LaunchNextTaskRequestEvent;
import com.samsung.android.pluginrecents.event.ui.ShowSplitRecentsEvent;
import com.samsung.android.pluginrecents.event.ui.ShowTaskMenuEvent;
import com.samsung.android.pluginrecents.event.ui.WindowDismissedEvent;
import com.samsung.android.pluginrecents.logging.SLogger;
import com.samsung.android.pluginrecents.utils.ConfigurationUtils;
import com.samsung.android.pluginrecents.view.IExWindow;
import com.samsung.android.pluginrecents.view.QuickScrubProxyWindow;
import com.samsung.android.pluginrecents.view.SplitRecentsWindow;
import com.samsung.android.pluginrecents.view.TaskMenuWindow;
import com.samsung.android.pluginrecents.view.WindowController;
import com.samsung.android.pluginrecents.view.WindowController.WindowType;

/**
 * Opens and closes the plug-in's windows. The overview proxy calls the recents and quick scrub
 * actions from binder threads; each is run on the main thread. The bus events that ask for a
 * window (task menu, split recents) or for all windows to close arrive here too.
 */
public class ExRecentsImpl implements RecentsActionInterface, QuickScrubActionInterface {
    /** The configuration changes that ConfigurationChangedEvent reports. */
    private static final int CONFIG_CHANGES = ActivityInfo.CONFIG_ORIENTATION
            | ActivityInfo.CONFIG_SCREEN_SIZE | ActivityInfo.CONFIG_DENSITY
            | ActivityInfo.CONFIG_LOCALE;

    private final Context mContext;
    /**
     * Bound to the main looper, so posted actions run one at a time in the order they were posted,
     * whatever thread calls in.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * A private copy of the app configuration as of the last reported change;
     * onConfigurationChanged diffs against it.
     */
    private final Configuration mLastConfiguration;

    // Held here, since WindowController keeps its windows only weakly.
    private IExWindow mRecentsWindow;
    private QuickScrubProxyWindow mQuickScrubWindow;

    /**
     * The windows are built on the plug-in context, which holds the plug-in's resources;
     * SystemUI's context is not needed for them.
     */
    public ExRecentsImpl(Context context, Context sysuiContext) {
        mContext = context;
        // Set up at construction, ahead of the posted actions that read it through
        // ExLayoutConfiguration.get().
        ExLayoutConfiguration.create(context);
        // Copied, so setTo in onConfigurationChanged writes into this object alone and not into
        // the one getAppConfiguration returned.
        mLastConfiguration = new Configuration(ConfigurationUtils.getAppConfiguration(context));
    }

    public void unregister() {
        // Drops any action still waiting to run.
        mHandler.removeCallbacksAndMessages(null);
        // After this, progressQuickScrub and endQuickScrub do nothing until startQuickScrub runs
        // again.
        mRecentsWindow = null;
        mQuickScrubWindow = null;
    }

    @Override
    public void preloadRecents() {
        // Creates or reuses the recents window without showing it, after refreshing the layout
        // configuration.
        mHandler.post(() -> {
            ExLayoutConfiguration.get().updateIfNeeded(mContext);
            mRecentsWindow = WindowController.createAndReuse(mContext, WindowType.RECENTS);
        });
    }

    @Override
    public void showRecents(boolean triggeredFromAltTab) {
        mHandler.post(() -> showRecentsWindow(triggeredFromAltTab));
    }

    @Override
    public void hideRecents(boolean triggeredFromAltTab, boolean triggeredFromHomeKey) {
        // Hiding goes through the bus rather than through mRecentsWindow, so every receiver of
        // HideRecentsEvent can react; it is still posted, which keeps it behind a show posted
        // earlier.
        mHandler.post(() -> EventBus.getDefault().send(
                new HideRecentsEvent(triggeredFromAltTab, triggeredFromHomeKey)));
    }

    /**
     * Shows recents; while recents shows, switches to the next task instead (a quick tap).
     */
    @Override
    public void toggleRecents() {
        mHandler.post(() -> {
            // Example: a first toggle shows recents with triggeredFromAltTab false; a second one
            // while it shows marks the launch as a quick tap and asks for the next task.
            if (WindowController.isVisible(WindowType.RECENTS)) {
                // Set before the send, so receivers of LaunchNextTaskRequestEvent read it as true;
                // showRecentsWindow sets it back to false.
                ExLayoutConfiguration.get().getLaunchState().isQuickTap = true;
                EventBus.getDefault().send(new LaunchNextTaskRequestEvent());
            } else {
                showRecentsWindow(false);
            }
        });
    }

    /**
     * Called only from posted lambdas. Resets the shared launch state first, so a value left by an
     * earlier toggle, such as isQuickTap, doesn't carry into this launch.
     */
    private void showRecentsWindow(boolean triggeredFromAltTab) {
        SLogger.debug("triggeredFromAltTab=%b", triggeredFromAltTab);
        ExLayoutConfiguration.get().updateIfNeeded(mContext);
        ExLayoutConfiguration.RecentsLaunchState launchState =
                ExLayoutConfiguration.get().getLaunchState();
        launchState.triggeredFromAltTab = triggeredFromAltTab;
        launchState.isQuickTap = false;

        mRecentsWindow = WindowController.createAndReuse(mContext, WindowType.RECENTS);
        // Keeps a repeated showRecents from showing a window that already shows.
        if (!mRecentsWindow.isShowing()) {
            mRecentsWindow.show();
        }
    }

    @Override
    public void startQuickScrub() {
        mHandler.post(() -> {
            // Kept in the field so the progress and end calls, posted after this one, reach the
            // same window.
            mQuickScrubWindow = (QuickScrubProxyWindow) WindowController.createAndReuse(mContext,
                    WindowType.QUICKSCRUB);
            mQuickScrubWindow.startQuickScrub();
        });
    }

    @Override
    public void progressQuickScrub(float progress) {
        mHandler.post(() -> {
            // Null before the first startQuickScrub or after unregister; the call is then dropped.
            if (mQuickScrubWindow != null) {
                mQuickScrubWindow.progressQuickScrub(progress);
            }
        });
    }

    @Override
    public void endQuickScrub() {
        mHandler.post(() -> {
            if (mQuickScrubWindow != null) {
                mQuickScrubWindow.endQuickScrub();
            }
        });
    }

    /**
     * Refreshes ExLayoutConfiguration and, when the orientation, screen size, density, locale or
     * display rotation changed, tells the windows and views through ConfigurationChangedEvent.
     */
    public void onConfigurationChanged() {
        // Read before updateIfNeeded, which may change it; comparing before and after catches a
        // 180-degree turn, which sets no orientation or screen size bit.
        ExLayoutConfiguration config = ExLayoutConfiguration.get();
        int lastRotation = config.getDisplayRotation();
        config.updateIfNeeded(mContext);
        boolean rotationChanged = lastRotation != config.getDisplayRotation();

        Configuration newConfig = ConfigurationUtils.getAppConfiguration(mContext);
        // Keeps only the four reported bits. Example: portrait to landscape sets
        // CONFIG_ORIENTATION and CONFIG_SCREEN_SIZE, so changes is nonzero; a font scale change
        // alone masks to 0 and, with no rotation change, returns early.
        int changes = mLastConfiguration.diff(newConfig) & CONFIG_CHANGES;
        if (changes == 0 && !rotationChanged) {
            return;
        }
        mLastConfiguration.setTo(newConfig);
        SLogger.debug("changes=0x%x, rotationChanged=%b", changes, rotationChanged);

        // The first argument is always false here; each other flag is one masked bit, except
        // rotation, which comes from the display.
        EventBus.getDefault().send(new ConfigurationChangedEvent(false,
                (changes & ActivityInfo.CONFIG_ORIENTATION) != 0,
                (changes & ActivityInfo.CONFIG_DENSITY) != 0,
                (changes & ActivityInfo.CONFIG_SCREEN_SIZE) != 0,
                rotationChanged,
                (changes & ActivityInfo.CONFIG_LOCALE) != 0));
    }

    public final void onBusEvent(ShowTaskMenuEvent event) {
        TaskMenuWindow window = (TaskMenuWindow) WindowController.createAndReuse(mContext,
                WindowType.TASK_MENU);
        // Bound before show, so the window opens with this event's task.
        window.bindTask(event.task);
        window.show();
    }

    public final void onBusEvent(ShowSplitRecentsEvent event) {
        SplitRecentsWindow window = (SplitRecentsWindow) WindowController.createAndReuse(mContext,
                WindowType.SPLIT_RECENTS);
        window.setDockTaskId(event.dockTaskId);
        window.show();
    }

    /**
     * Closes every window that still shows.
     */
    public final void onBusEvent(WindowDismissedEvent event) {
        // Goes over every WindowType and dismisses only the visible ones, leaving windows never
        // made or already hidden alone.
        for (WindowType type : WindowType.values()) {
            if (WindowController.isVisible(type)) {
                WindowController.get(type).dismiss();
            }
        }
    }
}
