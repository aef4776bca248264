/*
 * Places the split recents list inside the secondary split region and overlays an app list on
 * request. updateLayout sizes and positions the view to the secondary bounds minus the navigation
 * inset. ShowApplistEvent adds the list and dims the recents list, and HideApplistEvent removes
 * the list and restores full opacity. bindRv must come before bindTasks, unbindViews or any bus
 * event, because all of them use recentsView.
 */
package com.samsung.android.pluginrecents.split.view;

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

    @BindView(R.id.split_secondary_applist_button_v) View mApplistButton;

    SplitRecentsView recentsView;
    AppListRootView applistView;

    public SplitSecondaryView(Context context) {
        super(context);
    }

    public SplitSecondaryView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * indexOfChild returns -1 for a null or non-child view, so a missing app list counts as not
     * attached.
     */
    private boolean isAttached(View v) {
        return indexOfChild(v) != -1;
    }

    /**
     * Captures the current list so the delayed removal drops that exact instance. The field is
     * cleared only if it still points to it, so a list shown during the detach animation is kept.
     */
    private void removeApplistView(boolean animate) {
        if(isAttached(applistView)) {
            final AppListRootView view = applistView;
            Runnable r = () -> {
                removeView(view);
                if(applistView == view) {
                    applistView = null;
                }
            };
            if(animate) {
                applistView.animateDetachAnimation(r);
            } else {
                r.run();
            }
        }
    }

    /**
     * Requires MarginLayoutParams from the parent, since the cast fails otherwise. The inset
     * secondary bounds give the size, and their left and top give the margins.
     */
    private void updateLayout(){
        Rect rect = MWBoundsCalculator.getSplitSecondaryBounds(AmStacksFactory.get(getContext()));
        RectRef.inset(rect, MWBoundsCalculator.getSecondaryBoundsNaviInset(getContext(), rect));
        MarginLayoutParams params = (MarginLayoutParams) this.getLayoutParams();
        params.width = rect.width();
        params.height = rect.height();
        params.leftMargin = rect.left;
        params.topMargin = rect.top;
        this.setLayoutParams(params);
    }

    public void bindRv(SplitRecentsView rv) {
        this.recentsView = rv;
    }

    /**
     * Loads the tasks and reloads before setting the dock task. Any open list is removed without
     * animation, the list is made fully opaque again, and the view is re-fitted to the current
     * bounds.
     */
    public void bindTasks(RecentTasks recentTasks, Task dockTask) {
        recentsView.setTasks(recentTasks);
        recentsView.onReload();
        recentsView.setDockTask(dockTask);
        removeApplistView(false);
        recentsView.setAlpha(1.f);
        updateLayout();
    }

    public void unbindViews() {
        recentsView.unbindAdapter();
    }

    public final void onBusEvent(HideApplistEvent busEvent) {
        removeApplistView(busEvent.animate);
        if(busEvent.animate) {
            recentsView.animate().alpha(1.f).start();
        } else {
            recentsView.setAlpha(1.f);
        }
    }

    /**
     * Ignores the event while a list is attached, so repeated requests add only one. The list
     * takes 95 percent of this view's measured size, for example 950 x 760 inside 1000 x 800, and
     * the recents list is dimmed to 0.3 alpha.
     */
    public final void onBusEvent(ShowApplistEvent busEvent) {
        if(isAttached(applistView)){
            return;
        }
        applistView = (AppListRootView) LayoutInflater.from(getContext())
                                         .inflate(R.layout.applist_root_view, this, false);

        FrameLayout.LayoutParams params = (LayoutParams) applistView.getLayoutParams();
        params.width = (int) (getMeasuredWidth() * 0.95f);
        params.height= (int) (getMeasuredHeight() * 0.95f);
        addView(applistView, params);

        recentsView.animate().alpha(0.3f).start();
    }

    public final void onBusEvent(ConfigurationChangedEvent busEvent) {
        // Only orientation or rotation changes move the secondary bounds. After re-fitting, it
        // asks through the bus for an animated hide of the app list.
        if(busEvent.fromDeviceOrientationChange || busEvent.fromDisplayRotationChange) {
            updateLayout();
            EventBus.getDefault().send(new HideApplistEvent(true));
        }
    }

    @Override
    public void onClick(View v) {
        // Only the app list button is handled; clicks on other views do nothing.
        int id = v.getId();
        switch(id) {
            case R.id.split_secondary_applist_button_v: {
                EventBus.getDefault().send(new ShowApplistEvent());
                break;
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The button reference is filled in by ButterKnife.bind, so the listener can only be set
        // after that call.
        ButterKnife.bind(this);
        mApplistButton.setOnClickListener(this);
    }
}
