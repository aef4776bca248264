/*
 * Fills SplitPrimaryView's info-view field by id from the view itself and clears it on unbind. A
 * missing id or a wrong view type makes the ButterKnife Utils lookup throw an
 * IllegalStateException.
 */
package com.samsung.android.pluginrecents.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.samsung.android.pluginrecents.R;

public class SplitPrimaryView_ViewBinding implements Unbinder {
    private SplitPrimaryView target;

    @UiThread
    public SplitPrimaryView_ViewBinding(SplitPrimaryView target) {
        this(target, target);
    }

    @UiThread
    public SplitPrimaryView_ViewBinding(SplitPrimaryView target, View source) {
        this.target = target;

        target.mDockTaskInfoView = Utils.findRequiredViewAsType(source, R.id.split_primary_task_info_v, "field 'mDockTaskInfoView'", SplitPrimaryTaskInfoView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SplitPrimaryView target = this.target;
        // The target is cleared on the first call, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mDockTaskInfoView = null;
    }
}
