/*
 * Binds the three required view fields of ExRecentsWindow by id, from its decor view or from a
 * given root, and clears them again on unbind. A view that is missing or has the wrong type is
 * reported using the quoted field name.
 */
package com.samsung.android.pluginrecents.window;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.samsung.android.pluginrecents.R;
import com.samsung.android.pluginrecents.view.WrapperView;

public class ExRecentsWindow_ViewBinding implements Unbinder {
    private ExRecentsWindow target;

    @UiThread
    public ExRecentsWindow_ViewBinding(ExRecentsWindow target) {
        // With no source given, lookups search the window's whole decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ExRecentsWindow_ViewBinding(ExRecentsWindow target, View source) {
        this.target = target;

        target.mRootView = Utils.findRequiredViewAsType(source, R.id.recents_window_root_v, "field 'mRootView'", FrameLayout.class);
        target.mWrapperView = Utils.findRequiredViewAsType(source, R.id.recents_window_wrapper_v, "field 'mWrapperView'", WrapperView.class);
        target.mGestureDragView = Utils.findRequiredViewAsType(source, R.id.test_gesture_drag_v, "field 'mGestureDragView'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ExRecentsWindow target = this.target;
        // A second unbind throws, because the target is cleared on the first call before the
        // fields are nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        
        target.mRootView = null;
        target.mWrapperView = null;
        target.mGestureDragView = null;
    }
}
