/*
 * Hosts one recents view inside a window and switches its concrete type when the layout-type
 * setting changes. onCreate sets the content, binds the annotated views and builds the first
 * recents view. Each onStart rebuilds that view only if the setting differs from layoutState, then
 * loads the task stack and passes the model's tasks to the view and the wrapper. Dismissal is
 * driven by the back key, key remaps and bus events; each path first turns off the background blur
 * and then runs an animation on the recents view. When OSVersion.OMR_ATLEAST is false, a Bixby
 * handler is created and follows the window's start, stop, show and reload steps.
 */
package com.samsung.android.pluginrecents.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.samsung.android.pluginrecents.ExLayoutConfiguration;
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
import com.samsung.android.pluginrecents.setting.LayoutType;
import com.samsung.android.pluginrecents.setting.SettingType;
import com.samsung.android.pluginrecents.setting.SettingsHelper;
import com.samsung.android.pluginrecents.utils.KeyEventSender;
import com.samsung.android.pluginrecents.utils.MathUtils;
import com.samsung.android.pluginrecents.utils.RectUtils;
import com.samsung.android.pluginrecents.view.grid.ExGridRecentsView;
import com.samsung.android.pluginrecents.view.horizontal.ExRecentsView;
import com.samsung.android.pluginrecents.view.list.ExListRecentsView;
import com.samsung.android.pluginrecents.view.slimlist.ExSlimListRecentsView;
import com.samsung.android.pluginrecents.view.stack.ExStackRecentsView;
import com.samsung.android.pluginrecents.view.verticalstack.ExVStackRecentsView;

public class ExRecentsWindow extends BaseWindow implements IBixbRecentsWindow
{
    @OSCompatibility.OS_O
    Bixby1Handler bixbyHandler;
    BaseRecentsView recentsView;
    /**
     * Remembers the layout type currently built, so onStart can skip rebuilding.
     */
    LayoutState layoutState = new LayoutState();

    /**
     * Reused for each thumbnail placement instead of allocating a new rect.
     */
    Rect thumbnailRect = new Rect();
    /**
     * Touch tracking for the gesture drag: downPoint and lastPoint are raw positions, moveDelta is
     * the step since the last event and totalDelta is the offset since down.
     */
    Point downPoint = new Point();
    Point lastPoint = new Point();
    Point moveDelta = new Point();
    Point totalDelta = new Point();

    @BindView(R.id.recents_window_root_v)
    FrameLayout mRootView;

    @BindView(R.id.recents_window_wrapper_v)
    WrapperView mWrapperView;

    @BindView(R.id.test_gesture_drag_v)
    @OSCompatibility.OS_P
    ImageView mGestureDragView;

    public ExRecentsWindow(@NonNull Context context) {
        super(context);
        create();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content must be set before initView, because the binding looks up its views in the
        // window's decor view.
        setContentView(R.layout.recents_window_view);

        initialize("ExRecents : ExRecentsWindow");
        initView();

        if (!OSVersion.OMR_ATLEAST) {
            initBixbyHandler();
        }
    }

    @Override
    protected void onStart() {
        // Rebinding before the reload makes sure the tasks go to the view for the current layout
        // setting.
        bindConcreteRecentsViewIfChanged();
        reloadRecentTasks();
        if (!OSVersion.OMR_ATLEAST) {
            if (bixbyHandler != null)
                bixbyHandler.activateBixby();
        }

        super.onStart();
    }

    @Override
    protected void onStop() {
        // Releases the recents view's adapter while the window is stopped; the view itself stays
        // in the wrapper for the next start.
        recentsView.unbindAdapter();
        if (!OSVersion.OMR_ATLEAST) {
            if (bixbyHandler != null)
                bixbyHandler.deactiveBixby();
        }

        super.onStop();
    }

    private void initView() {
        ButterKnife.bind(this);

        mRootView.setOnApplyWindowInsetsListener(this);
        bindConcreteRecentsViewIfChanged();
    }

    private void bindConcreteRecentsViewIfChanged() {
        int newType = SettingsHelper.get(getContext()).getIntValue(SettingType.KEY_LAYOUT_TYPE);
        // layoutType starts at -1, so the first call builds a view for any real setting; later
        // calls with an unchanged setting keep the existing view and its state.
        if (layoutState.layoutType == newType)
            return;

        // The old view is unbound and removed before its replacement is added, so the wrapper
        // never holds two recents views.
        if (recentsView != null) {
            recentsView.unbindAdapter();
            mWrapperView.removeView(recentsView);
        }

        // STACK and any value not listed both get the stack layout.
        switch (newType) {
            case LayoutType.LIST:
                recentsView = new ExListRecentsView(getContext());
                break;
            case LayoutType.GRID:
                recentsView = new ExGridRecentsView(getContext());
                break;
            case LayoutType.CAROUSEL:
                recentsView = new ExRecentsView(getContext());
                break;
            case LayoutType.SLIMLIST:
                recentsView = new ExSlimListRecentsView(getContext());
                break;
            case LayoutType.VSTACK:
                recentsView = new ExVStackRecentsView(getContext());
                break;
            case LayoutType.STACK:
            default:
                recentsView = new ExStackRecentsView(getContext());
                break;
        }

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Index 0 places the recents view before the wrapper's other children, so those draw on
        // top of it.
        mWrapperView.addView(recentsView, 0, layoutParams);
        mWrapperView.bindRootView(mRootView, recentsView);

        // Updated only after the new view is attached and bound to the wrapper.
        layoutState.layoutType = newType;
    }

    @UiThread
    private void setSnapshotToDragThumbnail(RecentTasks tasks) {
    }

    private void initBixbyHandler() {
        bixbyHandler = new Bixby1Handler();
        bixbyHandler.initBixby(this, ExRecents.get().getSysUiContext());
    }

    private void reloadRecentTasks() {
        // The task list is read from RecentsModel right after loadTaskStack returns, using the top
        // running task id.
        ExRecents.get().getTaskLoader().loadTaskStack(getContext(), ExRecents.get().getExProxy().getTopRunningTaskId());

        RecentTasks tasks = RecentsModel.get().getRecentTasks();
        recentsView.setTasks(tasks);
        mWrapperView.onReload();

        if (!OSVersion.OMR_ATLEAST && (bixbyHandler != null)) {
            bixbyHandler.reloadStackBixby(tasks);
        }
    }

    /**
     * Blur is turned off first, then action is handed to the recents view's exit animation.
     */
    private void dismissWithAnimation(final Runnable action) {
        updateBlurBackground(false);
        recentsView.startExitAnimation(action);
    }

    private void dismissRecentsToFocusedTaskOrHome() {
        // When the focused task launches, recents is not sent home.
        if (recentsView.launchFocusedTask()) {
            return;
        }

        dismissRecentsToHome();
    }

    private void dismissQuickTap() {
        updateBlurBackground(false);
        // Quick-tap launches use a fade-out instead of the normal exit animation, with the
        // inherited dismissAction as its end action.
        recentsView.startFadeOutAnimQuickTap(dismissAction);
    }

    boolean handleKeyEvent(KeyEvent event) {
        // Alt plus an arrow key is passed on through KeyEventSender with the same action and key
        // code, and is reported as consumed.
        if (isNavigationKey(event) && event.hasModifiers(KeyEvent.META_ALT_ON)) {
            KeyEventSender.sendKeyEvent(event.getAction(), event.getKeyCode());
            return true;
        }

        if (event.getKeyCode() == KeyEvent.KEYCODE_TAB) {
            // Tab is sent as DPAD_LEFT and Shift+Tab as DPAD_RIGHT, so tabbing behaves like the
            // arrow keys.
            int keyCode = event.isShiftPressed() ? KeyEvent.KEYCODE_DPAD_RIGHT : KeyEvent.KEYCODE_DPAD_LEFT;
            KeyEventSender.sendKeyEvent(event.getAction(), keyCode);
            return true;
        }

        return false;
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

    @Override
    public void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().unregister(mWrapperView);
        EventBus.getDefault().unregister(recentsView.getEventBusObject());
        EventBus.getDefault().unregister(recentsView.getTouchHandler());
    }

    @Override
    public void registerEventBus() {
        // The window registers with 1, and its wrapper, view and touch handler with 2; the bus
        // interprets these values.
        EventBus.getDefault().register(this, 1);
        EventBus.getDefault().register(mWrapperView, 2);
        EventBus.getDefault().register(recentsView.getEventBusObject(), 2);
        EventBus.getDefault().register(recentsView.getTouchHandler(), 2);
    }

    @Override
    public void onShow(DialogInterface dialog) {
        if (!OSVersion.OMR_ATLEAST && (bixbyHandler != null)) {
            bixbyHandler.resumeBixby();
        }
        super.onShow(dialog);
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Remapped keys stop here and never reach the delete handling or super.
        if (handleKeyEvent(event))
            return true;

        switch (keyCode) {
            case KeyEvent.KEYCODE_FORWARD_DEL:
            case KeyEvent.KEYCODE_DEL:
                // Delete keys request dismissal of the focused task view and still continue to
                // super.onKeyDown.
                EventBus.getDefault().send(new DismissFocusedTaskViewEvent());
                break;
        }

        return super.onKeyDown(keyCode, event);
    }

    @OSCompatibility.OS_P
    public void handleTouchEvent(int action, int x, int y) {

    }

    @OSCompatibility.OS_P
    public void onPreTouchEvent(int action, int x, int y) {
        // Example: a down at (100,500) followed by moves to (110,470) and (115,450) gives
        // moveDelta (10,-30) and then (5,-20), and totalDelta (10,-30) and then (15,-50).
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downPoint.set(x, y);
                moveDelta.set(0, 0);
                totalDelta.set(0, 0);
                break;
            case MotionEvent.ACTION_MOVE:
                moveDelta.set(x - lastPoint.x, y - lastPoint.y);
                totalDelta.set(x - downPoint.x, y - downPoint.y);
                break;
        }

        // Updated after the deltas, so the next move measures from this event; other actions only
        // move lastPoint.
        lastPoint.set(x, y);
    }

    @OSCompatibility.OS_P
    private void moveTopTaskThumbnail(int x, int y) {
        ExLayoutConfiguration config = ExLayoutConfiguration.get();
        int halfDisplayHeight = config.getDisplayRect().height() / 2;
        // Shrinks as the vertical drag grows. With a display height of 2000, half is 1000: a drag
        // of -300 gives 0.7, a drag of -800 would give 0.2 but is clamped to 0.5, and no drag
        // gives 1.
        float progress = MathUtils.clamp((float) (halfDisplayHeight - Math.abs(totalDelta.y)) / (float) halfDisplayHeight, 0.5F, 1.0F);

        // The full display rect is moved by the total drag and then scaled about its bottom
        // center, so the thumbnail follows the finger while shrinking.
        thumbnailRect.set(config.getDisplayRect());
        thumbnailRect.offset(totalDelta.x, totalDelta.y);
        RectUtils.scaleRectAboutBottomCenter(thumbnailRect, progress);

        ViewRef.setLTRBFromRect(mGestureDragView, thumbnailRect);
    }

    @Override
    public void dismiss() {
        dismissWithAnimation(this::dismissDialog);
    }

    @Override
    public void onBackPressed() {
        // Back closes the app list first when it is showing; only a later back dismisses recents.
        if (ExLayoutConfiguration.get().isApplistShowing()) {
            EventBus.getDefault().send(new HideApplistEvent(true));
        } else {
            dismiss();
        }
    }

    @Override
    public void dispose() {
        // Clears the view hierarchy at every level, from the root down to the recents view.
        mRootView.removeAllViews();
        mWrapperView.removeAllViews();

        recentsView.removeAllViews();
    }

    @Override
    public View getEmptyView() {
        return mWrapperView.getEmptyView();
    }

    @Override
    public Button getCloseAllButton() {
        return mWrapperView.getCloseAllButton();
    }

    @Override
    public WindowController.WindowType getType() {
        return WindowController.WindowType.RECENTS;
    }

    public final void onBusEvent(DismissEvent event) {
        this.dismiss();
    }

    public final void onBusEvent(DismissAllTaskViewsEvent event) {
        dismissWithAnimation(this::dismissAllTaskViews);
    }

    public final void onBusEvent(LaunchTaskFailedEvent event) {
        this.dismiss();
    }

    public final void onBusEvent(LaunchTaskSucceededEvent event) {
        // A successful quick-tap launch fades out; other successful launches and failed launches
        // use the normal dismiss.
        if (ExLayoutConfiguration.get().getLaunchState().isQuickTap)
            dismissQuickTap();
        else
            this.dismiss();
    }

    public final void onBusEvent(HideRecentsEvent event) {
        // Alt-tab hides recents by launching the focused task or going home, and the home key goes
        // home; any other hide request is ignored here.
        if (event.triggeredFromAltTab) {
            dismissRecentsToFocusedTaskOrHome();
        } else if (event.triggeredFromHomeKey) {
            dismissRecentsToHome();
        }
    }

    public final void onBusEvent(ConfigurationChangedEvent event) {
        // Only orientation changes reapply system UI visibility, using the new portrait state.
        if (event.fromDeviceOrientationChange) {
            this.applySystemUiVisibility(ExLayoutConfiguration.get().isPortrait());
        }
    }

    public static class LayoutState {
        /**
         * -1 means no recents view has been built yet.
         */
        int layoutType = -1;
    }
}
