/*
 * Event that holds the Task given at construction in a final field; it keeps the reference and
 * does not copy the task.
 */
package com.samsung.android.pluginrecents.event.ui;

import com.samsung.android.pluginrecents.event.EventBus;
import com.samsung.android.pluginrecents.model.Task;

public class ShowTaskMenuEvent extends EventBus.Event {
    public final Task task;

    public ShowTaskMenuEvent(Task task) {
        this.task = task;
    }
}
