/*
 * Fills the three view fields of ExRecentsWindow from a view tree and clears them again on unbind,
 * using the same ids as the window's @BindView annotations. The one-argument constructor searches
 * the window's decor view, so the window's content must already be set.
 */
package com.samsung.android.pluginrecents.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.samsung.android.pluginrecents.R;

public class ExRecentsWindow_ViewBinding implements Unbinder {
    private ExRecentsWindow target;

    @UiThread
    public ExRecentsWindow_ViewBinding(ExRecentsWindow target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ExRecentsWindow_ViewBinding(ExRecentsWindow target, View source) {
        this.target = target;

        // Each lookup is required: a missing view, or one of another type, fails the binding
        // instead of leaving the field null.
        target.mRootView = Utils.findRequiredViewAsType(source, R.id.recents_window_root_v, "field 'mRootView'", FrameLayout.class);
        target.mWrapperView = Utils.findRequiredViewAsType(source, R.id.recents_window_wrapper_v, "field 'mWrapperView'", WrapperView.class);
        target.mGestureDragView = Utils.findRequiredViewAsType(source, R.id.test_gesture_drag_v, "field 'mGestureDragView'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ExRecentsWindow target = this.target;
        // A second unbind throws, because the first one clears target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mRootView = null;
            target.mWrapperView = null;
            target.mGestureDragView = null;
        }
    }
}
