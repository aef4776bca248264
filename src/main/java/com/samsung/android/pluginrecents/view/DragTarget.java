/*
 * The item being dragged: it binds to a controller, supplies the view that follows the finger,
 * says whether it can dock, and performs the drop.
 */
package com.samsung.android.pluginrecents.view;

import android.content.Context;
import android.view.View;

public interface DragTarget {
    enum TYPE {
        TASKVIEW, APP
    }

    void bindController(DragController controller);

    /**
     * dropMode is NONE when the finger is released over no zone.
     */
    void drop(Context context, DragAreaView.DragState dropMode);

    View getDropTargetView();

    TYPE getType();

    boolean isDockable(Context context);

    void unbindController(DragController controller);
}
