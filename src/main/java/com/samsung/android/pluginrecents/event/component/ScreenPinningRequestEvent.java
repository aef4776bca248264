/*
 * Event that carries one task id, fixed at construction, for a screen pinning request.
 */
package com.samsung.android.pluginrecents.event.component;

import com.samsung.android.pluginrecents.event.EventBus;

public class ScreenPinningRequestEvent extends EventBus.Event {
    public final int taskId;

    public ScreenPinningRequestEvent(int taskId) {
        this.taskId = taskId;
    }
}
