/*
 * Looks up the two views of a menu row by id and stores them in the holder's fields, then nulls
 * those fields on unbind. Each instance can unbind only once.
 */
package com.samsung.android.pluginrecents.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.samsung.android.pluginrecents.R;

public class TaskMenuListView$MenuViewHolder_ViewBinding implements Unbinder {
  private TaskMenuListView.MenuViewHolder target;

  @UiThread
  public TaskMenuListView$MenuViewHolder_ViewBinding(TaskMenuListView.MenuViewHolder target,
      View source) {
    this.target = target;

    target.mContent = Utils.findRequiredViewAsType(source, R.id.more_content_v, "field 'mContent'", LinearLayout.class);
    target.mText = Utils.findRequiredViewAsType(source, R.id.more_text_v, "field 'mText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target before the fields makes a second unbind throw IllegalStateException rather
    // than run again.
    TaskMenuListView.MenuViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContent = null;
    target.mText = null;
  }
}
