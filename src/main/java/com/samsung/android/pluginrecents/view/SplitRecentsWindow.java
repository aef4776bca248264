/*
 * Dialog window for picking a split partner: the docked task appears in the primary guide view and
 * the remaining recent tasks in the secondary list. onStart sets split mode, reloads the task
 * stack and takes out the task with dockTaskId, so setDockTaskId must be called before the window
 * starts. If that task is missing, needsReload is set and onShow closes the dialog. Dismiss,
 * launch-success and launch-failure events all go through the animated exit. The window and four
 * of its parts register on the event bus together and unregister together.
 */
package com.samsung.android.pluginrecents.view;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.samsung.android.pluginrecents.ExLayoutConfiguration;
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

public class SplitRecentsWindow extends BaseWindow {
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
    /**
     * Id of the task to dock, matched against the loaded recent tasks in reloadRecentTasks.
     */
    int dockTaskId;
    /**
     * True when the last reload did not find the docked task; reset at every onStart.
     */
    boolean needsReload;

    public SplitRecentsWindow(@NonNull Context context) {
        super(context);
        // Dialog.create runs onCreate now, so the views are bound when the constructor returns,
        // before any start.
        create();
    }

    private void initView() {
        // Binding comes first so the fields are set before the secondary view is given the list it
        // fills in bindTasks.
        ButterKnife.bind(this);
        mSecondaryView.bindRv(mSecondaryRv);
        mRootView.setOnApplyWindowInsetsListener(this);
    }

    @Override
    protected void dismissDialog() {
        // Closes the dialog and then tells listeners that the window is gone.
        super.dismissDialog();
        EventBus.getDefault().send(new WindowDismissedEvent());
    }

    @Override
    public void dismiss() {
        // Does not close at once: it runs the exit animation with dismissAction, the action the
        // base window provides.
        dismissRecentsWithAnimation();
    }

    public void dismissRecentsWithAnimation() {
        // Turns off the background blur before the cards slide out.
        updateBlurBackground(false);
        mSecondaryRv.startExitAnimation(dismissAction);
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
        // Back first closes the app list overlay with animation, and only when no list is showing
        // does it take the base back handling.
        if (ExLayoutConfiguration.get().isApplistShowing()) {
            EventBus.getDefault().send(new HideApplistEvent(true));
        } else {
            super.onBackPressed();
        }
    }

    public final void onBusEvent(ConfigurationChangedEvent event) {
        // System UI visibility is reapplied only for device orientation changes, not for other
        // configuration changes.
        if (event.fromDeviceOrientationChange) {
            applySystemUiVisibility(ExLayoutConfiguration.get().isPortrait());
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
        initialize("ExRecents : SplitRecentsWindow");
        initView();
    }

    @Override
    public void onShow(DialogInterface dialog) {
        if (needsReload) {
            // The docked task was not found among the recent tasks, so close the window.
            dismissDialog();
        }
        super.onShow(dialog);
    }

    @Override
    protected void onStart() {
        // splitMode stays true from start to stop; onStop clears it. needsReload is cleared so a
        // miss in an earlier showing does not close this one.
        ExLayoutConfiguration.get().getLaunchState().splitMode = true;
        needsReload = false;
        reloadRecentTasks();
        super.onStart();
    }

    @Override
    protected void onStop() {
        // Adapters are released before split mode is cleared.
        mPrimaryGuideView.unbindViews();
        mSecondaryView.unbindViews();
        ExLayoutConfiguration.get().getLaunchState().splitMode = false;
        super.onStop();
    }

    @Override
    public void registerEventBus() {
        // Registers the window, the list's event object, its touch handler and both side views;
        // unregisterEventBus removes the same five.
        EventBus.getDefault().register(this, 2);
        EventBus.getDefault().register(mSecondaryRv.getEventBusObject(), 2);
        EventBus.getDefault().register(mSecondaryRv.getTouchHandler(), 2);
        EventBus.getDefault().register(mPrimaryGuideView, 2);
        EventBus.getDefault().register(mSecondaryView, 2);
    }

    public void setDockTaskId(int taskId) {
        dockTaskId = taskId;
    }

    @Override
    public void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().unregister(mSecondaryRv.getEventBusObject());
        EventBus.getDefault().unregister(mSecondaryRv.getTouchHandler());
        EventBus.getDefault().unregister(mPrimaryGuideView);
        EventBus.getDefault().unregister(mSecondaryView);
    }

    private void reloadRecentTasks() {
        // After loading, the docked task is taken out of the list, so it is never offered as its
        // own partner.
        ExRecents.get().getTaskLoader().loadTaskStack(getContext(), -1);
        RecentTasks tasks = RecentsModel.get().getRecentTasks();
        Task dockTask = tasks.removeTask(dockTaskId);
        // With no matching task, the views keep their old bindings and onShow closes the dialog.
        if (dockTask == null) {
            needsReload = true;
            return;
        }
        mSecondaryView.bindTasks(tasks, dockTask);
        mPrimaryGuideView.bindTask(dockTask);
        // The empty view shows only when no other task remains; e.g. if the docked task was the
        // only recent one, the count is 0 and it becomes visible.
        mEmptyView.setVisibility(tasks.getTaskCount() > 0 ? View.GONE : View.VISIBLE);
    }
}
