/*
 * Chooses the drop-target strategy by feature flag: multi-split targets when ModelFeatures.WINNER
 * is set, plain split targets otherwise. Each call returns a new instance.
 */
package com.samsung.android.pluginrecents.view.dnd.drag;

import com.samsung.android.pluginrecents.ModelFeatures;
import com.samsung.android.pluginrecents.view.dnd.drop.DropTargetStrategy;
import com.samsung.android.pluginrecents.view.dnd.drop.MultiSplitDropTargetStrategy;
import com.samsung.android.pluginrecents.view.dnd.drop.SplitDropTargetStrategy;

public class DropTargetBinder {

    public static DropTargetStrategy getDropTargetStrategy() {
        if (ModelFeatures.WINNER) {
            return new MultiSplitDropTargetStrategy();
        }
        return new SplitDropTargetStrategy();
    }

}
