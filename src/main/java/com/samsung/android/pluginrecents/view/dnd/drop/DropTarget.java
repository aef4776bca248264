/*
 * Drop zones, each carrying an integer windowing mode; the @MultiSplit side zones use values from
 * 100 upward, the others 0 to 5.
 */
package com.samsung.android.pluginrecents.view.dnd.drop;

import com.samsung.android.pluginrecents.annotation.MultiSplit;

public enum DropTarget {
    NONE(0),
    FULLSCREEN(1),
    SPLIT_PRIMARY(3),
    SPLIT_SECONDARY(4),
    @MultiSplit SIDE_PRIMARY(100),
    @MultiSplit SIDE_SECONDARY(101),
    @MultiSplit SIDE_FORCE_FULL_PRIMARY(102),
    FREEFORM(5);

    public int windowingMode;

    DropTarget(int windowingMode) {
        this.windowingMode = windowingMode;
    }
}
