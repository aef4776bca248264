/*
 * Binds the views of a TaskMenuWindow layout into the window's fields and releases them again
 * under Butterknife's Unbinder contract. The one-argument constructor looks the views up from the
 * window's decor view. Each required lookup fails with an exception if its id is missing or the
 * view has a different type.
 */
package com.samsung.android.pluginrecents.window;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.samsung.android.pluginrecents.R;
import com.samsung.android.pluginrecents.view.TaskMenuListView;

public class TaskMenuWindow_ViewBinding implements Unbinder {
    private TaskMenuWindow target;

    @UiThread
    public TaskMenuWindow_ViewBinding(TaskMenuWindow target) {
        // The decor view must already hold the inflated task menu layout, or the required lookups
        // fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TaskMenuWindow_ViewBinding(TaskMenuWindow target, View source) {
        this.target = target;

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
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the window's hold on these views once they are unbound.
        target.mRootView = null;
        target.mMenuView = null;
        target.mIconView = null;
        target.mTitleView = null;
        target.mMenuListView = null;
    }
}
