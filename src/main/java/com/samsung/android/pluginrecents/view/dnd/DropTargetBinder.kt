/*
 * Returns a new MultiSplitDropTargetStrategy when MWFeature.MULTI_SPLIT is set, else a new
 * SplitDropTargetStrategy.
 */
package com.samsung.android.pluginrecents.view.dnd

import com.samsung.android.pluginrecents.multiwindow.MWFeature

object DropTargetBinder {
    fun getDropTargetStrategy(): DropTargetStrategy {
        return if (MWFeature.MULTI_SPLIT) {
            MultiSplitDropTargetStrategy()
        } else {
            SplitDropTargetStrategy()
        }
    }
}
