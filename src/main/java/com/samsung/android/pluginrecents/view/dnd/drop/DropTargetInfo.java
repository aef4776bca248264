/*
 * Describes one drop target: which DropTarget it is, the Rect it occupies, the Rect that accepts
 * touches, and whether it is disabled. Both Rects are stored as passed, not copied, so a caller
 * that later changes them changes this object too. Construction logs the target and both Rects at
 * debug level.
 */
package com.samsung.android.pluginrecents.view.dnd.drop;

import android.graphics.Rect;

import androidx.annotation.NonNull;

import com.samsung.android.pluginrecents.logging.SLogger;

public class DropTargetInfo {
    @NonNull
    private Rect mBounds;
    @NonNull
    private Rect mTouchBounds;
    private DropTarget mDropTarget;
    private boolean mDisabled;

    public DropTargetInfo(DropTarget dropTarget, @NonNull Rect bounds, @NonNull Rect touchBounds,
                          boolean disabled) {
        this.mDropTarget = dropTarget;
        this.mBounds = bounds;
        this.mTouchBounds = touchBounds;
        this.mDisabled = disabled;

        SLogger.debug("dropTarget=%s, mBounds=%s, mTouchBounds=%s",
                mDropTarget, mBounds, mTouchBounds);
    }

    @NonNull
    public Rect getBounds() {
        return mBounds;
    }

    @NonNull
    public DropTarget getDropTarget() {
        return mDropTarget;
    }

    @NonNull
    public Rect getTouchBounds() {
        return mTouchBounds;
    }

    public boolean isDisabled() {
        return mDisabled;
    }
}
