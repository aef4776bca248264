/*
 * Guide panel that covers the docked task's split-screen primary bounds and holds the card with
 * that task's title and icon. bindTask passes the task to the card, queues a one-time
 * zoom-and-fade-in for the next pre-draw of the view tree, and sizes and places the panel from the
 * bounds calculator. A device orientation or display rotation change on the event bus recomputes
 * the placement.
 */
package com.samsung.android.pluginrecents.split.view;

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

    private void addOnPreDrawListener(Runnable preDrawCallback) {
        View rootView = getRootView();
        // The listener goes on the root view's tree, so it fires on the next frame drawn after
        // bindTask changes the layout.
        rootView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removing itself first makes the callback run only once per call.
                rootView.getViewTreeObserver().removeOnPreDrawListener(this);
                if (preDrawCallback != null) {
                    preDrawCallback.run();
                }
                // Returning true lets the pending frame draw.
                return true;
            }
        });
    }

    private void startAttachAnimation() {
        setScaleX(0.7F);
        setScaleY(0.7F);
        setAlpha(0.0F);

        // Grows from 70% to full size while fading in, over 350 ms.
        this.animate().scaleX(1.0F).scaleY(1.0F).alpha(1.0F).setDuration(350L).start();
    }

    private void updateLayout() {
        Rect dockTaskBounds = MWBoundsCalculator.getSplitPrimaryBounds(AmStacksFactory.get(getContext()));

        // The cast assumes the parent supplies margin layout params; the margins place the panel
        // at the bounds' top-left corner.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) getLayoutParams();
        // For example, bounds with left 0, top 0, right 1080 and bottom 1100 give a 1080 by 1100
        // panel with zero margins.
        lp.width = dockTaskBounds.width();
        lp.height = dockTaskBounds.height();
        lp.leftMargin = dockTaskBounds.left;
        lp.topMargin = dockTaskBounds.top;

        setLayoutParams(lp);
    }

    public void bindTask(Task dockTask) {
        mDockTaskInfoView.bindTask(dockTask);

        // Queued before updateLayout changes the layout params, so the animation waits for the
        // next pre-draw.
        addOnPreDrawListener(() -> {
            startAttachAnimation();
        });

        updateLayout();
    }

    public final void onBusEvent(ConfigurationChangedEvent event) {
        if (event.fromDeviceOrientationChange || event.fromDisplayRotationChange) {
            updateLayout();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
    }

    public void unbindViews() {
        mDockTaskInfoView.unbindViews();
        // After this the card reference is null, so bindTask cannot be used again until the fields
        // are bound anew.
        mDockTaskInfoView = null;
    }
}
