/*
 * Binds SplitSecondaryView's app list button field to the view with that id in a source view, or
 * in the target itself for the one-argument constructor. findRequiredView fails if that id is
 * absent. unbind clears both the field and the stored target. A second unbind throws
 * IllegalStateException, because the target is already null.
 */
package com.samsung.android.pluginrecents.split.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.samsung.android.pluginrecents.R;

public class SplitSecondaryView_ViewBinding implements Unbinder {
  private SplitSecondaryView target;

  @UiThread
  public SplitSecondaryView_ViewBinding(SplitSecondaryView target) {
    this(target, target);
  }

  @UiThread
  public SplitSecondaryView_ViewBinding(SplitSecondaryView target, View source) {
    this.target = target;

    target.mApplistButton = Utils.findRequiredView(source, R.id.split_secondary_applist_button_v, "field 'mApplistButton'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SplitSecondaryView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mApplistButton = null;
  }
}
