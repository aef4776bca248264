/*
 * Provides the shared dialog base for the recents windows: it sets up the window layout, dim level
 * and system UI flags, and owns a reusable intent and runnable that send the user to the home
 * screen. Subclasses call setupWindow while being created. onStart then registers on the event
 * bus, starts the task loader and hides the SPayHelper overlay. onStop unregisters and shows the
 * overlay again unless the launch state is quickscrub. dismissRecentsToHome queues the home launch
 * on the handler rather than running it inline, then calls dismiss.
 */
package com.samsung.android.pluginrecents.window;

import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.samsung.android.pluginrecents.ExRecents;
import com.samsung.android.pluginrecents.R;
import com.samsung.android.pluginrecents.event.EventBus;
import com.samsung.android.pluginrecents.event.EventBusReceiverInterface;
import com.samsung.android.pluginrecents.event.ui.AllTaskViewsDismissedEvent;
import com.samsung.android.pluginrecents.logging.SLogger;
import com.samsung.android.pluginrecents.setting.SettingType;
import com.samsung.android.pluginrecents.setting.SettingsHelper;
import com.samsung.android.pluginrecents.spay.SPayHelper;
import com.samsung.android.pluginrecents.view.base.ExLayoutConfiguration;

public abstract class BaseWindow extends Dialog
        implements DialogInterface.OnDismissListener, DialogInterface.OnShowListener,
        View.OnApplyWindowInsetsListener, EventBusReceiverInterface, IExWindow {

    /**
     * Bound to dismissDialog, which goes straight to Dialog.dismiss, so subclasses can pass it as
     * the end action of an exit animation without re-entering their own animated dismiss.
     */
    protected Runnable dismissRunnable = this::dismissDialog;
    /**
     * Created with no looper argument, so it posts to the looper of the thread that constructs the
     * window.
     */
    protected Handler handler = new Handler();
    protected Intent homeIntent;
    protected LaunchHomeRunnable launchHomeRunnable;

    /**
     * Starts the given intent and then shows the SPayHelper overlay again unless the launch is a
     * quickscrub, matching what onStop does.
     */
    public class LaunchHomeRunnable implements Runnable {

        final Intent intent;
        final ActivityOptions options;

        public LaunchHomeRunnable(@NonNull Intent intent, ActivityOptions options) {
            this.intent = intent;
            this.options = options;
        }

        @Override
        public void run() {
            ActivityOptions opts = this.options;
            // With no options from the caller, the launch uses the recents-to-launcher enter and
            // exit animations.
            if (opts == null) {
                opts = ActivityOptions.makeCustomAnimation(getContext(),
                        R.anim.recents_to_launcher_enter,
                        R.anim.recents_to_launcher_exit);
            }
            getContext().startActivity(intent, opts.toBundle());
            if (!ExLayoutConfiguration.get().getLaunchState().quickscrub) {
                SPayHelper.get(getContext()).show(0L);
            }
        };
    }

    public BaseWindow(Context context) {
        super(context, R.style.RecentsWindowStyle);
    }

    /**
     * ACTION_MAIN with CATEGORY_HOME resolves to the home screen app; FLAG_ACTIVITY_NEW_TASK is
     * needed because the launch starts from a dialog's context rather than an activity.
     */
    private void initHomeIntent() {
        homeIntent = new Intent(Intent.ACTION_MAIN, null);
        homeIntent.addCategory(Intent.CATEGORY_HOME);
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        launchHomeRunnable = new LaunchHomeRunnable(homeIntent, null);
    }

    private void initWindow(String title) {
        WindowUtils.initWindowLayoutParams(getWindow(), title);
        setCanceledOnTouchOutside(true);
        setOnShowListener(this);
        setOnDismissListener(this);
    }

    /**
     * Writes the value into the window's dimAmount and passes the params back through
     * setAttributes so the window applies the change.
     */
    private void updateBlurAmount(float amount) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.dimAmount = amount;
        getWindow().setAttributes(params);
    }

    protected void setupWindow(String title) {
        initWindow(title);
        initHomeIntent();
    }

    /**
     * Does nothing while the blur setting is off; otherwise visible dims the window to 0.1 and
     * hidden clears it to 0.
     */
    protected void setBlurBackground(boolean visible) {
        if (!SettingsHelper.get(getContext()).isEnabled(SettingType.KEY_BLUR_BACKGROUND_TASKCHANGER)) {
            return;
        }
        final float dimAmount = visible ? 0.1f : 0.0f;
        updateBlurAmount(dimAmount);
    }

    protected void dismissDialog() {
        super.dismiss();
    }

    /**
     * Portrait also lays content out under the navigation bar; both orientations lay it out
     * fullscreen with stable insets.
     */
    protected void updateSystemUiVisibility(boolean portrait) {
        int visibility = portrait ? (
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE) :
                (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        getWindow().getDecorView().setSystemUiVisibility(visibility);
    }

    /**
     * Announces that all task views are gone, then leaves to the home screen.
     */
    protected void dismissAllTaskViews() {
        EventBus.getDefault().send(new AllTaskViewsDismissedEvent(true));
        dismissRecentsToHome();
    }

    public void dismissRecentsToHome() {
        // Removing any pending copy first keeps repeated calls from queueing more than one home
        // launch.
        handler.removeCallbacks(launchHomeRunnable);
        handler.post(launchHomeRunnable);
        dismiss();
    }

    @Override
    public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
        ExLayoutConfiguration.get().onApplyWindowInsets(insets);
        return insets;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }

    @Override
    public void onShow(DialogInterface dialog) {
    }

    @Override
    protected void onStart() {
        // super.onStart runs first, and registration comes before the loader starts, so this
        // window is already on the bus when loading begins.
        SLogger.debugWithCallers(1);
        super.onStart();
        registerEventBus();
        ExRecents.get().getTaskLoader().startLoader(getContext());
        updateSystemUiVisibility(ExLayoutConfiguration.get().isPortrait());
        WindowUtils.updateWindowBlurEffect(getWindow());
        SPayHelper.get(getContext()).hide(0L);
    }

    @Override
    protected void onStop() {
        SLogger.debugWithCallers(1);
        super.onStop();
        unregisterEventBus();
        // Unless recents is going to quickscrub layout, show SPay again
        if (!ExLayoutConfiguration.get().getLaunchState().quickscrub) {
            SPayHelper.get(getContext()).show(0L);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        updateSystemUiVisibility(ExLayoutConfiguration.get().isPortrait());
    }
}
