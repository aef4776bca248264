/*
 * Binds the view fields of a BaseTaskViewHolder to the children of an inflated task item, and
 * clears them again later. The constructor looks up each id under source and casts the result to
 * the field's type. unbind nulls the same fields and drops the holder reference, so one binding
 * object covers a single bind and unbind cycle.
 */
package com.samsung.android.pluginrecents.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.samsung.android.pluginrecents.R;

public class BaseTaskViewHolder_ViewBinding implements Unbinder {
    private BaseTaskViewHolder target;

    @UiThread
    public BaseTaskViewHolder_ViewBinding(BaseTaskViewHolder target, View source) {
        this.target = target;

        // Each lookup throws, naming the quoted field, if the id is missing under source or the
        // view is not of the requested class. A layout that lacks any of these ids therefore fails
        // here, when binding.
        target.contentView = Utils.findRequiredViewAsType(source, R.id.task_view_content_v, "field 'contentView'", ViewGroup.class);
        target.headerView = Utils.findRequiredViewAsType(source, R.id.task_view_header_v, "field 'headerView'", ViewGroup.class);
        target.titleView = Utils.findRequiredViewAsType(source, R.id.task_view_title_v, "field 'titleView'", TextView.class);
        target.lockBadge = Utils.findRequiredViewAsType(source, R.id.task_view_lock_v, "field 'lockBadge'", ImageView.class);
        target.iconView = Utils.findRequiredViewAsType(source, R.id.task_view_icon_v, "field 'iconView'", ImageView.class);
        // The view with this id must be a TaskViewThumbnail, or the lookup throws.
        target.thumbnailView = Utils.findRequiredViewAsType(source, R.id.task_view_thumbnail_v, "field 'thumbnailView'", TaskViewThumbnail.class);
        target.thumbnailAreaView = Utils.findRequiredViewAsType(source, R.id.task_view_thumbnail_area_v, "field 'thumbnailAreaView'", FrameLayout.class);
        target.hideThumbnailView = Utils.findRequiredViewAsType(source, R.id.task_view_hide_thumbnail_v, "field 'hideThumbnailView'", FrameLayout.class);
        target.longLiveAppBadge = Utils.findRequiredViewAsType(source, R.id.task_view_long_live_v, "field 'longLiveAppBadge'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The holder is copied to a local first, so its fields can still be cleared after the
        // member is nulled.
        BaseTaskViewHolder target = this.target;
        // A second call throws, because the first call already set target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // These are the same nine fields the constructor set, nulled so the holder no longer
        // refers to the task item's views.
        target.contentView = null;
        target.headerView = null;
        target.titleView = null;
        target.lockBadge = null;
        target.iconView = null;
        target.thumbnailView = null;
        target.thumbnailAreaView = null;
        target.hideThumbnailView = null;
        target.longLiveAppBadge = null;
    }
}
