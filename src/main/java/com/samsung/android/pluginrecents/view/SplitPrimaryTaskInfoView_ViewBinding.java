/*
 * Fills SplitPrimaryTaskInfoView's title and icon fields by id and clears them on unbind. The
 * one-argument constructor searches the view itself, so it must run after inflation. A missing id
 * or a wrong view type makes the ButterKnife Utils lookup throw an IllegalStateException.
 */
package com.samsung.android.pluginrecents.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.samsung.android.pluginrecents.R;

public class SplitPrimaryTaskInfoView_ViewBinding implements Unbinder {
    private SplitPrimaryTaskInfoView target;

    @UiThread
    public SplitPrimaryTaskInfoView_ViewBinding(SplitPrimaryTaskInfoView target) {
        this(target, target);
    }

    @UiThread
    public SplitPrimaryTaskInfoView_ViewBinding(SplitPrimaryTaskInfoView target, View source) {
        this.target = target;

        target.mTaskTitle = Utils.findRequiredViewAsType(source, R.id.split_primary_task_title, "field 'mTaskTitle'", TextView.class);
        target.mTaskIcon = Utils.findRequiredViewAsType(source, R.id.split_primary_task_icon, "field 'mTaskIcon'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SplitPrimaryTaskInfoView target = this.target;
        // The target is cleared on the first call, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTaskTitle = null;
        target.mTaskIcon = null;
    }
}
