/*
 * Lays out the recents list vertically and, while a layout-change animation is running, refuses
 * every scroll; otherwise it lets LinearLayoutManager scroll as usual.
 */
package com.samsung.android.pluginrecents.view.list;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.pluginrecents.logging.SLogger;
import com.samsung.android.pluginrecents.view.BaseAnimationHelper;

public class ExListRecentsViewLayoutManager extends LinearLayoutManager {

    public ExListRecentsViewLayoutManager(Context context) {
        // The true reverseLayout flag fills items from the bottom edge upward.
        super(context, RecyclerView.VERTICAL, true);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (BaseAnimationHelper.isLayoutChangeAnimRunning()) {
            SLogger.debug("block scroll when layout change animation is running.");
            // Returning 0 reports that none of dy was consumed, so the list stays still.
            return 0;
        }
        return super.scrollVerticallyBy(dy, recycler, state);
    }
}
