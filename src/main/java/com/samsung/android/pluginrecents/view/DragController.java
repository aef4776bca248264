/*
 * Receives a drag's touch events and sets a drag listener for it.
 */
package com.samsung.android.pluginrecents.view;

import android.view.View;

public interface DragController {
    void handleDragTouchEvent(int action, int x, int y);

    void setListener(View.OnDragListener listener);
}
