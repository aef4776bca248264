/*
 * Places a frame over the split-screen primary bounds from MWBoundsCalculator and shows the
 * primary task's info inside it. bindTask passes the task to the info view, lays the frame out,
 * and schedules a one-shot scale-and-fade entry animation for just before the next draw.
 * Orientation or display-rotation ConfigurationChangedEvents lay the frame out again. unbindViews
 * unbinds the info view and drops the field.
 */
package com.samsung.android.pluginrecents.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.samsung.android.pluginrecents.R;
import com.samsung.android.pluginrecents.event.ui.ConfigurationChangedEvent;
import com.samsung.android.pluginrecents.model.Task;
import com.samsung.android.pluginrecents.multiwindow.AmStacksFactory;
import com.samsung.android.pluginrecents.multiwindow.MWBoundsCalculator;

public class SplitPrimaryView extends FrameLayout {

    @BindView(R.id.split_primary_task_info_v)
    SplitPrimaryTaskInfoView mDockTaskInfoView;

    public SplitPrimaryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }

    public void bindTask(Task task) {
        mDockTaskInfoView.bindTask(task);

        // The animation waits for the root's next pre-draw, so it starts after the layout params
        // from updateLayout below are in place.
        addOnPreDrawListener(() -> {
            startAttachAnimation();
        });

        updateLayout();
    }

    public void unbindViews() {
        mDockTaskInfoView.unbindViews();
        mDockTaskInfoView = null;
    }

    public final void onBusEvent(ConfigurationChangedEvent event) {
        if (event.fromDeviceOrientationChange || event.fromDisplayRotationChange) {
            updateLayout();
        }
    }

    // Runs the action once, right before the next draw of the root view.
    private void addOnPreDrawListener(Runnable action) {
        View rootView = getRootView();
        rootView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener removes itself first, so the action runs only once. Returning true
                // lets that frame draw.
                rootView.getViewTreeObserver().removeOnPreDrawListener(this);
                if (action != null) {
                    action.run();
                }
                return true;
            }
        });
    }

    private void startAttachAnimation() {
        // The frame starts at 70% scale and fully transparent, then grows and fades in to full
        // over 350 ms.
        setScaleX(0.7f);
        setScaleY(0.7f);
        setAlpha(0);
        animate().scaleX(1).scaleY(1).alpha(1).setDuration(350).start();
    }

    private void updateLayout() {
        // The bounds give both size and position, since left and top become margins. Bounds
        // (0,0,1080,1100) give 1080x1100 at margin 0,0. The cast requires MarginLayoutParams from
        // the parent.
        Rect bounds = MWBoundsCalculator.getSplitPrimaryBounds(AmStacksFactory.get(getContext()));

        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) getLayoutParams();
        lp.width = bounds.width();
        lp.height = bounds.height();
        lp.leftMargin = bounds.left;
        lp.topMargin = bounds.top;
        // The params are set again so that the edited values trigger a new layout.
        setLayoutParams(lp);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams layoutParams) {
        super.setLayoutParams(layoutParams);
    }
}
