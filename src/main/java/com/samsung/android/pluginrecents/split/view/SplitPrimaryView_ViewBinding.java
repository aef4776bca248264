/*
 * Binds SplitPrimaryView's task info card field by id, searching the view's own children when
 * built from just the target, and requires the child to exist with the SplitPrimaryTaskInfoView
 * type. unbind nulls the field and throws on a second call, because it clears its own target
 * reference first.
 */
package com.samsung.android.pluginrecents.split.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.samsung.android.pluginrecents.R;

public class SplitPrimaryView_ViewBinding implements Unbinder {
  private SplitPrimaryView target;

  @UiThread
  public SplitPrimaryView_ViewBinding(SplitPrimaryView target) {
    this(target, target);
  }

  @UiThread
  public SplitPrimaryView_ViewBinding(SplitPrimaryView target, View source) {
    this.target = target;

    target.mDockTaskInfoView = Utils.findRequiredViewAsType(source, R.id.split_primary_task_info_v, "field 'mDockTaskInfoView'", SplitPrimaryTaskInfoView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SplitPrimaryView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDockTaskInfoView = null;
  }
}
