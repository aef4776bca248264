/*
 * Event carrying one Task reference, fixed at construction and stored without a null check.
 */
package com.samsung.android.pluginrecents.event.ui;

import com.samsung.android.pluginrecents.event.EventBus;
import com.samsung.android.pluginrecents.model.Task;

public class UpdateLongLiveEvent extends EventBus.Event {
    public final Task task;

    public UpdateLongLiveEvent(Task task) {
        this.task = task;
    }
}
