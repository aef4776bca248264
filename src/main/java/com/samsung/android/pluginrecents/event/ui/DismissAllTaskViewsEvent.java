/*
 * Animated event with no payload, so its type is the whole message.
 */
package com.samsung.android.pluginrecents.event.ui;

import com.samsung.android.pluginrecents.event.EventBus;

public class DismissAllTaskViewsEvent extends EventBus.AnimatedEvent {
    public DismissAllTaskViewsEvent() {
    }
}
