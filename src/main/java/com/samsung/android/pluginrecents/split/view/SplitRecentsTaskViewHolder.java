/*
 * View holder for the task items in the split recents list. Its layout step sizes the thumbnail
 * area to the width and height of the list's current transform. After the base class binds a task,
 * it removes the long-click listener from the focus view and both click listeners from the icon.
 */
package com.samsung.android.pluginrecents.split.view;

import android.content.Context;
import android.view.ViewGroup;

import com.samsung.android.pluginrecents.model.Task;
import com.samsung.android.pluginrecents.view.base.BaseRecentsView;
import com.samsung.android.pluginrecents.view.base.BaseTaskViewHolder;
import com.samsung.android.pluginrecents.view.base.TaskViewTransform;

public class SplitRecentsTaskViewHolder extends BaseTaskViewHolder<SplitRecentsView> {
    public SplitRecentsTaskViewHolder(BaseRecentsView recentsView) {
        super(recentsView);
    }

    private void updateThumbnailAreaLp() {
        // The cast assumes the thumbnail area's parent supplies margin layout params; only width
        // and height change, and the margins are kept.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mThumbnailAreaView.getLayoutParams();

        TaskViewTransform transform = getParentView().getTransform();
        lp.width = transform.getWidth();
        lp.height = transform.getHeight();
        mThumbnailAreaView.setLayoutParams(lp);
    }

    @Override
    public void composeLayout() {
        updateThumbnailAreaLp();
    }

    @Override
    public void onTaskBoundImpl(Context context, Task task) {
        super.onTaskBoundImpl(context, task);

        // Removes any handlers the base binding set, so these long-press and icon taps no longer
        // reach a listener in the split list.
        mFocusView.setOnLongClickListener(null);
        mIconView.setOnClickListener(null);
        mIconView.setOnLongClickListener(null);
    }
}
