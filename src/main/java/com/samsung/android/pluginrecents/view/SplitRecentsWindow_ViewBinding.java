/*
 * Looks up the five views of SplitRecentsWindow by id and assigns them to its fields, taking them
 * from the dialog's decor view by default. unbind sets those fields back to null, and a second
 * call throws IllegalStateException.
 */
package com.samsung.android.pluginrecents.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.samsung.android.pluginrecents.R;

public class SplitRecentsWindow_ViewBinding implements Unbinder {
  private SplitRecentsWindow target;

  @UiThread
  public SplitRecentsWindow_ViewBinding(SplitRecentsWindow target) {
    // The decor view must already hold the window's content, as it does once setContentView has
    // run in onCreate.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SplitRecentsWindow_ViewBinding(SplitRecentsWindow target, View source) {
    this.target = target;

    // Each required lookup fails when the id is absent from the source or the view has another
    // type.
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.split_root_view, "field 'mRootView'", BaseWindowRootView.class);
    target.mSecondaryView = Utils.findRequiredViewAsType(source, R.id.split_secondary_v, "field 'mSecondaryView'", SplitSecondaryView.class);
    target.mSecondaryRv = Utils.findRequiredViewAsType(source, R.id.split_secondary_rv, "field 'mSecondaryRv'", SplitRecentsView.class);
    target.mPrimaryGuideView = Utils.findRequiredViewAsType(source, R.id.split_primary_guide_view, "field 'mPrimaryGuideView'", SplitPrimaryView.class);
    // The empty view is kept as a plain View, so no type check applies.
    target.mEmptyView = Utils.findRequiredView(source, R.id.split_window_empty_v, "field 'mEmptyView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SplitRecentsWindow target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so any later unbind finds null and throws.
    this.target = null;

    target.mRootView = null;
    target.mSecondaryView = null;
    target.mSecondaryRv = null;
    target.mPrimaryGuideView = null;
    target.mEmptyView = null;
  }
}
