/*
 * Fills the five view fields of the task menu dialog by id from a source view and nulls them on
 * unbind. The one-argument constructor uses the dialog window's decor view as the source, so the
 * lookups find the views only after the content layout has been set.
 */
package com.samsung.android.pluginrecents.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.samsung.android.pluginrecents.R;

public class TaskMenuWindow_ViewBinding implements Unbinder {
  private TaskMenuWindow target;

  @UiThread
  public TaskMenuWindow_ViewBinding(TaskMenuWindow target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TaskMenuWindow_ViewBinding(TaskMenuWindow target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing from the layout or the view is not of the named
    // class; the string names the field in that failure message.
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.task_menu_root_v, "field 'mRootView'", ViewGroup.class);
    target.mMenuView = Utils.findRequiredViewAsType(source, R.id.task_menu_v, "field 'mMenuView'", ViewGroup.class);
    target.mIconView = Utils.findRequiredViewAsType(source, R.id.task_menu_icon_v, "field 'mIconView'", ImageView.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.task_menu_title_v, "field 'mTitleView'", TextView.class);
    target.mMenuListView = Utils.findRequiredViewAsType(source, R.id.task_menu_list_v, "field 'mMenuListView'", TaskMenuListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskMenuWindow target = this.target;
    // A second unbind throws, because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootView = null;
    target.mMenuView = null;
    target.mIconView = null;
    target.mTitleView = null;
    target.mMenuListView = null;
  }
}
