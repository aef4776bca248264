/*
 * Binds AppListHelpView's OK button field to its view by id. unbind clears the field once and
 * throws if it is called again.
 */
package com.samsung.android.pluginrecents.applist.view;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.samsung.android.pluginrecents.R;

public class AppListHelpView_ViewBinding implements Unbinder {
  private AppListHelpView target;

  @UiThread
  public AppListHelpView_ViewBinding(AppListHelpView target) {
    // The help view is its own source, so the button is searched for among its own children.
    this(target, target);
  }

  @UiThread
  public AppListHelpView_ViewBinding(AppListHelpView target, View source) {
    this.target = target;

    target.mOkButton = Utils.findRequiredViewAsType(source, R.id.applist_help_ok_button_v, "field 'mOkButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppListHelpView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOkButton = null;
  }
}
