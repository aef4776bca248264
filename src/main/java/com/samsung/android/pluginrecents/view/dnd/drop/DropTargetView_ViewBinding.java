/*
 * Binds and clears DropTargetView's icon field. Construction looks up the required ImageView by id
 * in the source view, and unbind sets the field to null, throwing IllegalStateException when
 * called a second time.
 */
package com.samsung.android.pluginrecents.view.dnd.drop;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.samsung.android.pluginrecents.R;

public class DropTargetView_ViewBinding implements Unbinder {
  private DropTargetView target;

  @UiThread
  public DropTargetView_ViewBinding(DropTargetView target) {
    // The view itself serves as the lookup source.
    this(target, target);
  }

  @UiThread
  public DropTargetView_ViewBinding(DropTargetView target, View source) {
    this.target = target;

    target.mIcon = Utils.findRequiredViewAsType(source, R.id.dnd_drop_target_icon_v, "field 'mIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DropTargetView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target here makes a repeated unbind fail the check above.
    this.target = null;

    target.mIcon = null;
  }
}
