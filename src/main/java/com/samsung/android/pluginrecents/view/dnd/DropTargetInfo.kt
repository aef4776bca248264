/*
 * bounds position a target's view, touchBounds are hit-tested during moves, and isDisabled makes a
 * drop yield UNDEFINED.
 */
package com.samsung.android.pluginrecents.view.dnd

import android.graphics.Rect

import com.samsung.android.pluginrecents.logging.SLogger

class DropTargetInfo(val dropTarget: DropTarget, val bounds: Rect, val touchBounds: Rect,
                     val isDisabled: Boolean) {
    init {
        SLogger.debug("dropTarget=%s, mBounds=%s, mTouchBounds=%s", dropTarget, bounds, touchBounds)
    }
}
