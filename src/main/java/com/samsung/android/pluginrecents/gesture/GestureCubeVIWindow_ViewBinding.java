/*
 * Butterknife view binding that fills the target's cubeView field from a view found by id and
 * clears the field again on unbind. The one-argument constructor searches the target window's
 * decor view, so the view must already be in that hierarchy or the lookup throws.
 */
package com.samsung.android.pluginrecents.gesture;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.samsung.android.pluginrecents.R;

public final class GestureCubeVIWindow_ViewBinding implements Unbinder {
    private GestureCubeVIWindow target;

    @UiThread
    public GestureCubeVIWindow_ViewBinding(GestureCubeVIWindow target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GestureCubeVIWindow_ViewBinding(GestureCubeVIWindow target, View source) {
        this.target = target;

        target.cubeView = Utils.findRequiredViewAsType(source, R.id.gesture_cube_v, "field 'cubeView'", GestureCubeView.class);
    }

    @Override
    public void unbind() {
        GestureCubeVIWindow target = this.target;
        // A second unbind fails fast here instead of silently clearing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.cubeView = null;
    }
}
