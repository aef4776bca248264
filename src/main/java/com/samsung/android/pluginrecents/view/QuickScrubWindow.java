/*
 * Hosts the quick-scrub recents list, an empty-state view and a root container, all bound with
 * ButterKnife. The constructor calls create(); onCreate inflates the layout, initializes the
 * window and binds the views. Each onStart reloads the task stack into the list and shows the
 * empty view when there are no tasks, and onStop unbinds the list's adapter. The window, the
 * list's event object and its touch handler are registered on the event bus. The window can close
 * with the exit animation or at once.
 */
package com.samsung.android.pluginrecents.view;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.samsung.android.pluginrecents.ExLayoutConfiguration;
import com.samsung.android.pluginrecents.ExRecents;
import com.samsung.android.pluginrecents.R;
import com.samsung.android.pluginrecents.event.EventBus;
import com.samsung.android.pluginrecents.event.ui.ConfigurationChangedEvent;
import com.samsung.android.pluginrecents.event.ui.LaunchTaskFailedEvent;
import com.samsung.android.pluginrecents.event.ui.WindowDismissedEvent;
import com.samsung.android.pluginrecents.model.RecentTasks;
import com.samsung.android.pluginrecents.model.RecentsModel;
import com.samsung.android.pluginrecents.spay.SPayHelper;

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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.quickscrub_window_view);

        initialize("ExRecents : QuickScrubWindow");

        initView();
    }

    private void initView() {
        // Binding must follow setContentView, because the fields are looked up in the window's
        // decor view.
        ButterKnife.bind(this);
        mRootView.setOnApplyWindowInsetsListener(this);
    }

    @Override
    protected void onStart() {
        // Tasks are reloaded before the base start runs, so the list already holds fresh data by
        // then.
        reloadRecentTasks();
        super.onStart();
    }

    @Override
    protected void onStop() {
        mRv.unbindAdapter();
        super.onStop();
    }

    private void reloadRecentTasks() {
        // The stack is loaded around the top running task id first, and only then is RecentTasks
        // read from the model; reversing the two steps would read the stale list.
        ExRecents.get().getTaskLoader().loadTaskStack(getContext(), ExRecents.get().getExProxy().getTopRunningTaskId());
        RecentTasks recentTasks = RecentsModel.get().getRecentTasks();
        mRv.setTasks(recentTasks);
        mRv.onReload();
        // The empty view shows only when the task count is 0.
        mEmptyView.setVisibility(recentTasks.getTaskCount() > 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void registerEventBus() {
        // The window registers at 1 and the list's two objects at 2; unregisterEventBus must
        // remove the same three objects.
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

    @Override
    public void dispose() {
        mRootView.removeAllViews();
        mRv.removeAllViews();
    }

    @Override
    public WindowController.WindowType getType() {
        return WindowController.WindowType.QUICKSCRUB;
    }

    final public void onBusEvent(ConfigurationChangedEvent event) {
        // Only device orientation changes reapply system UI visibility, passing the current
        // portrait state.
        if (event.fromDeviceOrientationChange) {
            applySystemUiVisibility(ExLayoutConfiguration.get().isPortrait());
        }
    }

    final public void onBusEvent(LaunchTaskFailedEvent event) {
        dismissRecentsWithAnimation();
    }

    @Override
    protected void dismissDialog() {
        super.dismissDialog();
        EventBus.getDefault().send(new WindowDismissedEvent());
    }

    /**
     * Returning true without calling super consumes every touch, so no child view receives it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return true;
    }

    public void dismissRecentsLaunchFocusTask() {
        // When launchFocusedTask returns false, SPayHelper is shown instead.
        if (!mRv.launchFocusedTask()) {
            SPayHelper.get(getContext()).show(0L);
        }

        // The exit animation runs on the list, so a detached list makes the window dismiss without
        // it.
        if (mRv.isAttachedToWindow()) {
            dismissRecentsWithAnimation();
        } else {
            dismiss();
        }
    }

    public void dismissRecentsWithAnimation() {
        // The blur background is turned off before the list's exit animation starts, and
        // dismissAction is handed to that animation.
        updateBlurBackground(false);
        mRv.startExitAnimation(dismissAction);
    }

    public void moveFocus(boolean direction) {
        // Focus moves are ignored while the list is detached.
        if (mRv.isAttachedToWindow()) {
            mRv.moveFocus(direction);
        }
    }
}
