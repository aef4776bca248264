/*
 * Shows the split-screen recents window: the docked task sits in a guide panel over its primary
 * bounds, and the other recent tasks fill a secondary list to pick from. The constructor calls
 * create(), and onCreate inflates the layout and binds views. Each onStart marks the launch state
 * as split mode, reloads the task stack, removes the task set by setDockTaskId from it and binds
 * the panels; if that task is missing, the window flags itself and closes in onShow. Dismiss,
 * launch-success and launch-failure bus events go through dismiss(), which plays the exit
 * animation, and onStop unbinds task data and clears split mode.
 */
package com.samsung.android.pluginrecents.split;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.samsung.android.pluginrecents.ExRecents;
import com.samsung.android.pluginrecents.R;
import com.samsung.android.pluginrecents.applist.event.HideApplistEvent;
import com.samsung.android.pluginrecents.event.EventBus;
import com.samsung.android.pluginrecents.event.ui.ConfigurationChangedEvent;
import com.samsung.android.pluginrecents.event.ui.DismissEvent;
import com.samsung.android.pluginrecents.event.ui.LaunchTaskFailedEvent;
import com.samsung.android.pluginrecents.event.ui.LaunchTaskSucceededEvent;
import com.samsung.android.pluginrecents.event.ui.WindowDismissedEvent;
import com.samsung.android.pluginrecents.model.RecentTasks;
import com.samsung.android.pluginrecents.model.RecentsModel;
import com.samsung.android.pluginrecents.model.Task;
import com.samsung.android.pluginrecents.split.view.SplitPrimaryView;
import com.samsung.android.pluginrecents.split.view.SplitRecentsView;
import com.samsung.android.pluginrecents.split.view.SplitSecondaryView;
import com.samsung.android.pluginrecents.view.BaseWindowRootView;
import com.samsung.android.pluginrecents.view.base.ExLayoutConfiguration;
import com.samsung.android.pluginrecents.window.BaseWindow;
import com.samsung.android.pluginrecents.window.WindowController;

public class SplitRecentsWindow extends BaseWindow {
    /**
     * Set in reloadRecentTasks when the docked task is not found; onStart resets it before each
     * reload, and onShow reads it.
     */
    boolean shouldDismissOnShow;
    /**
     * Id of the docked task, read by reloadRecentTasks, so setDockTaskId must run before onStart;
     * it stays 0 if never set.
     */
    int dockTaskId;
    @BindView(R.id.split_root_view)
    BaseWindowRootView mRootView;
    @BindView(R.id.split_secondary_v)
    SplitSecondaryView mSecondaryView;
    @BindView(R.id.split_secondary_rv)
    SplitRecentsView mSecondaryRv;
    @BindView(R.id.split_primary_guide_view)
    SplitPrimaryView mPrimaryGuideView;
    @BindView(R.id.split_window_empty_v)
    View mEmptyView;

    public SplitRecentsWindow(@NonNull Context context) {
        super(context);
        create();
    }

    private void initView() {
        ButterKnife.bind(this);

        // Hands the list view to the secondary panel before reloadRecentTasks binds any tasks to
        // that panel.
        mSecondaryView.bindRv(mSecondaryRv);

        // The window itself receives the root view's inset callbacks.
        mRootView.setOnApplyWindowInsetsListener(this);
    }

    private void reloadRecentTasks() {
        // Loads the task stack before the model's RecentTasks is read on the next line.
        ExRecents.get().getTaskLoader().loadTaskStack(getContext(), -1);
        RecentTasks recentTasks = RecentsModel.get().getRecentTasks();
        // Takes the docked task out of the list so it appears only in the primary guide view and
        // not among the secondary candidates; null means no task has dockTaskId.
        Task dockTask = recentTasks.removeTask(dockTaskId);

        if (dockTask == null) {
            // The window is not shown yet during onStart, so closing waits for onShow.
            shouldDismissOnShow = true;
            return;
        }

        mSecondaryView.bindTasks(recentTasks, dockTask);
        mPrimaryGuideView.bindTask(dockTask);
        // The empty view shows only when no tasks remain after the docked one is removed; a stack
        // holding just the docked task leaves a count of 0 and gives VISIBLE.
        mEmptyView.setVisibility(recentTasks.getTaskCount() > 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void dismissDialog() {
        super.dismissDialog();

        // The dismissal is announced on the bus only after the base dismissal has run.
        EventBus.getDefault().send(new WindowDismissedEvent());
    }

    @Override
    public void dismiss() {
        // Dismissals routed through dismiss(), including the bus events below, play the exit
        // animation instead of closing at once.
        dismissRecentsWithAnimation();
    }

    public void dismissRecentsWithAnimation() {
        // Blur is dropped before the list animates out, and dismissRunnable from BaseWindow is
        // handed to the exit animation.
        setBlurBackground(false);

        mSecondaryRv.startExitAnimation(dismissRunnable);
    }

    @Override
    public void dispose() {
        mRootView.removeAllViews();
        mSecondaryView.removeAllViews();
        mSecondaryRv.removeAllViews();
        mPrimaryGuideView.removeAllViews();
    }

    @Override
    public WindowController.WindowType getType() {
        return WindowController.WindowType.SPLIT_RECENTS;
    }

    @Override
    public void onBackPressed() {
        ExLayoutConfiguration config = ExLayoutConfiguration.get();

        // With the app list open, Back only hides the list and keeps the window open.
        if (config.isApplistShowing()) {
            EventBus.getDefault().send(new HideApplistEvent(true));
            return;
        }

        super.onBackPressed();
    }

    public final void onBusEvent(ConfigurationChangedEvent event) {
        // Only device orientation changes update system UI visibility, using the current portrait
        // state.
        if (event.fromDeviceOrientationChange) {
            ExLayoutConfiguration config = ExLayoutConfiguration.get();
            updateSystemUiVisibility(config.isPortrait());
        }
    }

    public final void onBusEvent(DismissEvent event) {
        dismiss();
    }

    public final void onBusEvent(LaunchTaskFailedEvent event) {
        dismiss();
    }

    public final void onBusEvent(LaunchTaskSucceededEvent event) {
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.split_recents_window_view);
        setupWindow("ExRecents : SplitRecentsWindow");
        initView();
    }

    @Override
    public void onShow(DialogInterface dialog) {
        if (shouldDismissOnShow) {
            dismissDialog();
        }

        super.onShow(dialog);
    }

    @Override
    protected void onStart() {
        // Split mode is raised before tasks load and lowered in onStop, so it is true only while
        // this window is started.
        ExLayoutConfiguration.get().getLaunchState().splitMode = true;
        // Reset on every start so that a missing task from an earlier showing does not close this
        // one.
        shouldDismissOnShow = false;

        reloadRecentTasks();

        super.onStart();
    }

    @Override
    protected void onStop() {
        // Releases the docked task's data and callbacks and the secondary panel's bindings before
        // split mode is cleared.
        mPrimaryGuideView.unbindViews();
        mSecondaryView.unbindViews();

        ExLayoutConfiguration.get().getLaunchState().splitMode = false;
        super.onStop();
    }

    @Override
    public void registerEventBus() {
        // Each object registered here has a matching unregister call below; keep the two lists in
        // step when adding listeners.
        EventBus.getDefault().register(this, 2);
        EventBus.getDefault().register(mSecondaryRv.getEventBusObject(), 2);
        EventBus.getDefault().register(mSecondaryRv.getTouchHandler(), 2);
        EventBus.getDefault().register(mPrimaryGuideView, 2);
        EventBus.getDefault().register(mSecondaryView, 2);
    }

    public void setDockTaskId(int dockTaskId) {
        this.dockTaskId = dockTaskId;
    }

    @Override
    public void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().unregister(mSecondaryRv.getEventBusObject());
        EventBus.getDefault().unregister(mSecondaryRv.getTouchHandler());
        EventBus.getDefault().unregister(mPrimaryGuideView);
        EventBus.getDefault().unregister(mSecondaryView);
    }
}
