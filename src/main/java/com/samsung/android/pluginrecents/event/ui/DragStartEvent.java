/*
 * Event carrying the DragClient given at construction, stored as is without a null check.
 */
package com.samsung.android.pluginrecents.event.ui;

import com.samsung.android.pluginrecents.event.EventBus;
import com.samsung.android.pluginrecents.view.dnd.DragClient;

public class DragStartEvent extends EventBus.Event {
    public final DragClient client;

    public DragStartEvent(DragClient client) {
        this.client = client;
    }
}
