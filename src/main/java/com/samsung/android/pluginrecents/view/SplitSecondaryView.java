/*
 * Frame layout placed over the secondary split bounds, holding the recents list and, on request,
 * an app list overlay. Its applist button sends ShowApplistEvent, whose handler inflates the
 * overlay at 95 percent of this view's size and dims the list to 0.3 alpha. HideApplistEvent
 * removes the overlay, with or without animation, and restores full alpha. bindRv must run before
 * bindTasks or any bus event, since they all use recentsView. Orientation or rotation changes
 * place the view again and hide the overlay.
 */
package com.samsung.android.pluginrecents.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.samsung.android.pluginrecents.R;
import com.samsung.android.pluginrecents.applist.event.HideApplistEvent;
import com.samsung.android.pluginrecents.applist.event.ShowApplistEvent;
import com.samsung.android.pluginrecents.applist.view.AppListRootView;
import com.samsung.android.pluginrecents.event.EventBus;
import com.samsung.android.pluginrecents.event.ui.ConfigurationChangedEvent;
import com.samsung.android.pluginrecents.misc.reflection.RectRef;
import com.samsung.android.pluginrecents.model.RecentTasks;
import com.samsung.android.pluginrecents.model.Task;
import com.samsung.android.pluginrecents.multiwindow.AmStacksFactory;
import com.samsung.android.pluginrecents.multiwindow.MWBoundsCalculator;

public class SplitSecondaryView extends FrameLayout implements View.OnClickListener {
    @BindView(R.id.split_secondary_applist_button_v)
    View mApplistButton;
    /**
     * List supplied by bindRv; it receives the tasks and is dimmed behind the overlay.
     */
    SplitRecentsView recentsView;
    /**
     * Current overlay; null before the first show and after each completed removal.
     */
    AppListRootView applistView;

    public SplitSecondaryView(Context context) {
        super(context);
    }

    public SplitSecondaryView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }


    private boolean isAttached(View view) {
        // A null view is never a child, so a null applistView counts as not attached.
        return indexOfChild(view) != -1;
    }

    private void removeApplistView(boolean withAnimation) {
        if (isAttached(applistView)) {
            // applistView is nulled after removal, so the next ShowApplistEvent inflates a new
            // one. During an animated removal it stays attached, so a show request is ignored
            // until the animation ends. The removal takes only the list it was made for.
            AppListRootView view = applistView;
            Runnable removeApplist = () -> {
                removeView(view);
                if (applistView == view) {
                    applistView = null;
                }
            };
            if (withAnimation) {
                applistView.animateDetachAnimation(removeApplist);
            } else {
                removeApplist.run();
            }
        }
    }

    /**
     * Sizes and places this view on the secondary split bounds, shrunk by the navigation inset;
     * e.g. bounds (0, 960, 1080, 1920) give 1080 x 960 with top margin 960. The layout params must
     * be MarginLayoutParams.
     */
    private void updateLayout() {
        Rect bounds = MWBoundsCalculator.getSplitSecondaryBounds(AmStacksFactory.get(getContext()));
        RectRef.inset(bounds, MWBoundsCalculator.getSecondaryBoundsNaviInset(getContext(), bounds));
        MarginLayoutParams lpParams = (MarginLayoutParams) getLayoutParams();
        lpParams.width = bounds.width();
        lpParams.height = bounds.height();
        lpParams.leftMargin = bounds.left;
        lpParams.topMargin = bounds.top;
        setLayoutParams(lpParams);
    }

    public void bindRv(SplitRecentsView recentsView) {
        this.recentsView = recentsView;
    }

    public void bindTasks(RecentTasks tasks, Task dockTask) {
        // The list gets its tasks and reloads before the dock task is set; any overlay is removed
        // without animation and the alpha reset, so each binding starts undimmed.
        recentsView.setTasks(tasks);
        recentsView.onReload();
        recentsView.setDockTask(dockTask);
        removeApplistView(false);
        recentsView.setAlpha(1.0f);
        updateLayout();

    }

    public final void onBusEvent(HideApplistEvent event) {
        removeApplistView(event.animate);
        if (event.animate) {
            recentsView.animate().alpha(1.0f).start();
        } else {
            recentsView.setAlpha(1.0f);
        }
    }

    public final void onBusEvent(ShowApplistEvent event) {
        if (isAttached(applistView)) {
            return;
        }
        applistView = (AppListRootView) LayoutInflater.from(getContext()).inflate(
                R.layout.applist_root_view, this, false
        );
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) applistView.getLayoutParams();
        // E.g. a 1000 x 900 view gives a 950 x 855 overlay.
        lp.width = (int) (getMeasuredWidth() * 0.95f);
        lp.height = (int) (getMeasuredHeight() * 0.95f);
        addView(applistView, lp);
        recentsView.animate().alpha(0.3f).start();
    }

    public final void onBusEvent(ConfigurationChangedEvent event) {
        // Both kinds of change place the view again and hide the overlay with animation through
        // the bus, which also restores the list alpha.
        if (event.fromDeviceOrientationChange || event.fromDisplayRotationChange) {
            updateLayout();
            EventBus.getDefault().send(new HideApplistEvent(true));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.split_secondary_applist_button_v:
                EventBus.getDefault().send(new ShowApplistEvent());
                break;
            default:
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding waits until inflation has finished, so the button exists when its listener is
        // set.
        ButterKnife.bind(this);
        mApplistButton.setOnClickListener(this);
    }

    public void unbindViews() {
        // Releases the list's adapter; the window calls this from onStop.
        recentsView.unbindAdapter();
    }
}
