/*
 * Shows the recents screen as a dialog whose content is one of six recents view layouts, chosen
 * from the layout-type setting and rebuilt only when that setting changes. The constructor calls
 * create(), so onCreate binds the views and builds the first layout right away. Each onStart
 * checks the setting again and reloads the task list before BaseWindow.onStart registers this
 * window, the wrapper and the current view's bus objects. Bus events, the back key and keyboard
 * shortcuts all end in one of three exits: the exit animation followed by dismissDialog, the
 * quick-tap fade-out, or a launch of the focused task or the home screen.
 */
package com.samsung.android.pluginrecents.window;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.samsung.android.pluginrecents.ExRecents;
import com.samsung.android.pluginrecents.R;
import com.samsung.android.pluginrecents.annotation.OSCompatibility;
import com.samsung.android.pluginrecents.annotation.OSVersion;
import com.samsung.android.pluginrecents.applist.event.HideApplistEvent;
import com.samsung.android.pluginrecents.bixby.Bixby1Handler;
import com.samsung.android.pluginrecents.bixby.IBixbRecentsWindow;
import com.samsung.android.pluginrecents.event.EventBus;
import com.samsung.android.pluginrecents.event.ui.ConfigurationChangedEvent;
import com.samsung.android.pluginrecents.event.ui.DismissAllTaskViewsEvent;
import com.samsung.android.pluginrecents.event.ui.DismissEvent;
import com.samsung.android.pluginrecents.event.ui.DismissFocusedTaskViewEvent;
import com.samsung.android.pluginrecents.event.ui.HideRecentsEvent;
import com.samsung.android.pluginrecents.event.ui.LaunchTaskFailedEvent;
import com.samsung.android.pluginrecents.event.ui.LaunchTaskSucceededEvent;
import com.samsung.android.pluginrecents.misc.reflection.ViewRef;
import com.samsung.android.pluginrecents.model.RecentTasks;
import com.samsung.android.pluginrecents.model.RecentsModel;
import com.samsung.android.pluginrecents.setting.SettingType;
import com.samsung.android.pluginrecents.setting.SettingsHelper;
import com.samsung.android.pluginrecents.utils.KeyEventSender;
import com.samsung.android.pluginrecents.utils.MathUtils;
import com.samsung.android.pluginrecents.utils.RectUtils;
import com.samsung.android.pluginrecents.view.WrapperView;
import com.samsung.android.pluginrecents.view.base.BaseRecentsView;
import com.samsung.android.pluginrecents.view.base.ExLayoutConfiguration;
import com.samsung.android.pluginrecents.view.grid.ExGridRecentsView;
import com.samsung.android.pluginrecents.view.horizontal.ExRecentsView;
import com.samsung.android.pluginrecents.view.list.ExListRecentsView;
import com.samsung.android.pluginrecents.view.slimlist.ExSlimListRecentsView;
import com.samsung.android.pluginrecents.view.stack.ExStackRecentsView;
import com.samsung.android.pluginrecents.view.verticalstack.ExVStackRecentsView;

public class ExRecentsWindow extends BaseWindow implements IBixbRecentsWindow {

    public static class LayoutState {
        /**
         * Layout-type setting value that the current recentsView was built for; -1 until a view
         * has been built.
         */
        int recentsViewType = -1;
    }

    LayoutState layoutState = new LayoutState();
    /**
     * Only created when OSVersion.OMR_ATLEAST is false, so every use checks it for null.
     */
    @OSCompatibility.OS_O
    Bixby1Handler bixbyHandler;
    /**
     * Scratch rect reused by moveTopTaskThumbnail so no rect is allocated per touch sample.
     */
    Rect dragRect = new Rect();
    /**
     * Touch tracking for onPreTouchEvent: downPoint is where the gesture began, lastPoint is the
     * previous sample, lastDelta is the step from that sample and totalDelta is the offset from
     * downPoint.
     */
    Point downPoint = new Point();
    Point lastPoint = new Point();
    Point lastDelta = new Point();
    Point totalDelta = new Point();

    @OSCompatibility.OS_P
    @BindView(R.id.test_gesture_drag_v)
    ImageView mGestureDragView;
    @BindView(R.id.recents_window_root_v)
    FrameLayout mRootView;
    @BindView(R.id.recents_window_wrapper_v)
    WrapperView mWrapperView;
    /**
     * Replaced whenever the layout setting changes; the event bus registration and the adapter
     * calls always go through the current instance.
     */
    BaseRecentsView recentsView;

    public ExRecentsWindow(@NonNull Context context) {
        super(context);
        // create() runs onCreate at once, so the views and the first layout exist before show is
        // ever called.
        create();
    }

    /**
     * Setting values map 0 to stack, 1 to list, 2 to grid, 3 to horizontal, 4 to slim list and 5
     * to vertical stack; for example a change from 0 to 2 unbinds and removes the stack view and
     * adds a grid view in its place.
     */
    private void bindConcreteRecentsViewIfChanged() {
        int newViewType = SettingsHelper.get(getContext()).getIntValue(SettingType.KEY_LAYOUT_TYPE);
        if (layoutState.recentsViewType == newViewType) {
            return;
        }
        if (recentsView != null) {
            // The old view's adapter is released before the view leaves the wrapper.
            recentsView.unbindAdapter();
            mWrapperView.removeView(recentsView);
        }
        BaseRecentsView view;
        switch(newViewType) {
            case 1:
                view = new ExListRecentsView(getContext()); break;
            case 2:
                view = new ExGridRecentsView(getContext()); break;
            case 3:
                view = new ExRecentsView(getContext()); break;
            case 4:
                view = new ExSlimListRecentsView(getContext()); break;
            case 5:
                view = new ExVStackRecentsView(getContext()); break;
            case 0:
            // Any value outside 1 to 5 falls back to the stack layout.
            default:
                view = new ExStackRecentsView(getContext()); break;
        }
        recentsView = view;
        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // Index 0 makes the recents view the first child, so the wrapper's other children are
        // drawn over it.
        mWrapperView.addView(recentsView, 0, params);
        mWrapperView.bindRootView(mRootView, recentsView);

        // Recorded last, so a later call with the same setting returns early.
        layoutState.recentsViewType = newViewType;
    }

    /**
     * Clears the dim, plays the quick-tap fade-out, then closes the dialog without the normal exit
     * animation.
     */
    private void dismissQuickTap() {
        setBlurBackground(false);
        recentsView.startFadeOutAnimQuickTap(dismissRunnable);
    }

    private void dismissRecentsToFocusedTaskOrHome() {
        // launchFocusedTask reports whether it launched a task; when it did not, recents closes to
        // the home screen instead.
        if (recentsView.launchFocusedTask()) {
            return;
        }
        dismissRecentsToHome();
    }

    private void dismissWithAnimation(Runnable endRunnable) {
        setBlurBackground(false);
        recentsView.startExitAnimation(endRunnable);
    }

    private void initBixbyHandler() {
        bixbyHandler = new Bixby1Handler();
        bixbyHandler.initBixby(this, ExRecents.get().getSysUiContext());
    }

    private void initView() {
        ButterKnife.bind(this);
        mRootView.setOnApplyWindowInsetsListener(this);
        bindConcreteRecentsViewIfChanged();
    }

    private static boolean isNavigationKey(KeyEvent event) {
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                return true;
        }
        return false;
    }

    private void hideGestureDragView() {
        mGestureDragView.setVisibility(View.GONE);
    }

    @OSCompatibility.OS_P
    private void moveTopTaskThumbnail(int x, int y) {
        final ExLayoutConfiguration config = ExLayoutConfiguration.get();
        final int height = config.getDisplayRect().height();
        final int halfHeight = height / 2;
        // The drag view shrinks as the vertical drag grows, but never below half size: with a 2000
        // px display, halfHeight is 1000, a 300 px drag gives 0.7, and a 600 px drag gives 0.4,
        // which is clamped to 0.5.
        final float scale = MathUtils.clamp(((float) (halfHeight - Math.abs(totalDelta.y))) / halfHeight, 0.5f, 1f);
        dragRect.set(config.getDisplayRect());
        dragRect.offset(totalDelta.x, totalDelta.y);
        RectUtils.scaleRectAboutBottomCenter(dragRect, scale);
        ViewRef.setLTRBFromRect(mGestureDragView, dragRect);
    }

    private void reloadRecentTasks() {
        // The task stack is loaded around the top running task id before the model's recent tasks
        // are read back and handed to the view and the wrapper.
        ExRecents.get().getTaskLoader().loadTaskStack(getContext(),
                ExRecents.get().getExProxy().getTopRunningTaskId());
        RecentTasks tasks = RecentsModel.get().getRecentTasks();
        recentsView.setTasks(tasks);
        mWrapperView.onReload();
        if (!OSVersion.OMR_ATLEAST) {
            if (bixbyHandler != null) {
                bixbyHandler.reloadStackBixby(tasks);
            }
        }
    }

    @UiThread
    private void setSnapshotToDragThumbnail(RecentTasks recentTasks) {
    }

    boolean handleKeyEvent(KeyEvent event) {
        // hasModifiers needs Alt to be the only modifier held, so Alt plus a D-pad key is re-sent
        // as a plain D-pad key event with the same action.
        if (isNavigationKey(event) && event.hasModifiers(KeyEvent.META_ALT_ON)) {
            KeyEventSender.sendKeyEvent(event.getAction(), event.getKeyCode());
            return true;
        }
        if (event.getKeyCode() == KeyEvent.KEYCODE_TAB) {
            // Tab becomes DPAD_LEFT and Shift+Tab becomes DPAD_RIGHT; in both cases the original
            // event is consumed.
            KeyEventSender.sendKeyEvent(event.getAction(), event.isShiftPressed() ?
                    KeyEvent.KEYCODE_DPAD_RIGHT : KeyEvent.KEYCODE_DPAD_LEFT);
            return true;
        }
        return false;
    }

    @Override
    public void dismiss() {
        // Every plain dismiss plays the exit animation first; the dialog only closes when that
        // animation calls dismissDialog.
        dismissWithAnimation(this::dismissDialog);
    }

    @Override
    public void dispose() {
        mRootView.removeAllViews();
        mWrapperView.removeAllViews();
        recentsView.removeAllViews();
    }

    @Override
    public Button getCloseAllButton() {
        return mWrapperView.getCloseAllButton();
    }

    @Override
    public View getEmptyView() {
        return mWrapperView.getEmptyView();
    }

    @Override
    public WindowController.WindowType getType() {
        return WindowController.WindowType.RECENTS;
    }

    @OSCompatibility.OS_P
    public void handleTouchEvent(int action, int x, int y) {
    }

    @Override
    public void onBackPressed() {
        // While the app list is showing, back only hides the list and recents stays open.
        if (ExLayoutConfiguration.get().isApplistShowing()) {
            EventBus.getDefault().send(new HideApplistEvent(true));
        } else {
            dismiss();
        }
    }

    public final void onBusEvent(ConfigurationChangedEvent event) {
        // Only configuration changes caused by rotation refresh the system UI flags.
        if (event.fromDeviceOrientationChange) {
            updateSystemUiVisibility(ExLayoutConfiguration.get().isPortrait());
        }
    }

    public final void onBusEvent(DismissAllTaskViewsEvent event) {
        // After the exit animation, dismissAllTaskViews sends its event and queues the home
        // launch, then calls dismiss, which starts the exit animation again.
        dismissWithAnimation(this::dismissAllTaskViews);
    }

    public final void onBusEvent(DismissEvent event) {
        dismiss();
    }

    public final void onBusEvent(HideRecentsEvent event) {
        // Alt-tab prefers the focused task over home; an event with neither flag set leaves
        // recents open.
        if (event.triggeredFromAltTab) {
            dismissRecentsToFocusedTaskOrHome();
        } else if (event.triggeredFromHomeKey) {
            dismissRecentsToHome();
        }
    }

    public final void onBusEvent(LaunchTaskFailedEvent event) {
        dismiss();
    }

    public final void onBusEvent(LaunchTaskSucceededEvent event) {
        // A quick-tap launch uses the quick-tap fade-out; any other successful launch uses the
        // normal exit animation.
        if (ExLayoutConfiguration.get().getLaunchState().isQuickTap) {
            dismissQuickTap();
        } else {
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view must be set before initView binds views by id.
        setContentView(R.layout.recents_window_view);
        setupWindow("ExRecents : ExRecentsWindow");
        initView();
        if (!OSVersion.OMR_ATLEAST) {
            initBixbyHandler();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Keys that handleKeyEvent re-sends stop here and never reach the dialog's default
        // handling.
        if (handleKeyEvent(event)) {
            return true;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_DEL:
            case KeyEvent.KEYCODE_FORWARD_DEL:
                // Delete and forward-delete dismiss the focused task view, then still fall through
                // to the default handling.
                EventBus.getDefault().send(new DismissFocusedTaskViewEvent());
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @OSCompatibility.OS_P
    public void onPreTouchEvent(int action, int x, int y) {
        // For example, a down at (100,200) followed by a move to (110,230) gives lastDelta and
        // totalDelta of (10,30); a second move to (120,250) gives lastDelta (10,20) and totalDelta
        // (20,50).
        if (action == MotionEvent.ACTION_DOWN) {
            downPoint.set(x, y);
            lastDelta.set(0, 0);
            totalDelta.set(0, 0);
        } else if (action == MotionEvent.ACTION_MOVE) {
            int dx = x - lastPoint.x;
            int dy = y - lastPoint.y;
            lastDelta.set(dx, dy);
            dx = x - downPoint.x;
            dy = y - downPoint.y;
            totalDelta.set(dx, dy);
        }
        // Updated for every action, so the first move after a down measures its step from the down
        // point.
        lastPoint.set(x, y);
    }

    @Override
    public void onShow(DialogInterface dialog) {
        if (!OSVersion.OMR_ATLEAST) {
            if (bixbyHandler != null) {
                bixbyHandler.resumeBixby();
            }
        }
        super.onShow(dialog);
    }

    @Override
    protected void onStart() {
        // Runs before super.onStart, so the view registered on the bus is the one just bound and
        // loaded; swapping views after registration would leave the old view's bus objects
        // registered.
        bindConcreteRecentsViewIfChanged();
        reloadRecentTasks();
        if (!OSVersion.OMR_ATLEAST) {
            if (bixbyHandler != null) {
                bixbyHandler.activateBixby();
            }
        }
        super.onStart();
    }

    @Override
    protected void onStop() {
        // The adapter is released before super.onStop unregisters the same view's bus objects.
        recentsView.unbindAdapter();
        if (!OSVersion.OMR_ATLEAST) {
            if (bixbyHandler != null) {
                bixbyHandler.deactiveBixby();
            }
        }
        super.onStop();
    }

    @Override
    public void registerEventBus() {
        // The window registers with 1 and the wrapper and the recents view's objects register with
        // 2; registration reads recentsView, so it must follow bindConcreteRecentsViewIfChanged.
        EventBus.getDefault().register(this, 1);
        EventBus.getDefault().register(mWrapperView, 2);
        EventBus.getDefault().register(recentsView.getEventBusObject(), 2);
        EventBus.getDefault().register(recentsView.getTouchHandler(), 2);
    }

    @Override
    public void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().unregister(mWrapperView);
        EventBus.getDefault().unregister(recentsView.getEventBusObject());
        EventBus.getDefault().unregister(recentsView.getTouchHandler());
    }
}
