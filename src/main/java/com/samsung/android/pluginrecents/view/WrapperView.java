/*
 * Hosts the recents list, a bottom button container (close-all and app-list buttons) and an
 * empty-state view, and lays an app list panel over them on demand. Button clicks only post events
 * on the event bus, and the onBusEvent handlers react to them: they show or hide the panel, dim or
 * restore the recents list, and fade the buttons during drags. While the drag controller is
 * attached, it takes every touch. bindRootView must run before any handler or onReload that uses
 * recentsView, and the view fields are filled by the ButterKnife bind in onFinishInflate.
 */
package com.samsung.android.pluginrecents.view;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.samsung.android.pluginrecents.R;
import com.samsung.android.pluginrecents.applist.event.HideApplistEvent;
import com.samsung.android.pluginrecents.applist.event.ShowApplistEvent;
import com.samsung.android.pluginrecents.applist.view.AppListRootView;
import com.samsung.android.pluginrecents.event.EventBus;
import com.samsung.android.pluginrecents.event.ui.ConfigurationChangedEvent;
import com.samsung.android.pluginrecents.event.ui.DismissAllTaskViewsEvent;
import com.samsung.android.pluginrecents.event.ui.DragEndEvent;
import com.samsung.android.pluginrecents.event.ui.DragStartEvent;
import com.samsung.android.pluginrecents.logging.SLogger;
import com.samsung.android.pluginrecents.view.dnd.DnDController;

public class WrapperView extends FrameLayout {
    /**
     * Created only by the attribute constructor; dispatchTouchEvent reads it on every touch.
     */
    DnDController dndController;

    /**
     * Set when a ShowApplistEvent adds the panel, and reset to null only after the panel has been
     * removed.
     */
    @Nullable
    AppListRootView applistRootView;

    BaseRecentsView recentsView;

    @BindView(R.id.recents_window_bottom_applist_button_v)
    View mApplistButton;

    @BindView(R.id.recents_window_bottom_button_container_v)
    ViewGroup mButtonContainer;

    @BindView(R.id.recents_window_close_all_button_v)
    Button mCloseAllButton;

    @BindView(R.id.recents_window_empty_v)
    View mEmptyView;

    /**
     * Copy of the last configuration seen, so that onConfigurationChanged can diff the new one
     * against it.
     */
    Configuration configuration;

    public WrapperView(Context context) {
        super(context);
    }

    public WrapperView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        configuration = new Configuration(getResources().getConfiguration());
        dndController = new DnDController(this);
    }

    /**
     * True only when the view is a direct child of this layout.
     */
    private boolean isAttached(View view) {
        return indexOfChild(view) != -1;
    }

    /**
     * With animation, the removal and the nulling wait for the detach animation's callback. Until
     * then the panel still counts as attached, so a ShowApplistEvent arriving meanwhile is
     * ignored.
     */
    private void removeApplistView(boolean withAni) {
        if (isAttached(applistRootView)) {
            Runnable run = () -> {
                removeView(applistRootView);
                applistRootView = null;
            };
            if (withAni) {
                applistRootView.animateDetachAnimation(run);
            } else {
                run.run();
            }
        }
    }

    /**
     * Clickability is switched together with alpha because a fully transparent button would still
     * take taps.
     */
    private void updatButtonContainerVisibility(boolean show, boolean withAni) {
        mCloseAllButton.setClickable(show);
        mApplistButton.setClickable(show);
        if (withAni) {
            mButtonContainer.animate().alpha(show ? 1f : 0f);
        } else {
            mButtonContainer.setAlpha(show ? 1f : 0f);
        }
    }

    private void updateButtonContainerLayout() {
        updatButtonContainerVisibility(true, false);
    }

    /**
     * For example, 0 tasks hides the close-all button and shows the empty view, and 3 tasks does
     * the reverse.
     */
    private void updateViewAccordingToTaskCount(int taskCount) {
        mCloseAllButton.setVisibility(taskCount > 0 ? VISIBLE : GONE);
        mEmptyView.setVisibility(taskCount > 0 ? GONE : VISIBLE);
    }

    public void bindRootView(@NonNull ViewGroup rootView, @NonNull BaseRecentsView recentsView) {
        this.recentsView = recentsView;
        this.recentsView.bindRootView(rootView);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While a drag is active, each event is handed to the drag container and consumed, so the
        // children below receive nothing.
        if (dndController.isAttached()) {
            dndController.getContainerView().onTouchEvent(ev);
            return true;
        }

        return super.dispatchTouchEvent(ev);
    }

    public Button getCloseAllButton() {
        return mCloseAllButton;
    }

    public View getEmptyView() {
        return mEmptyView;
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        // Each inset pass restores the buttons to full alpha and makes them clickable.
        updateButtonContainerLayout();
        return super.onApplyWindowInsets(insets);
    }

    public final void onBusEvent(HideApplistEvent event) {
        SLogger.debug("HideApplistEvent");
        removeApplistView(event.animate);

        // Undoes the 0.3 dim applied when the panel was shown.
        if (event.animate) {
            recentsView.animate().alpha(1.0f).start();
        } else {
            recentsView.setAlpha(1.0f);
        }
        updatButtonContainerVisibility(true, true);
    }

    public final void onBusEvent(ShowApplistEvent event) {
        SLogger.debug("ShowApplistEvent");
        // A repeated request while a panel exists, even one still animating out, does nothing.
        if (isAttached(applistRootView)) return;

        // The panel is inflated against this parent to get FrameLayout params, but not attached,
        // so its size can be set before addView.
        applistRootView = (AppListRootView) LayoutInflater.from(getContext()).inflate(R.layout.applist_root_view, this, false);
        LayoutParams params = ((LayoutParams) applistRootView.getLayoutParams());

        // The content size comes from the last measure pass, minus padding.
        int w  = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int h  = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();

        // For example, a 1080 x 1920 content area gives width 864 and height max(864, 1152) =
        // 1152, so the panel is never shorter than it is wide.
        params.width  = (int) (Math.min(w, h) * 0.8f);
        params.height = Math.max(params.width, (int) (h * 0.6f));
        addView(applistRootView, params);

        recentsView.animate().alpha(0.3f).start();
        updatButtonContainerVisibility(false, true);
    }

    public final void onBusEvent(ConfigurationChangedEvent event) {
        // The panel's size was computed from the old measurements, so a rotation closes it.
        if (event.fromDeviceOrientationChange || event.fromDisplayRotationChange) {
            EventBus.getDefault().send(new HideApplistEvent(true));
        }
    }

    /**
     * Only alpha changes during a drag; clickability stays as it was.
     */
    public final void onBusEvent(DragEndEvent event) {
        mButtonContainer.setAlpha(1.0f);
    }

    public final void onBusEvent(DragStartEvent event) {
        mButtonContainer.setAlpha(0.0f);
    }

    @OnClick({R.id.recents_window_close_all_button_v, R.id.recents_window_bottom_applist_button_v})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.recents_window_bottom_applist_button_v:
                SLogger.debug("applist_button");
                EventBus.getDefault().send(new ShowApplistEvent());
                break;

            case R.id.recents_window_close_all_button_v:
                SLogger.debug("close_all_button");
                EventBus.getDefault().send(new DismissAllTaskViewsEvent());
                break;

            default: break;
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // diff yields a bitmask of the fields that differ. The stored copy is replaced at once, so
        // the next diff is taken against this configuration.
        int changes = newConfig.diff(configuration);
        configuration = new Configuration(newConfig);
        // A density or locale change re-inflates the container so its dimensions and strings
        // reload. The bind call then points the fields and click listeners at the new views found
        // by id.
        if ( ((changes & ActivityInfo.CONFIG_DENSITY) != 0) ||
             ((changes & ActivityInfo.CONFIG_LOCALE) != 0) ) {
            SLogger.debug("add new inflated bottom container");
            removeView(mButtonContainer);
            mButtonContainer = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.recents_window_view_bottom_container, this, false);
            addView(mButtonContainer);
            ButterKnife.bind(this);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }

    /**
     * The list reloads first, then the drag container and panel are removed without animation, the
     * buttons are restored, and the empty state follows the stack's task count.
     */
    public void onReload() {
        recentsView.onReload();
        dndController.removeContainterSafely();
        removeApplistView(false);
        updateButtonContainerLayout();
        updateViewAccordingToTaskCount(recentsView.getStack().getTaskCount());
    }
}
