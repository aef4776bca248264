/*
 * Event carrying one float velocity, fixed at construction; this class sets neither its units nor
 * its sign.
 */
package com.samsung.android.pluginrecents.event.ui;

import com.samsung.android.pluginrecents.event.EventBus;

public class DraggingInRecentsEndedEvent extends EventBus.Event {
    final public float velocity;

    public DraggingInRecentsEndedEvent(float velocity) {
        this.velocity = velocity;
    }
}
