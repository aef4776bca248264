/*
 * Assigns AboutActivity's three bound view fields from a source view and clears them again on
 * unbind. Each lookup is required, so a missing view id in the layout fails the binding.
 */
package com.samsung.android.pluginrecents.about;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.samsung.android.pluginrecents.R;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target) {
    // Uses the window's decor view as the source, so the views are found anywhere in the inflated
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target, View source) {
    this.target = target;

    target.mVersionCode = Utils.findRequiredViewAsType(source, R.id.version_code, "field 'mVersionCode'", TextView.class);
    target.mLicenseButton = Utils.findRequiredViewAsType(source, R.id.license, "field 'mLicenseButton'", Button.class);
    target.mProfileView = Utils.findRequiredView(source, R.id.profile_anim_template, "field 'mProfileView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of clearing the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVersionCode = null;
    target.mLicenseButton = null;
    target.mProfileView = null;
  }
}
