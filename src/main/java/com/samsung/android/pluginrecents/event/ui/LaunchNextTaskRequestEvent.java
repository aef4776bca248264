/*
 * Payload-free event that names no task and records only that a request was made.
 */
package com.samsung.android.pluginrecents.event.ui;

import com.samsung.android.pluginrecents.event.EventBus;

public class LaunchNextTaskRequestEvent extends EventBus.Event {
    public LaunchNextTaskRequestEvent() {
    }
}
