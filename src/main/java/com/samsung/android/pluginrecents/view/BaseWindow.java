/*
 * Base class for the recents windows, built as a themed Dialog. Subclasses call initialize, which
 * sets the window layout params, cancel on outside touch and the show and dismiss listeners, and
 * builds the home intent. onStart registers for events, starts the task loader, applies system UI
 * flags and window blur, and hides the SPay handler. onStop unregisters and shows the handler
 * again unless the launch was a quickscrub. dismissRecentsToHome posts a LaunchHomeRunnable that
 * starts the home intent, then dismisses the dialog.
 */
package com.samsung.android.pluginrecents.view;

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

import com.samsung.android.pluginrecents.ExLayoutConfiguration;
import com.samsung.android.pluginrecents.ExRecents;
import com.samsung.android.pluginrecents.R;
import com.samsung.android.pluginrecents.event.EventBus;
import com.samsung.android.pluginrecents.event.EventBusReceiverInterface;
import com.samsung.android.pluginrecents.event.ui.AllTaskViewsDismissedEvent;
import com.samsung.android.pluginrecents.logging.SLogger;
import com.samsung.android.pluginrecents.setting.SettingType;
import com.samsung.android.pluginrecents.setting.SettingsHelper;
import com.samsung.android.pluginrecents.spay.SPayHelper;

public abstract class BaseWindow extends Dialog implements EventBusReceiverInterface, IExWindow, DialogInterface.OnShowListener, DialogInterface.OnDismissListener, View.OnApplyWindowInsetsListener {

    /**
     * Bound to the Looper of the thread that constructs the window, and launchHomeAction is posted
     * to it.
     */
    protected Handler handler;
    protected Intent homeIntent;
    /**
     * Stays null until initialize runs, so dismissRecentsToHome requires initialize to have been
     * called first.
     */
    protected LaunchHomeRunnable launchHomeAction;
    /**
     * A Runnable form of dismissDialog, for posting to a handler.
     */
    protected Runnable dismissAction = this::dismissDialog;

    public BaseWindow(Context context) {
        super(context, R.style.RecentsWindowStyle);
        this.handler = new Handler();
    }

    private void initHomeIntent() {
        homeIntent = new Intent(Intent.ACTION_MAIN, null);
        homeIntent.addCategory(Intent.CATEGORY_HOME);
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // Null options make the runnable fall back to the recents-to-launcher custom animation
        // when it runs.
        launchHomeAction = new LaunchHomeRunnable(homeIntent, null);
    }

    private void initWindow(String name) {
        WindowUtils.initWindowLayoutParams(getWindow(), name);
        // Touching outside the window cancels the dialog, which also dismisses it.
        setCanceledOnTouchOutside(true);
        // The dialog is its own listener, and the base callbacks are empty, so subclasses supply
        // the behavior.
        setOnShowListener(this);
        setOnDismissListener(this);
    }

    private void updateBlurAmount(float amount) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.dimAmount = amount;
        // Writing the params back through setAttributes applies the new dimAmount to the window.
        getWindow().setAttributes(lp);
    }

    /**
     * Calls Dialog.dismiss directly, so any subclass override of dismiss is skipped.
     */
    protected void dismissDialog() {
        super.dismiss();
    }

    protected void initialize(String name) {
        initWindow(name);
        initHomeIntent();
    }

    protected void updateBlurBackground(boolean visible) {
        // Does nothing when the blur setting is off, leaving dimAmount unchanged.
        if (!SettingsHelper.get(getContext()).isEnabled(SettingType.KEY_BLUR_BACKGROUND_TASKCHANGER)) {
            return;
        }
        updateBlurAmount(visible ? WindowConstants.BLUR_ENTER_AMOUNT : WindowConstants.BLUR_EXIT_AMOUNT);
    }

    protected void dismissAllTaskViews() {
        // Announces that all task views were dismissed, then takes the same path home as
        // dismissRecentsToHome.
        EventBus.getDefault().send(new AllTaskViewsDismissedEvent(true));
        dismissRecentsToHome();
    }

    protected void applySystemUiVisibility(boolean isPortrait) {
        // Portrait also lays content out behind the navigation bar, while landscape uses only the
        // stable and fullscreen layout flags.
        int systemUiVisibility = isPortrait
                ? View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                : View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        getWindow().getDecorView().setSystemUiVisibility(systemUiVisibility);
    }

    @Override public void onDismiss(DialogInterface dialog) {

    }

    @Override public void onShow(DialogInterface dialog) {

    }

    @Override
    protected void onStart() {
        SLogger.debugWithCallers(1);
        super.onStart();
        registerEventBus();
        // The task loader is started on every onStart, not only the first.
        ExRecents.get().getTaskLoader().startLoader(getContext());
        applySystemUiVisibility(ExLayoutConfiguration.get().isPortrait());
        WindowUtils.updateWindowBlurEffect(getWindow());
        // hide(0) still goes through the helper's handler, so the broadcast is sent on a later
        // pass of that looper, not inside onStart.
        SPayHelper.get(getContext()).hide(0);
    }

    @Override
    protected void onStop() {
        SLogger.debugWithCallers(1);
        super.onStop();
        unregisterEventBus();
        // Quickscrub launches skip showing the handler again.
        if (!ExLayoutConfiguration.get().getLaunchState().quickscrub) {
            SPayHelper.get(getContext()).show(0);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The flags are reapplied on each focus change, using the orientation at that moment.
        applySystemUiVisibility(ExLayoutConfiguration.get().isPortrait());
    }

    @Override
    public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
        // The insets go to the layout configuration and are returned unconsumed.
        ExLayoutConfiguration.get().onApplyWindowInsets(insets);
        return insets;
    }

    public void dismissRecentsToHome() {
        // Removing any pending launch first means repeated calls leave only one home launch
        // queued.
        handler.removeCallbacks(launchHomeAction);
        handler.post(launchHomeAction);
        // The launch itself is posted, so it runs on a later pass of handler's looper, after
        // dismiss has been called.
        dismiss();
    }


    public class LaunchHomeRunnable implements Runnable {
        final Intent intent;
        final ActivityOptions options;

        public LaunchHomeRunnable(@NonNull Intent intent, ActivityOptions options) {
            this.intent = intent;
            this.options = options;
        }

        @Override
        public void run() {
            ActivityOptions finalOptions = options;
            // When no options were given, a custom transition is built from the two
            // recents-to-launcher animations.
            if (finalOptions == null) {
                finalOptions = ActivityOptions.makeCustomAnimation(getContext(),
                        R.anim.recents_to_launcher_enter, R.anim.recents_to_launcher_exit);
            }
            getContext().startActivity(intent, finalOptions.toBundle());
            // Uses the same quickscrub check as onStop.
            if (!ExLayoutConfiguration.get().getLaunchState().quickscrub) {
                SPayHelper.get(getContext()).show(0);
            }
        }
    }
}
