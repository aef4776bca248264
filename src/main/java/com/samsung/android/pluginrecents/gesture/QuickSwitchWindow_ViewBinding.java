/*
 * Fills QuickSwitchWindow's three view fields from its layout by id, failing when a view is
 * missing or has the wrong type, and sets the fields back to null on unbind.
 */
package com.samsung.android.pluginrecents.gesture;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.samsung.android.pluginrecents.R;

public class QuickSwitchWindow_ViewBinding implements Unbinder {
    private QuickSwitchWindow target;

    @UiThread
    public QuickSwitchWindow_ViewBinding(QuickSwitchWindow target) {
        // The one-argument form searches the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public QuickSwitchWindow_ViewBinding(QuickSwitchWindow target, View source) {
        this.target = target;

        target.mGestureWindowView = Utils.findRequiredViewAsType(source,
                R.id.quick_switch_window_v,
                "field 'mGestureWindowView'", GestureWindowView.class);
        target.mTaskPreview = Utils.findRequiredViewAsType(source,
                R.id.quick_switch_task_preview,
                "field 'mTaskPreview'", TaskPreviewView.class);
        target.mDimView = Utils.findRequiredView(source, R.id.quick_switch_dim, "field 'mDimView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        // Works once; a second call throws because target was already cleared, and after the first
        // call the window's view fields are null.
        QuickSwitchWindow target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mGestureWindowView = null;
        target.mTaskPreview = null;
        target.mDimView = null;
    }
}
