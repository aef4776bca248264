/*
 * Payload-free event that, unlike the task dismissal event, names no task or position.
 */
package com.samsung.android.pluginrecents.event.ui;

import com.samsung.android.pluginrecents.event.EventBus;

public class DismissFocusedTaskViewEvent extends EventBus.Event {
    public DismissFocusedTaskViewEvent() {
    }
}
