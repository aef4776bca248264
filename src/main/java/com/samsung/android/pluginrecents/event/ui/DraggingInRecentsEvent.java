/*
 * Event carrying one float distance-from-top value, fixed at construction and stored without a
 * range check.
 */
package com.samsung.android.pluginrecents.event.ui;

import com.samsung.android.pluginrecents.event.EventBus;

public class DraggingInRecentsEvent extends EventBus.Event {
    final public float distanceFromTop;

    public DraggingInRecentsEvent(float distanceFromTop) {
        this.distanceFromTop = distanceFromTop;
    }
}
