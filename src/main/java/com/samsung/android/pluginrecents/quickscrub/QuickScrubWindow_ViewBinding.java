/*
 * Binds QuickScrubWindow's three view fields by id and clears them on unbind. The one-argument
 * constructor searches the window's decor view. Lookups use Butter Knife's required-view helpers,
 * which throw if a view is missing or of the wrong type.
 */
package com.samsung.android.pluginrecents.quickscrub;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.samsung.android.pluginrecents.R;
import com.samsung.android.pluginrecents.quickscrub.view.QuickScrubRecentsView;

public class QuickScrubWindow_ViewBinding implements Unbinder {
    private QuickScrubWindow target;

    @UiThread
    public QuickScrubWindow_ViewBinding(QuickScrubWindow target) {
        // The decor view holds the content set in onCreate, so binding must follow setContentView.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public QuickScrubWindow_ViewBinding(QuickScrubWindow target, View source) {
        this.target = target;

        target.mRv = Utils.findRequiredViewAsType(source,
                R.id.quickscrub_rv, "field 'mRv'", QuickScrubRecentsView.class);
        target.mRootView = Utils.findRequiredViewAsType(source,
                R.id.quickscrub_root_v, "field 'mRootView'", FrameLayout.class);
        target.mEmptyView = Utils.findRequiredView(source,
                R.id.quickscrub_window_empty_v, "field 'mEmptyView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind finds target null and throws, so bindings are cleared only once.
        QuickScrubWindow target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mRv = null;
        target.mRootView = null;
        target.mEmptyView = null;
    }
}
