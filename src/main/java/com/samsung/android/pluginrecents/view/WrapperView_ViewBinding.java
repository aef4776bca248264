/*
 * Fills WrapperView's annotated fields with views looked up by id under a source view and routes
 * clicks on both buttons to WrapperView.onClick through debouncing listeners. unbind clears the
 * fields and detaches the listeners. The two button views are kept here so their listeners can
 * still be removed after the target's fields are nulled.
 */
package com.samsung.android.pluginrecents.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.samsung.android.pluginrecents.R;

public class WrapperView_ViewBinding implements Unbinder {
    private WrapperView target;

    private View applistButton;
    private View closeAllButton;

    @UiThread
    public WrapperView_ViewBinding(WrapperView target) {
        // The target itself is used as the root of the id search.
        this(target, target);
    }

    @UiThread
    public WrapperView_ViewBinding(final WrapperView target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent; the description string names the field and
        // method in that error.
        view = Utils.findRequiredView(source, R.id.recents_window_bottom_applist_button_v, "field 'mApplistButton' and method 'onClick'");
        target.mApplistButton = view;
        applistButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.mButtonContainer = Utils.findRequiredViewAsType(
                source, R.id.recents_window_bottom_button_container_v, "field 'mButtonContainer'", ViewGroup.class);
        view = Utils.findRequiredView(source, R.id.recents_window_close_all_button_v, "field 'mCloseAllButton' and method 'onClick'");
        // castView checks that the found view is a Button before assigning it.
        target.mCloseAllButton = Utils.castView(
                view, R.id.recents_window_close_all_button_v, "field 'mCloseAllButton'", Button.class);
        closeAllButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.mEmptyView = Utils.findRequiredView(source, R.id.recents_window_empty_v, "field 'mEmptyView'");
    }

    @CallSuper
    @Override
    public void unbind() {
        WrapperView target = this.target;
        // A second unbind throws instead of clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mApplistButton = null;
        target.mButtonContainer = null;
        target.mCloseAllButton = null;
        target.mEmptyView = null;
        // Detaching the listeners stops later clicks from reaching the released target.
        applistButton.setOnClickListener(null);
        applistButton = null;
        closeAllButton.setOnClickListener(null);
        closeAllButton = null;
    }
}
