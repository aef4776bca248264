/*
 * Binds AppInfoViewHolder's three view fields to views in its item layout. Each lookup throws if
 * the id is missing or the view has the wrong type, and unbind clears the fields exactly once.
 */
package com.samsung.android.pluginrecents.applist.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.samsung.android.pluginrecents.R;

public class AppInfoViewHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private AppInfoViewHolder target;

  @UiThread
  public AppInfoViewHolder_ViewBinding(AppInfoViewHolder target, View source) {
    this.target = target;

    target.mContentView = Utils.findRequiredViewAsType(source, R.id.appinfo_content_v, "field 'mContentView'", LinearLayout.class);
    target.mLabelView = Utils.findRequiredViewAsType(source, R.id.appinfo_label_v, "field 'mLabelView'", TextView.class);
    target.mIconView = Utils.findRequiredViewAsType(source, R.id.appinfo_icon_v, "field 'mIconView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppInfoViewHolder target = this.target;
    // A second unbind throws instead of silently doing nothing, because target was nulled by the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContentView = null;
    target.mLabelView = null;
    target.mIconView = null;
  }
}
