/*
 * Binds SplitRecentsWindow's annotated view fields by id from a source view and clears them again
 * on unbind. The one-argument constructor searches the window's decor view, so the content view
 * must already be set, as onCreate does before initView. Each lookup requires the view to exist
 * with the expected type. unbind nulls all five fields and may run only once.
 */
package com.samsung.android.pluginrecents.split;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.samsung.android.pluginrecents.R;
import com.samsung.android.pluginrecents.split.view.SplitPrimaryView;
import com.samsung.android.pluginrecents.split.view.SplitRecentsView;
import com.samsung.android.pluginrecents.split.view.SplitSecondaryView;
import com.samsung.android.pluginrecents.view.BaseWindowRootView;

public class SplitRecentsWindow_ViewBinding implements Unbinder {
  private SplitRecentsWindow target;

  @UiThread
  public SplitRecentsWindow_ViewBinding(SplitRecentsWindow target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SplitRecentsWindow_ViewBinding(SplitRecentsWindow target, View source) {
    this.target = target;

    target.mRootView = Utils.findRequiredViewAsType(source, R.id.split_root_view, "field 'mRootView'", BaseWindowRootView.class);
    target.mSecondaryView = Utils.findRequiredViewAsType(source, R.id.split_secondary_v, "field 'mSecondaryView'", SplitSecondaryView.class);
    target.mSecondaryRv = Utils.findRequiredViewAsType(source, R.id.split_secondary_rv, "field 'mSecondaryRv'", SplitRecentsView.class);
    target.mPrimaryGuideView = Utils.findRequiredViewAsType(source, R.id.split_primary_guide_view, "field 'mPrimaryGuideView'", SplitPrimaryView.class);
    // mEmptyView is only toggled for visibility, so it is looked up as a plain View without a type
    // check.
    target.mEmptyView = Utils.findRequiredView(source, R.id.split_window_empty_v, "field 'mEmptyView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SplitRecentsWindow target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any second unbind fail with the exception above.
    this.target = null;

    target.mRootView = null;
    target.mSecondaryView = null;
    target.mSecondaryRv = null;
    target.mPrimaryGuideView = null;
    target.mEmptyView = null;
  }
}
