/*
 * Payload-free event, so its type alone carries its meaning.
 */
package com.samsung.android.pluginrecents.event.ui;

import com.samsung.android.pluginrecents.event.EventBus;

public class DismissEvent extends EventBus.Event {
    public DismissEvent() {
    }
}
