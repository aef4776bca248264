/*
 * Fills DropTargetView's icon field with the ImageView found by id under a source view, and nulls
 * the field on unbind.
 */
package com.samsung.android.pluginrecents.view.dnd;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.samsung.android.pluginrecents.R;

public final class DropTargetView_ViewBinding implements Unbinder {
    private DropTargetView target;

    @UiThread
    public DropTargetView_ViewBinding(DropTargetView target) {
        // The target itself is used as the search root.
        this(target, target);
    }

    @UiThread
    public DropTargetView_ViewBinding(DropTargetView target, View source) {
        this.target = target;

        target.icon = Utils.findRequiredViewAsType(source, R.id.dnd_drop_target_icon_v, "field 'icon'", ImageView.class);
    }

    @Override
    public void unbind() {
        DropTargetView target = this.target;
        // Unbinding a second time throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.icon = null;
    }
}
