/*
 * Fills QuickScrubWindow's three view fields by id and clears them again on unbind. The
 * one-argument constructor searches the window's decor view, so it is usable only once the content
 * view is set. The ButterKnife Utils lookups throw an IllegalStateException when an id is missing
 * or a view has the wrong type.
 */
package com.samsung.android.pluginrecents.view;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.samsung.android.pluginrecents.R;

public class QuickScrubWindow_ViewBinding implements Unbinder {
    private QuickScrubWindow target;

    @UiThread
    public QuickScrubWindow_ViewBinding(QuickScrubWindow target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public QuickScrubWindow_ViewBinding(QuickScrubWindow target, View source) {
        this.target = target;

        target.mRv = Utils.findRequiredViewAsType(source, R.id.quickscrub_rv, "field 'mRv'", QuickScrubRecentsView.class);
        target.mRootView = Utils.findRequiredViewAsType(source, R.id.quickscrub_root_v, "field 'mRootView'", FrameLayout.class);
        target.mEmptyView = Utils.findRequiredView(source, R.id.quickscrub_window_empty_v, "field 'mEmptyView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        QuickScrubWindow target = this.target;
        // The target is cleared on the first call, so unbinding twice throws instead of silently
        // nulling fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRv = null;
        target.mRootView = null;
        target.mEmptyView = null;
    }
}
