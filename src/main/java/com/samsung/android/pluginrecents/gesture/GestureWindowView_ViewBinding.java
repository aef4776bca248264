/*
 * View binding that sets the target's dimView and taskPreview fields from views found by id and
 * sets both to null on unbind.
 */
package com.samsung.android.pluginrecents.gesture;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.samsung.android.pluginrecents.R;

public final class GestureWindowView_ViewBinding implements Unbinder {
    private GestureWindowView target;

    @UiThread
    public GestureWindowView_ViewBinding(GestureWindowView target) {
        // The view itself is the root of the lookup, so both ids must be in its own hierarchy.
        this(target, target);
    }

    @UiThread
    public GestureWindowView_ViewBinding(GestureWindowView target, View source) {
        this.target = target;

        target.dimView = Utils.findRequiredView(source, R.id.quick_switch_dim,
                "field 'dimView'");
        // Unlike the dimView lookup, this one also checks that the found view is a
        // TaskPreviewView, so a type mismatch in the layout fails here.
        target.taskPreview = Utils.findRequiredViewAsType(source,
                R.id.quick_switch_task_preview, "field 'taskPreview'",
                TaskPreviewView.class);
    }

    @Override
    public void unbind() {
        GestureWindowView target = this.target;
        // Unbinding twice throws because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.dimView = null;
        target.taskPreview = null;
    }
}
