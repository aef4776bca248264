/*
 * Binds AppListRootView's list, title and progress fields to views found by id inside the root
 * view. Each lookup throws if the view is missing or of the wrong type, and unbind nulls all
 * three, throwing if called a second time.
 */
package com.samsung.android.pluginrecents.applist.view;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.samsung.android.pluginrecents.R;

public class AppListRootView_ViewBinding implements Unbinder {
  private AppListRootView target;

  @UiThread
  public AppListRootView_ViewBinding(AppListRootView target) {
    // The root view is both the target and the view tree that is searched.
    this(target, target);
  }

  @UiThread
  public AppListRootView_ViewBinding(AppListRootView target, View source) {
    this.target = target;

    // The list is looked up as AppListView, so the layout must use that class for this id.
    target.mAppListView = Utils.findRequiredViewAsType(source, R.id.applist_v, "field 'mAppListView'", AppListView.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.applist_title_v, "field 'mTitleView'", TextView.class);
    target.mLoadingProgressView = Utils.findRequiredViewAsType(source, R.id.applist_loading_progress_v, "field 'mLoadingProgressView'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppListRootView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAppListView = null;
    target.mTitleView = null;
    target.mLoadingProgressView = null;
  }
}
