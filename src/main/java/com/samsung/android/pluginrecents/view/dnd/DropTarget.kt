/*
 * Each drop target carries an integer windowing mode value, with NONE meaning no target.
 */
package com.samsung.android.pluginrecents.view.dnd

enum class DropTarget(var windowingMode: Int) {
    NONE(0),
    FULLSCREEN(1),
    SPLIT_PRIMARY(3),
    SPLIT_SECONDARY(4),
    SIDE_PRIMARY(100),
    SIDE_SECONDARY(101),
    SIDE_FORCE_FULL_PRIMARY(102),
    FREEFORM(5)
}
