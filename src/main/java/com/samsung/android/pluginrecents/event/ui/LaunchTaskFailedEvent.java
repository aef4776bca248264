/*
 * Payload-free event that holds neither a task nor a reason for the failure.
 */
package com.samsung.android.pluginrecents.event.ui;

import com.samsung.android.pluginrecents.event.EventBus;

public class LaunchTaskFailedEvent extends EventBus.Event {
    public LaunchTaskFailedEvent() {
    }
}
