/*
 * Dialog window that lists recent tasks in a QuickScrubRecentsView for stepping through and
 * launching them. Tasks are reloaded each time the window starts, and the adapter is unbound when
 * it stops. Focus moves only through moveFocus, since every touch is swallowed. Closing goes
 * through dismissRecentsLaunchFocusTask, which launches the focused task and then dismisses with
 * or without an exit animation.
 */
package com.samsung.android.pluginrecents.quickscrub;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.samsung.android.pluginrecents.ExRecents;
import com.samsung.android.pluginrecents.R;
import com.samsung.android.pluginrecents.event.EventBus;
import com.samsung.android.pluginrecents.event.ui.ConfigurationChangedEvent;
import com.samsung.android.pluginrecents.event.ui.LaunchTaskFailedEvent;
import com.samsung.android.pluginrecents.event.ui.WindowDismissedEvent;
import com.samsung.android.pluginrecents.model.RecentTasks;
import com.samsung.android.pluginrecents.model.RecentsModel;
import com.samsung.android.pluginrecents.quickscrub.view.QuickScrubRecentsView;
import com.samsung.android.pluginrecents.spay.SPayHelper;
import com.samsung.android.pluginrecents.view.base.ExLayoutConfiguration;
import com.samsung.android.pluginrecents.window.BaseWindow;
import com.samsung.android.pluginrecents.window.WindowController;

public class QuickScrubWindow extends BaseWindow {

    @BindView(R.id.quickscrub_rv)
    QuickScrubRecentsView mRv;
    @BindView(R.id.quickscrub_root_v)
    FrameLayout mRootView;
    @BindView(R.id.quickscrub_window_empty_v)
    View mEmptyView;

    public QuickScrubWindow(@NonNull Context context) {
        super(context);
        create();
    }

    /**
     * Runs after setContentView in onCreate, since binding looks up views in that layout.
     */
    private void initView() {
        ButterKnife.bind(this);
        mRootView.setOnApplyWindowInsetsListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.quickscrub_window_view);
        setupWindow("ExRecents : QuickScrubWindow");
        initView();
    }

    @Override
    protected void onStart() {
        // Reloads before the base class start logic runs, so each showing lists the current tasks.
        reloadRecentTasks();
        super.onStart();
    }

    @Override
    protected void onStop() {
        mRv.unbindAdapter();
        super.onStop();
    }

    @Override
    public void registerEventBus() {
        // The window registers with priority 1, and the list's event object and touch handler with
        // 2; unregisterEventBus removes the same three.
        EventBus.getDefault().register(this, 1);
        EventBus.getDefault().register(mRv.getEventBusObject(), 2);
        EventBus.getDefault().register(mRv.getTouchHandler(), 2);
    }

    @Override
    public void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().unregister(mRv.getEventBusObject());
        EventBus.getDefault().unregister(mRv.getTouchHandler());
    }

    public void moveFocus(boolean forward) {
        // Does nothing while the list is detached from a window.
        if (!mRv.isAttachedToWindow()) {
            return;
        }
        mRv.moveFocus(forward);
    }

    public void dismissRecentsLaunchFocusTask() {
        // if no task was launched, show SPay
        if (!mRv.launchFocusedTask()) {
            SPayHelper.get(getContext()).show(0);
        }
        // The exit animation needs an attached view; otherwise the dialog is dismissed at once.
        if (mRv.isAttachedToWindow()) {
            dismissRecentsWithAnimation();
        } else {
            dismiss();
        }
    }

    public void dismissRecentsWithAnimation() {
        setBlurBackground(false);
        // dismissRunnable is handed to the exit animation, which runs it to dismiss the dialog.
        mRv.startExitAnimation(dismissRunnable);
    }

    public final void onBusEvent(ConfigurationChangedEvent event) {
        if (event.fromDeviceOrientationChange) {
            updateSystemUiVisibility(ExLayoutConfiguration.get().isPortrait());
        }
    }

    public final void onBusEvent(LaunchTaskFailedEvent event) {
        dismissRecentsWithAnimation();
    }

    @Override
    public WindowController.WindowType getType() {
        return WindowController.WindowType.QUICKSCRUB;
    }

    private void reloadRecentTasks() {
        // Load recent task list.
        ExRecents.get().getTaskLoader().loadTaskStack(getContext(), ExRecents.get().getExProxy().getTopRunningTaskId());

        RecentTasks tasks = RecentsModel.get().getRecentTasks();
        mRv.setTasks(tasks);
        mRv.onReload();
        mEmptyView.setVisibility(tasks.getTaskCount() > 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void dismissDialog() {
        super.dismissDialog();
        // Sent after the base dismissal, so listeners learn the window has closed.
        EventBus.getDefault().send(new WindowDismissedEvent());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Returning true consumes every touch without passing it to child views.
        return true;
    }

    @Override
    public void dispose() {
        mRootView.removeAllViews();
        mRv.removeAllViews();
    }
}
