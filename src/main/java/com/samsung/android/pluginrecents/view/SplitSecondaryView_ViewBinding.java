/*
 * Looks up the applist button inside SplitSecondaryView and assigns it to mApplistButton; unbind
 * sets the field back to null and throws IllegalStateException when called a second time.
 */
package com.samsung.android.pluginrecents.view;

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
    // The view itself is the search root, since the button is one of its own descendants.
    this(target, target);
  }

  @UiThread
  public SplitSecondaryView_ViewBinding(SplitSecondaryView target, View source) {
    this.target = target;

    // The lookup fails when no view with this id exists under the source.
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
