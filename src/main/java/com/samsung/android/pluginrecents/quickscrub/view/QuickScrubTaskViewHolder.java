/*
 * Task card holder for the quick-scrub recents view. It raises the thumbnail area by 2 dp and, on
 * each composeLayout, centres the content view and sizes the thumbnail area from the parent view's
 * current transform.
 */
package com.samsung.android.pluginrecents.quickscrub.view;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.samsung.android.pluginrecents.utils.DimenUtils;
import com.samsung.android.pluginrecents.view.base.BaseRecentsView;
import com.samsung.android.pluginrecents.view.base.BaseTaskViewHolder;
import com.samsung.android.pluginrecents.view.base.TaskViewTransform;

public class QuickScrubTaskViewHolder extends BaseTaskViewHolder<QuickScrubRecentsView> {

    public QuickScrubTaskViewHolder(BaseRecentsView parentView) {
        super(parentView);
        mThumbnailAreaView.setElevation(DimenUtils.dpToPx(2.0f));
    }

    private void updateContentViewLp() {
        // The cast requires the content view's parent to be a FrameLayout; any other parent throws
        // ClassCastException.
        FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) mContentView.getLayoutParams();
        flp.gravity = Gravity.CENTER;
        mContentView.setLayoutParams(flp);
    }

    private void updateThumbnailAreaLp() {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mThumbnailAreaView.getLayoutParams();
        // Width and height are copied at call time, so they are stale until composeLayout runs
        // again after the parent's next measure.
        TaskViewTransform transform = getParentView().getTransform();
        lp.width = transform.getWidth();
        lp.height = transform.getHeight();
        mThumbnailAreaView.setLayoutParams(lp);
    }

    @Override
    public void composeLayout() {
        updateContentViewLp();
        updateThumbnailAreaLp();
    }

}
