/*
 * Contract for a drag source: it supplies component info, its kind and view, and is notified when
 * a drag starts and when it ends, with the windowing mode and whether it was dropped.
 */
package com.samsung.android.pluginrecents.view.dnd.drag;

import android.view.View;

import com.samsung.android.pluginrecents.multiwindow.MWConstants;
import com.samsung.android.pluginrecents.view.dnd.BaseComponentInfo;

public interface DragClient {
    BaseComponentInfo getClientBaseComponentInfo();
    ClientType getClientType();
    View getClientView();
    boolean isMoveable();
    void onDragEnd(@MWConstants.WindowingMode int windowingMode, boolean dropped);
    void onDragStart();
}
