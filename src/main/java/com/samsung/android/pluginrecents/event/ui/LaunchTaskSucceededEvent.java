/*
 * Payload-free event that holds no reference to the launched task.
 */
package com.samsung.android.pluginrecents.event.ui;

import com.samsung.android.pluginrecents.event.EventBus;

public class LaunchTaskSucceededEvent extends EventBus.Event {
    public LaunchTaskSucceededEvent() {
    }
}
